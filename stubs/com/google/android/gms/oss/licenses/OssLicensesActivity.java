// Stands in for play-services-oss-licenses' licence activity (not served): shows one licence's text.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import app.licenses.LicenseController;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import resloader.LicenseResourceLoader;
import support.GfPolynomial;

public class OssLicensesActivity extends Activity {
    /** Where the licence text lies: byte offset, length, and the jar holding it ("" for the app's own raw resource). */
    public static final class Entry {
        public final long t;
        public final int u;
        public final String v;

        public Entry(long offset, int length, String jarPath) {
            t = offset;
            u = length;
            v = jarPath;
        }
    }

    public Entry H;
    public String I;
    public ScrollView J;
    public TextView K;
    public int L;
    public Task<String> M;
    public Task<String> N;
    public LicenseResourceLoader O;
    public GfPolynomial P;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String jarPath = intent.getStringExtra("license_path");
        H = new Entry(intent.getLongExtra("license_offset", 0), intent.getIntExtra("license_length", 0), jarPath == null ? "" : jarPath);
        if (savedInstanceState != null) {
            L = savedInstanceState.getInt("scroll_pos");
        }
        // No licence service here: the text is read from H, the resources are the app's own.
        M = Tasks.forException(new UnsupportedOperationException("no licence service"));
        N = Tasks.forResult(getPackageName());
        N.addOnCompleteListener(new LicenseController(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (K != null && J != null && K.getLayout() != null) {
            outState.putInt("scroll_pos", K.getLayout().getLineStart(K.getLayout().getLineForVertical(J.getScrollY())));
        }
    }
}
