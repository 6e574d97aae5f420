package com.fenlavel.eldercare.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a web view on one site: pages of the site's scheme, host and port load in the view, links
 * to other sites open in the browser.
 */
public class SameSiteWebViewClient extends WebViewClient {
    private final String siteUrl;

    public SameSiteWebViewClient(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Whether url has the scheme, host and port of siteUrl; false when either is null. */
    public static boolean isSameSite(String siteUrl, String url) {
        if (url == null || siteUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri site = Uri.parse(siteUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(site.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(site.getHost())
                && page.getPort() == site.getPort();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isSameSite(siteUrl, url)) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
