/*
 * A subclass names the container and may supply a URL and a title hook. onViewCreated then builds
 * a new AgentWeb in that container and routes the chrome client's title callback to
 * onReceivedTitle.
 */
package web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;

import app.framework.BaseTabFragment;

/**
 * A page that shows web content in the view that getAgentWebParent names, once the views exist;
 * it opens getUrl() first when that gives one, and hands page titles to onReceivedTitle.
 */
public abstract class BaseWebFragment extends BaseTabFragment {
    public AgentWeb mAgentWeb;

    @NonNull
    public abstract ViewGroup getAgentWebParent();

    @Nullable
    public String getUrl() {
        return null;
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new AgentWeb is built each time the view is created, so mAgentWeb is null before the
        // first onViewCreated.
        mAgentWeb = new AgentWeb(getAgentWebParent(), new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                BaseWebFragment.this.onReceivedTitle(webView, title);
            }
        });
        String url = getUrl();
        // With the default null URL, nothing is loaded here.
        if (url != null) {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
    }
}
