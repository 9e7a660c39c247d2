package app.result;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import com.free.qrcode.barcode.scanner.APP;

public final class UrlClickListener implements View.OnClickListener {

    public final String content;

    public UrlClickListener(String str) {
        this.content = str;
    }

    @Override
    public final void onClick(View view) {
        String str = this.content;
        // Text that passes either check opens as a link, a bare domain over http. Anything else
        // becomes a search query, encoded so "a b&c" is sent as "a%20b%26c".
        if (Patterns.WEB_URL.matcher(str).matches() || URLUtil.isValidUrl(str)) {
            launchUrl(URLUtil.isValidUrl(str) || str.contains("://") ? str : "http://" + str);
        } else {
            launchUrl("https://www.google.com/search?q=" + Uri.encode(str));
        }
    }

    private static void launchUrl(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url).normalizeScheme());
            // Needed because the intent starts from the application context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            APP.getAppContext().startActivity(intent);
        } catch (Exception e) {
            // No app can open the link.
        }
    }
}
