/*
 * A runnable whose job depends on the constructor used. Kind 0 shows an upgrade notice on a scan
 * activity, and kind 1 creates three mutation tables on a helper's database. Each constructor sets
 * kind and target together, so the cast in run matches the stored object.
 */
package app.scan.handlers;

import androidx.appcompat.app.AlertDialog;

import com.free.qrcode.barcode.scanner.home.scan.ScanActivity;
import com.free.qrcode.scanner.R;

import org.json.JSONObject;

import localdb.MutationDbHelper;

import app.settings.AppSettings;

import storage.Preferences;

public final class ScanStartupTask implements Runnable {

    public final int kind;
    public final Object target;

    public ScanStartupTask(ScanActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public ScanStartupTask(MutationDbHelper helper) {
        this.kind = 1;
        this.target = helper;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ScanActivity activity = (ScanActivity) target;
                // A screen closed during the delay can no longer show a dialog.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                String config = AppSettings.getInstance().configSource.getString("upgrade_config");
                // An empty config string means no upgrade notice is set. Malformed JSON is dropped
                // without showing anything.
                if (config.length() != 0) {
                    JSONObject object;
                    try {
                        object = new JSONObject(config);
                    } catch (Exception e) {
                        return;
                    }
                    // A missing content key yields an empty string, which also skips the dialog.
                    String content = object.optString("content", "");
                    if (content.length() != 0) {
                        Preferences preferences = Preferences.getInstance();
                        // Show the upgrade dialog at most once per (UTC) day
                        if (preferences.getLong(preferences.lastUpgradeDialogKey, 0L) / 86400000L
                                != System.currentTimeMillis() / 86400000L) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.new_version))
                                    .setPositiveButton(R.string.ok, new RateAppClickListener(activity))
                                    .setMessage(content)
                                    .show();
                            preferences = Preferences.getInstance();
                            // The timestamp is written right after show, whether or not OK is
                            // pressed, so dismissing the dialog still counts for that day.
                            preferences.putLong(preferences.lastUpgradeDialogKey, System.currentTimeMillis());
                        }
                    }
                }
                break;
            }
            case 1: {
                MutationDbHelper helper = (MutationDbHelper) target;
                // These are plain CREATE TABLE statements without IF NOT EXISTS, so this branch
                // expects a database that does not yet hold these tables; otherwise execSQL
                // throws.
                helper.db.execSQL("CREATE TABLE mutation_queues ("
                        + "uid TEXT PRIMARY KEY, "
                        + "last_acknowledged_batch_id INTEGER, "
                        + "last_stream_token BLOB)");

                helper.db.execSQL("CREATE TABLE mutations ("
                        + "uid TEXT, "
                        + "batch_id INTEGER, "
                        + "mutations BLOB, "
                        + "PRIMARY KEY (uid, batch_id))");

                helper.db.execSQL("CREATE TABLE document_mutations ("
                        + "uid TEXT, "
                        + "path TEXT, "
                        + "batch_id INTEGER, "
                        + "PRIMARY KEY (uid, path, batch_id))");
                break;
            }
        }
    }
}
