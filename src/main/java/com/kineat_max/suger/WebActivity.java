package com.kineat_max.suger;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.webview.FullscreenChromeClient;
import app.webview.LinkInterceptClient;
import base.BaseActivity;
import compat.ContextHelper;

/**
 * The app's one screen: the site in a WebView, with a loading indicator until the first page is in.
 */
public class WebActivity extends BaseActivity {
    /**
     * The site's start page.
     */
    static final String START_URL = "https://example.com/";
    /**
     * Results for this code arrive in onActivityResult; results with any other request code are
     * ignored there.
     */
    static final int FILE_CHOOSER_REQUEST = 1002;

    /**
     * The page's file input waiting for an answer, set by FullscreenChromeClient.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    WebView webView;
    ProgressBar loadingIndicator;
    /**
     * Where the camera saves its photo while the chooser is open.
     */
    Uri cameraPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new LinkInterceptClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(this));
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingIndicator = new ProgressBar(this);
        // Added after the WebView, so the FrameLayout draws it on top and centred until
        // onPageLoaded hides it.
        root.addView(loadingIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        webView.loadUrl(START_URL);
    }

    public void onPageLoaded() {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Opens a chooser over the device's files, with the camera as a further choice while its
     * permission is held.
     */
    public void openFileChooser() {
        Intent files = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        Intent chooser = Intent.createChooser(files, null);
        // Cleared first, so an earlier chooser's photo Uri is never returned when the camera is
        // not offered this time.
        cameraPhotoUri = null;
        if (ContextHelper.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // An empty MediaStore entry for the camera to write its photo into; its Uri is the
            // answer when the result carries no data.
            cameraPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // FullscreenChromeClient asks for the camera under 1001 before a file input's chooser.
        if (requestCode == 1001) {
            // The chooser opens whatever the answer; a denied camera is just left out of it.
            openFileChooser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One answer per file input: the callback is cleared after use, so a repeated result does
        // nothing.
        if (requestCode != FILE_CHOOSER_REQUEST || fileChooserCallback == null) return;
        Uri[] result = null;
        if (resultCode == RESULT_OK) {
            // A picked file comes back as the intent's data; a camera photo comes back with no
            // data, so the prepared Uri is used.
            Uri picked = data != null && data.getData() != null ? data.getData() : cameraPhotoUri;
            result = picked != null ? new Uri[]{picked} : null;
        }
        // Cancelling, or a result with nothing picked, answers null.
        fileChooserCallback.onReceiveValue(result);
        fileChooserCallback = null;
    }
}
