/*
 * Hosts an H5WebFragment for the intent's url extra and shows the layout's toolbar only when the
 * intent asks for it.
 */
package app.h5;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.core.BaseActivity;
import com.jaiscool.mvideo.R;

/** A web page (/moon/h5) at the route's url, under a title bar when show_h5_toolbar is set. */
@Route(path = "/moon/h5")
public class H5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel);
        // A missing extra reads as false, so the toolbar is hidden by default; the same flag also
        // goes to the fragment.
        boolean showToolbar = getIntent().getBooleanExtra("show_h5_toolbar", false);
        findViewById(R.id.toolbar).setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        // replace drops any fragment already in the container, so a recreated activity shows a
        // fresh page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, H5WebFragment.newInstance(getIntent().getStringExtra("url"), showToolbar))
                .commitAllowingStateLoss();
    }
}
