/*
 * Routes WebView navigations. Links to a fixed set of social and messaging services, matched by
 * app scheme prefix or by web host, go to the system as ACTION_VIEW intents. Any other non-http(s)
 * scheme goes out the same way, and http and https links are loaded by hand in the same WebView.
 * Every path returns true, including failures, so the WebView never loads a URL on its own from
 * this method. onPageFinished forwards each finished load to the activity's onPageLoaded.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kineat_max.suger.WebActivity;

public final class LinkInterceptClient extends WebViewClient {
    public final WebActivity activity;

    public LinkInterceptClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        activity.onPageLoaded();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest resourceRequest) {
        final String requestedUrl = resourceRequest.getUrl().toString();
        // getHost can be null, for example for mailto: links; isHost treats null as no match.
        final String host = resourceRequest.getUrl().getHost();
        try {
            // Web links match on the host alone: the domain itself or one of its subdomains.
            if (requestedUrl.startsWith("line://") || isHost(host, "lin.ee")) {
                // Every matching branch builds the same ACTION_VIEW intent from the full URL; only
                // the matching rule differs, and the first match wins.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            if (requestedUrl.startsWith("fb://") || isHost(host, "facebook.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("whatsapp://") || isHost(host, "wa.me") || isHost(host, "whatsapp.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("twitter://") || isHost(host, "twitter.com") || isHost(host, "x.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("instagram://") || isHost(host, "instagram.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("tiktok://") || isHost(host, "tiktok.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("tg://") || requestedUrl.startsWith("telegram://") || isHost(host, "t.me")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("discord://") || isHost(host, "discord.gg") || isHost(host, "discord.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("youtube://") || isHost(host, "youtube.com") || isHost(host, "youtu.be")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("linkedin://") || isHost(host, "linkedin.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("snapchat://") || isHost(host, "snapchat.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("pinterest://") || isHost(host, "pinterest.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("reddit://") || isHost(host, "reddit.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("twitch://") || isHost(host, "twitch.tv")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // The prefix here has no slashes, so forms such as skype:name?call match as well.
            if (requestedUrl.startsWith("skype:") || isHost(host, "skype.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            if (requestedUrl.startsWith("viber://") || isHost(host, "viber.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // WeChat links match by scheme alone; no web host is checked for them.
            if (requestedUrl.startsWith("weixin://") || requestedUrl.startsWith("wechat://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
                activity.startActivity(intent);
                return true;
            }
            // Other schemes, such as mailto: and tel:, go to the app that handles them.
            final String scheme = resourceRequest.getUrl().getScheme();
            // A null scheme fails both checks too and is sent out as an intent.
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl)));
                return true;
            }
            // Unmatched http and https links are loaded here explicitly, and true keeps the
            // WebView from loading the same URL a second time.
            webView.loadUrl(requestedUrl);
            return true;
        } catch (Exception e) {
            // A failed startActivity lands here, for example ActivityNotFoundException when no app
            // handles the scheme. The navigation is still consumed, so the page stays where it
            // was.
            Log.e("WebViewActivity", "URL handling failed: " + e.getMessage());
            return true;
        }
    }

    /**
     * Matches the domain or any subdomain: m.facebook.com ends with .facebook.com and matches,
     * while notfacebook.com is neither equal nor ends with .facebook.com, so it does not.
     */
    private static boolean isHost(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }
}
