/*
 * A bean whose three fields the caller sets before calling request: the permissions to check, the
 * callback for the outcome and the message shown on denial. request checks each permission against
 * the application context and, if any is missing, parks itself in PermissionActivity.pending and
 * starts that activity in a new task, which later calls onResult.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.valvoTec.skinMine.worldSkin.boysSkin.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for the permissions that are not granted yet. Asking needs an Activity, which the
 * callers do not hand in, so PermissionActivity is started to ask and hand the answer back.
 */
public class PermissionRequest {
    private PermissionCallback callback;
    private String message;
    private String[] permissions;

    public PermissionCallback getCallback() {
        return callback;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Calls onGranted at once when everything is granted already; otherwise the answer comes
     * through PermissionActivity.
     */
    public void request() {
        Context context = MainApp.Companion.getInstance();
        List<String> missing = new ArrayList<>();
        // permissions must be set first: a null array throws here, while an empty one counts as
        // all granted.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only one request waits at a time; a second call before the answer replaces this one in
        // pending.
        PermissionActivity.pending = this;
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an activity;
        // only the permissions still missing are passed on.
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A denial shows the message before the callback hears of it.
     */
    void onResult(boolean granted) {
        if (granted) {
            callback.onGranted();
        } else {
            Toast.makeText(MainApp.Companion.getInstance(), message, Toast.LENGTH_LONG).show();
            callback.onDenied();
        }
    }
}
