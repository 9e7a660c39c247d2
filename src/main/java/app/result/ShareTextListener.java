/*
 * Shares a result's text. The click passes title and content to shareText, which sends a
 * plain-text SEND intent through the system chooser headed by title.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShareTextListener implements View.OnClickListener {

    public final ResultNewActivity activity;

    public final String title;

    public final String content;

    public ShareTextListener(ResultNewActivity resultNewActivity, String str, String str2) {
        this.activity = resultNewActivity;
        this.title = str;
        this.content = str2;
    }

    @Override
    public final void onClick(View view) {
        ResultNewActivity resultNewActivity = this.activity;
        String str = this.title;
        String str2 = this.content;
        // Both strings must be non-null; these checks throw NullPointerException before any intent
        // is built.
        Intrinsics.checkNotNullParameter(resultNewActivity, "this$0");
        Intrinsics.checkNotNullParameter(str, "$title");
        Intrinsics.checkNotNullParameter(str2, "$content");
        shareText(resultNewActivity, str, str2);
    }

    private static void shareText(Activity activity, String title, String content) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Only content is sent. title serves as the chooser heading and is not added as a subject
        // extra.
        intent.putExtra("android.intent.extra.TEXT", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
