/*
 * Drives WebActivity under Robolectric and checks its setup and the two clients it installs. It
 * covers the start page, settings and loading indicator, and which links LinkInterceptClient hands
 * to other apps or loads in the WebView. It checks that FullscreenChromeClient puts a custom view
 * over the decor view and restores its flags. It also follows a file input from the camera
 * permission request through the chooser to the page's callback. Each getNextStartedActivity call
 * consumes the next started intent from the activity shadow's queue, so the order of the checks
 * matters.
 */
package com.kineat_max.suger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.webview.FullscreenChromeClient;
import app.webview.LinkInterceptClient;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private WebActivity activity;
    private ShadowWebView webView;

    @Before
    public void start() {
        // Started as a device's launcher starts it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs onCreate, so the start page is already loaded and both clients are set when
        // each test begins.
        activity = Robolectric.buildActivity(WebActivity.class, launch).setup().get();
        webView = shadowOf(activity.webView);
    }

    @Test
    public void startShowsTheStartPageWithBothClients() {
        assertEquals("https://example.com/", webView.getLastLoadedUrl());
        assertTrue(webView.getWebViewClient() instanceof LinkInterceptClient);
        assertTrue(webView.getWebChromeClient() instanceof FullscreenChromeClient);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        assertEquals(View.VISIBLE, activity.loadingIndicator.getVisibility());
    }

    @Test
    public void finishedPageHidesTheLoadingIndicator() {
        // Calling the installed client's onPageFinished must leave the indicator hidden, which is
        // what WebActivity.onPageLoaded does.
        webView.getWebViewClient().onPageFinished(activity.webView, "https://example.com/");
        assertEquals(View.GONE, activity.loadingIndicator.getVisibility());
    }

    @Test
    public void listedAppLinksOpenOutsideAndOtherLinksLoadInside() {
        WebViewClient client = webView.getWebViewClient();
        // A link to a listed app's domain returns true and starts an ACTION_VIEW intent carrying
        // the URL instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://www.facebook.com/page")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.facebook.com/page", started.getDataString());

        // Site links also return true, yet no activity starts; the link is still loaded in the
        // WebView, as the last loaded URL shows.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://example.com/about")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://example.com/about", webView.getLastLoadedUrl());

        // Hosts that only contain a listed domain's text stay inside.
        for (String url : new String[]{"https://box.com/file", "https://at.me/", "https://example.com/?to=t.me"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(url)));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(url, webView.getLastLoadedUrl());
        }
        // A mailto link leaves the app as well; the WebView still holds the last URL from the
        // loop, so nothing was loaded inside.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("mailto:info@example.com")));
        assertEquals("mailto:info@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("https://example.com/?to=t.me", webView.getLastLoadedUrl());
    }

    @Test
    public void fullscreenViewGoesOverTheDecorViewAndBack() {
        WebChromeClient client = webView.getWebChromeClient();
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        View video = new View(activity);
        boolean[] hidden = {false};
        // The callback sets a flag, so the test can see that hiding the view calls it.
        client.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(decor, video.getParent());
        // The decor view must carry this exact flag value while the custom view shows; after
        // hiding, the flags read before showing must come back.
        assertEquals(5894, decor.getSystemUiVisibility());

        client.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(flags, decor.getSystemUiVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void fileInputAsksForTheCameraThenAnswersWithThePickedFileOrNull() {
        WebChromeClient client = webView.getWebChromeClient();
        ShadowActivity shadow = shadowOf(activity);
        List<Uri[]> answers = new ArrayList<>();

        // Without the camera permission, a file input first requests permissions under 1001.
        // Robolectric records this both as a permission request and as an activity started for
        // result, so that entry is consumed before checking that no chooser has started yet.
        client.onShowFileChooser(activity.webView, answers::add, null);
        assertEquals(1001, shadow.getLastRequestedPermission().requestCode);
        assertEquals(1001, shadow.getNextStartedActivityForResult().requestCode); // the system's permission dialog
        assertNull(shadow.getNextStartedActivityForResult());
        // Answering 1001 opens the chooser whatever the grant result holds, since WebActivity's
        // handler checks only the request code; the chooser offers no camera here.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        Uri file = Uri.parse("content://files/1");
        // A result whose data carries a Uri answers with that Uri. The activity then clears its
        // stored callback, so a later result with no pending input is ignored.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, answers.get(0));
        assertNull(activity.fileChooserCallback);

        // With the camera held the chooser opens at once and offers it; a photo answers with its Uri.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        client.onShowFileChooser(activity.webView, answers::add, null);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The camera intent is the chooser's first initial intent; its output Uri is the one
        // onActivityResult falls back to.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An OK result with null data makes onActivityResult answer with cameraPhotoUri.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answers.get(1));

        client.onShowFileChooser(activity.webView, answers::add, null);
        // A cancelled result answers with null rather than an empty array, and the callback is
        // cleared here too.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(2));
        assertNull(activity.fileChooserCallback);
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy whose every method returns the parsed Uri;
     * this works as long as the client reads only the request's URL.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
