/*
 * Shows a web page inside this fragment's layout. newInstance stores the url and the title flag as
 * arguments, and onCreate reads them back. initViews finds the container that getAgentWebParent
 * hands to the base class. onViewCreated loads the url after the base setup has run, so onCreate
 * must already have filled url. When the flag is set, page titles are pushed to the host activity.
 */
package app.h5;

import web.BaseWebFragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.moonvideo.core.BaseActivity;
import com.jaiscool.mvideo.R;

public class H5WebFragment extends BaseWebFragment {
    public String url;
    public ViewGroup contentContainer;
    public boolean showTitle;

    public static H5WebFragment newInstance(String url, boolean showTitle) {
        H5WebFragment fragment = new H5WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("show_title", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public ViewGroup getAgentWebParent() {
        return contentContainer;
    }

    @Override
    public void initViews(View view) {
        contentContainer = view.findViewById(R.id.fl_container);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_h5;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as set by newInstance; without them getArguments() returns
        // null and this line throws.
        url = getArguments().getString("url");
        showTitle = getArguments().getBoolean("show_title", false);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Titles are forwarded only while the activity is alive, and the cast requires the host to
        // be a BaseActivity.
        if (showTitle && (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())) {
            ((BaseActivity) getActivity()).updateTitle(title);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that mAgentWeb is used only once the base class's view
        // setup has run.
        mAgentWeb.getUrlLoader().loadUrl(url);
    }


}
