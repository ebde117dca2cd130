/*
 * Checks a permission request, drops POST_NOTIFICATIONS entries below API 33, then sends the
 * request. A null or empty entry throws before anything is sent. From API 23 the request goes to
 * RuntimePermissions.request. Below that, only a host implementing PermissionResultCallback gets a
 * result: a PermissionResultTask carrying the filtered list.
 */
package app.permissions;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import base.BaseActivity;
import base.PermissionResultTask;
import compat.ContextHelper;

public abstract class PermissionRequester extends ContextHelper {
    public static void requestPermissions(BaseActivity host, String[] permissions, int requestCode) {
        // Indices of POST_NOTIFICATIONS entries, which are dropped below API 33
        HashSet<Integer> notificationIndices = new HashSet<>();
        for (int index = 0; index < permissions.length; index++) {
            // TextUtils.isEmpty catches both null and empty strings, and the message prints the
            // whole array.
            if (TextUtils.isEmpty(permissions[index])) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
            }
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                notificationIndices.add(index);
            }
        }
        // Example below API 33: {CAMERA, POST_NOTIFICATIONS} gives indices {1} and a new
        // one-element array holding CAMERA. With no matches, the input array itself is reused.
        String[] filteredPermissions = notificationIndices.size() > 0 ? new String[permissions.length - notificationIndices.size()] : permissions;
        if (notificationIndices.size() > 0) {
            // A request made only of POST_NOTIFICATIONS entries ends here, with nothing sent and
            // no result posted.
            if (notificationIndices.size() == permissions.length) {
                return;
            }
            int outIndex = 0;
            for (int index = 0; index < permissions.length; index++) {
                if (!notificationIndices.contains(index)) {
                    filteredPermissions[outIndex] = permissions[index];
                    outIndex++;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (host instanceof RequestCodeValidator) {
                ((RequestCodeValidator) host).getClass();
            }
            RuntimePermissions.request(host, permissions, requestCode);
        } else {
            if (host instanceof PermissionResultCallback) {
                // Posting instead of running inline means the result arrives only after this
                // method has returned.
                new Handler(Looper.getMainLooper()).post(new PermissionResultTask(host, filteredPermissions, requestCode));
            }
        }
    }
}
