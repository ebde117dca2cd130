package compat;

import android.content.Context;
import android.os.Process;

public abstract class ContextHelper {
    /**
     * Whether this process holds the permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission) {
        // Uses this process's own pid and uid, so it answers for the app itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
