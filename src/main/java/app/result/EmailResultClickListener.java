/*
 * Turns a scanned email result into a compose-mail action. onClick takes the address, subject and
 * body from the parsed result, and sendEmail starts a mailto intent only when some app can handle
 * it.
 */
package app.result;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EmailResultClickListener implements View.OnClickListener {

    public final com.google.zxing.client.result.EmailAddressParsedResult emailResult;
    public final ResultNewActivity activity;

    public EmailResultClickListener(com.google.zxing.client.result.EmailAddressParsedResult emailResult, ResultNewActivity resultNewActivity) {
        this.emailResult = emailResult;
        this.activity = resultNewActivity;
    }

    @Override
    public final void onClick(View view) {
        com.google.zxing.client.result.EmailAddressParsedResult result = this.emailResult;
        Intrinsics.checkNotNullParameter(result, "$emailResult");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        String str = "";
        // The address is the first entry of tos, or empty when tos is null or has no entries. A null
        // subject or body becomes an empty string.
        sendEmail(this.activity, (result.getTos() == null || !(!(result.getTos().length == 0))) ? str : StringsKt.trim(result.getTos()[0]).toString(), result.getSubject() != null ? result.getSubject() : str
            , result.getBody() != null ? result.getBody() : str);
    }

    private static void sendEmail(Context context, String destEmail, String subject, String content) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:" + destEmail));
        intent.putExtra("android.intent.extra.EMAIL", destEmail);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", content);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
