/*
 * Stand-in for EasyPermissions' AppSettingsDialog (the served library is AndroidX-based and
 * clashes with the support library): a dialog that offers to open this app's settings screen,
 * started for result with DEFAULT_SETTINGS_REQ_CODE.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }

    /**
     * Shown straight from the caller, so Cancel returns nothing; EasyPermissions shows it from its
     * own activity, which also returns a DEFAULT_SETTINGS_REQ_CODE result on Cancel.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage("This app needs the permission you turned down. You can allow it in the app settings.")
                .setPositiveButton("Open settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
