package app.permissions;

import base.BaseActivity;

/**
 * Asks the system for permissions at run time, from API 23 on.
 */
final class RuntimePermissions {
    private RuntimePermissions() {
    }

    static void request(BaseActivity host, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists from API 23; the answer comes through
        // onRequestPermissionsResult.
        host.requestPermissions(permissions, requestCode);
    }
}
