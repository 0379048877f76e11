/*
 * Small in-app browser tab: text typed in the input box is turned into a Baidu mobile search URL
 * and loaded in an AgentWeb view hosted in the layout's container, with back, forward and reload
 * buttons.
 */
package com.android.moonvideo.review.view.fragments;

import web.BaseWebFragment;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.KeyboardUtils;

import com.jaiscool.mvideo.R;

public class WebBrowserFragment extends BaseWebFragment implements View.OnClickListener {

    public ViewGroup mContainer;
    public EditText mEtInput;
    /**
     * The single %s receives the URL-encoded query text.
     */
    public static final String URL_BAIDU = "https://m.baidu.com/s?word=%s";

    @NonNull
    @Override
    public ViewGroup getAgentWebParent() {
        return mContainer;
    }

    @Nullable
    @Override
    public String getUrl() {
        // Input "a b" is encoded to a%20b, giving word=a%20b; empty input gives an empty word
        // parameter.
        return String.format(URL_BAIDU, Uri.encode(mEtInput.getText().toString()));
    }

    @Override
    public void initViews(View rootView) {
        mContainer = rootView.findViewById(R.id.fl_container);
        mEtInput = rootView.findViewById(R.id.et_input);
        rootView.findViewById(R.id.tv_open).setOnClickListener(this);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_forward).setOnClickListener(this);
        rootView.findViewById(R.id.iv_refresh).setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_web_browser;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_open) {
                mAgentWeb.getUrlLoader().loadUrl(getUrl());
                // Hides the keyboard after loading so the page is not covered.
                KeyboardUtils.hideKeyboard(getActivity());
        } else if (id == R.id.iv_back) {
                mAgentWeb.back();
        } else if (id == R.id.iv_forward) {
                // Forward goes straight to the underlying WebView, while back uses AgentWeb's own
                // back handling.
                mAgentWeb.getWebCreator().getWebView().goForward();
        } else if (id == R.id.iv_refresh) {
                mAgentWeb.getUrlLoader().reload();
        }
    }
}
