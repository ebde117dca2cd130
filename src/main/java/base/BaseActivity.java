package base;

import android.app.Activity;

import app.permissions.PermissionResultCallback;

/**
 * The app's activities: hosts of permission requests and of the notification service.
 */
public abstract class BaseActivity extends Activity implements PermissionResultCallback {
}
