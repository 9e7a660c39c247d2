/*
 * Callbacks a presenter implements for a permission request: a rationale is needed with a
 * settings-dialog builder, or the granted or denied permissions for a request code.
 */
package app.contract

import pub.devrel.easypermissions.AppSettingsDialog

/** Permission request outcomes a presenter receives. */
interface PermissionContract {
    interface Listener {
        fun onRationaleRequired(permissions: List<String>, builder: AppSettingsDialog.Builder)

        fun onPermissionsGranted(requestCode: Int, perms: List<String>)

        fun onPermissionsDenied(requestCode: Int, perms: List<String>)
    }
}
