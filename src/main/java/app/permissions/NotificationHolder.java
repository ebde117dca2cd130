/*
 * Fetches the notification system service once from the host activity and keeps it in a final
 * field.
 */
package app.permissions;

import android.app.NotificationManager;

import base.BaseActivity;

public final class NotificationHolder {
    public final NotificationManager notificationManager;

    public NotificationHolder(BaseActivity host) {
        this.notificationManager = (NotificationManager) host.getSystemService("notification");
    }
}
