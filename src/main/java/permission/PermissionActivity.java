/*
 * Sends the answer back through the static pending field: PermissionRequest stores itself there
 * before starting this activity, which asks for the permission names in its intent extra and
 * reports one combined verdict after finishing.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A window-less activity that asks for the permissions a PermissionRequest names and hands the
 * answer back to it.
 */
public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static PermissionRequest pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, which Android gives when the request is interrupted, counts as denied;
        // otherwise every permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish();
        PermissionRequest request = pending;
        pending = null;
        if (request != null) {
            request.onResult(granted);
        }
    }
}
