package app.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kineat_max.suger.WebActivity;

/**
 * Routes links for known social and messaging apps to external activities and keeps every other
 * URL inside this WebView.
 */
public final class LinkInterceptClient extends WebViewClient {
    public final WebActivity activity;

    public LinkInterceptClient(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * Tells the activity once the WebView has finished loading a page.
     */
    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        activity.onPageLoaded();
    }

    /**
     * Always returns true, so the WebView never loads a URL by itself. Non-matching URLs are
     * reloaded here explicitly, and failures are swallowed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest resourceRequest) {
        final String requestedUrl = resourceRequest.getUrl().toString();
        try {
            // Host checks use contains on the whole URL, so any URL with this text anywhere,
            // including in its path or query, is sent out of the app.
            if (requestedUrl.startsWith("line://") || requestedUrl.contains("lin.ee")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("fb://") || requestedUrl.contains("facebook.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("whatsapp://") || requestedUrl.contains("wa.me") || requestedUrl.contains("whatsapp.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // The "x.com" test also matches any URL containing that text, for example
            // "box.com/file", so it opens outside the app.
            if (requestedUrl.startsWith("twitter://") || requestedUrl.contains("twitter.com") || requestedUrl.contains("x.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("instagram://") || requestedUrl.contains("instagram.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("tiktok://") || requestedUrl.contains("tiktok.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // "t.me" matches any URL containing that substring, such as "at.me" or "t.media", not
            // only Telegram links.
            if (requestedUrl.startsWith("tg://") || requestedUrl.startsWith("telegram://") || requestedUrl.contains("t.me")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("discord://") || requestedUrl.contains("discord.gg") || requestedUrl.contains("discord.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("youtube://") || requestedUrl.contains("youtube.com") || requestedUrl.contains("youtu.be")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("linkedin://") || requestedUrl.contains("linkedin.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("snapchat://") || requestedUrl.contains("snapchat.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("pinterest://") || requestedUrl.contains("pinterest.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("reddit://") || requestedUrl.contains("reddit.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("twitch://") || requestedUrl.contains("twitch.tv")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("skype:") || requestedUrl.contains("skype.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("viber://") || requestedUrl.contains("viber.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // Only the scheme forms are matched here; web links for this service stay in the
            // WebView.
            if (requestedUrl.startsWith("weixin://") || requestedUrl.startsWith("wechat://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // Falls through to an explicit load, since returning true above cancels the WebView's
            // default navigation.
            webView.loadUrl(requestedUrl);
            return true;
        } catch (Exception e) {
            Log.e("WebViewActivity", "URL handling failed: " + e.getMessage());
            return true;
        }
    }
}
