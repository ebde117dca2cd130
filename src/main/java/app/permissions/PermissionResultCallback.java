package app.permissions;

/**
 * Receives the answer to a permission request.
 */
public interface PermissionResultCallback {
    /**
     * grantResults[i] answers permissions[i]; both arrays have the same length.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
