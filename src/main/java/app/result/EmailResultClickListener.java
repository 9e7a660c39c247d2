package app.result;

import af.p_2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

import te.i_2;

public final class EmailResultClickListener implements View.OnClickListener {

    public final cd.h_2 emailResult;
    public final ResultNewActivity activity;

    public EmailResultClickListener(cd.h_2 emailResult, ResultNewActivity resultNewActivity) {
        this.emailResult = emailResult;
        this.activity = resultNewActivity;
    }

    @Override
    public final void onClick(View view) {
        cd.h_2 result = this.emailResult;
        ResultNewActivity.Companion companion = ResultNewActivity.Companion;
        i_2.e(result, "$emailResult");
        i_2.e(this.activity, "this$0");
        String str = "";
        // The address is the first entry of b, or empty when b is null or has no entries. A null
        // subject or body becomes an empty string.
        sendEmail(this.activity, (result.b == null || !(!(result.b.length == 0))) ? str : p_2.C(result.b[0]).toString(), result.e != null ? result.e : str
            , result.f != null ? result.f : str);
    }

    /**
     * SENDTO with a mailto URI. When no activity resolves it, the click does nothing and shows no
     * message.
     */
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
