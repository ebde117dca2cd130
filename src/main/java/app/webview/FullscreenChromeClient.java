/*
 * Handles two WebView chrome events for a WebActivity: full-screen custom views and file chooser
 * requests. A custom view is laid over the window's decor view. The prior system UI flags are
 * saved in systemUiVisibility and restored on hide, and customView and customViewCallback track
 * the single view currently shown. For a file chooser request, the page's callback is stored on
 * the activity. The code then either asks for CAMERA under request code 1001 or opens the chooser
 * at once, so the activity answers that callback later.
 */
package app.webview;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kineat_max.suger.WebActivity;

import java.util.ArrayList;

import compat.ContextHelper;
import app.permissions.PermissionRequester;

public final class FullscreenChromeClient extends WebChromeClient {

    public final WebActivity activity;
    public View customView;
    public CustomViewCallback customViewCallback;
    public int systemUiVisibility;

    public FullscreenChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        // Returns early when nothing is shown, so a repeated hide call changes nothing.
        if (customView == null) return;
        Activity activity = this.activity;
        // Flags are restored before the view is removed, using the value saved when it was shown.
        activity.getWindow().getDecorView().setSystemUiVisibility(this.systemUiVisibility);
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.customView);
        this.customView = null;
        CustomViewCallback callback = this.customViewCallback;
        if (callback != null) {
            callback.onCustomViewHidden();
            this.customViewCallback = null;
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A show while a view is already up hides the current view and refuses the new one, so
        // views never stack.
        if (customView != null) {
            onHideCustomView();
            // The refused view's callback is told that it is hidden.
            callback.onCustomViewHidden();
            return;
        }
        this.customView = view;
        Activity activity = this.activity;
        // Saved before being overwritten below, so onHideCustomView can put the flags back.
        this.systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        this.customViewCallback = callback;
        View decorView = activity.getWindow().getDecorView();
        // Replaces the window's flags with a fixed value while the view is shown, then adds the
        // view so it fills the decor view.
        decorView.setSystemUiVisibility(5894);
        ((FrameLayout) decorView).addView(customView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        WebActivity webActivity = activity;
        try {
            // Close previous chooser callback if it wasn't nulled yet
            if (webActivity.fileChooserCallback != null) {
                webActivity.fileChooserCallback.onReceiveValue(null);
            }
            // The new callback is stored only after the old one got a null answer, so an earlier
            // page request is never left waiting.
            webActivity.fileChooserCallback = filePathCallback;

            // A list holds just the permissions still missing; here that is CAMERA or nothing.
            ArrayList<String> permissionsToRequest = new ArrayList<>();
            // Only request CAMERA.
            if (ContextHelper.checkPermission(webActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.CAMERA);
            }

            // When CAMERA is missing the chooser is not opened here, and fileChooserCallback stays
            // set for whatever handles result code 1001.
            if (!permissionsToRequest.isEmpty()) {
                PermissionRequester.requestPermissions(
                        webActivity,
                        permissionsToRequest.toArray(new String[0]),
                        1001);
            } else {
                webActivity.openFileChooser();
            }
            return true;
        } catch (Exception e) {
            Log.e("WebViewActivity", "File chooser error: " + e.getMessage());
            // On any failure the stored callback gets null and is cleared, so the page is not left
            // waiting and a later request starts clean.
            if (webActivity.fileChooserCallback != null) {
                webActivity.fileChooserCallback.onReceiveValue(null);
                webActivity.fileChooserCallback = null;
            }
            // The callback has been answered, so the request counts as handled.
            return true;
        }
    }
}
