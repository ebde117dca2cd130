package base;

import android.content.pm.PackageManager;

/**
 * Before API 23 permissions are granted at install: reads each one's state from the
 * PackageManager and hands the results to the host as a request's answer.
 */
public final class PermissionResultTask implements Runnable {
    private final BaseActivity host;
    private final String[] permissions;
    private final int requestCode;

    public PermissionResultTask(BaseActivity host, String[] permissions, int requestCode) {
        this.host = host;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        PackageManager packageManager = host.getPackageManager();
        int[] grantResults = new int[permissions.length];
        for (int index = 0; index < permissions.length; index++) {
            // Gives PERMISSION_GRANTED or PERMISSION_DENIED for each entry, in the same order, so
            // grantResults[i] answers permissions[i].
            grantResults[index] = packageManager.checkPermission(permissions[index], host.getPackageName());
        }
        // An empty permissions array still gets an answer, with an empty grantResults.
        host.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
