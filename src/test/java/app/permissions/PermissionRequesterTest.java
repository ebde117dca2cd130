/*
 * Checks, under Robolectric, how PermissionRequester routes a request by API level. From API 23 it
 * must reach the system as a recorded request. Below 23 the test sets SDK_INT, seeds the package's
 * granted flags and expects the answer to reach the host's callback once the main looper runs.
 * Host stores that callback's arguments so the tests can assert on them. It also checks that an
 * empty permission name throws and that NotificationHolder finds the notification service.
 */
package app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import base.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    /**
     * Host overrides the callback without calling super, so its fields are the only trace of a
     * delivered answer; they keep their defaults until an answer arrives.
     */
    public static class Host extends BaseActivity {
        int requestCode;
        String[] permissions;
        int[] grantResults;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    private Host host;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so it can request permissions
        // and look up system services.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void fromApi23TheRequestReachesTheSystem() {
        PermissionRequester.requestPermissions(host, new String[]{Manifest.permission.CAMERA}, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void belowApi23ThePackageManagersResultsComeBackWithoutNotifications() {
        // Only CAMERA is listed as granted in the package's info; RECORD_AUDIO is not in the list
        // and is expected to read back as denied.
        PackageInfo info = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 22 takes the pre-23 path; the finally block restores it even if the
        // call throws, so later tests run at the configured level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            PermissionRequester.requestPermissions(host,
                    new String[]{Manifest.permission.CAMERA, "android.permission.POST_NOTIFICATIONS", Manifest.permission.RECORD_AUDIO}, 9);
            // The answer arrives only when the main looper's queue runs, so it reaches the host
            // after requestPermissions returns, not during it.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(9, host.requestCode);
        // The notification permission is dropped from the answer, leaving two entries: camera
        // granted, record audio denied.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, host.permissions);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, host.grantResults);
    }

    @Test
    public void anEmptyEntryIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> PermissionRequester.requestPermissions(host, new String[]{Manifest.permission.CAMERA, ""}, 7));
    }

    @Test
    public void notificationHolderFindsTheNotificationService() {
        NotificationManager manager = new NotificationHolder(host).notificationManager;
        assertNotNull(manager);
        assertSame(host.getSystemService(NotificationManager.class), manager);
    }
}
