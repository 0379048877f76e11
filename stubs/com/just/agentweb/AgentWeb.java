// Stand-in for AgentWeb (com.just.agentweb), a WebView wrapper that no registry here serves:
// a WebView filling the given parent, with the members the app calls (load, reload, back and
// the WebView itself, for forward).
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public interface WebCreator {
        WebView getWebView();
    }

    public interface UrlLoader {
        void loadUrl(String url);

        void reload();
    }

    private final WebView webView;

    public AgentWeb(ViewGroup parent, WebChromeClient chromeClient) {
        webView = new WebView(parent.getContext());
        // Only JavaScript is switched on and a plain WebViewClient is set here; AgentWeb's own
        // default settings also enable DOM storage, set a cache mode and more, and it installs its
        // own clients.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(chromeClient);
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader() {
            @Override
            public void loadUrl(String url) {
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                webView.reload();
            }
        };
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
