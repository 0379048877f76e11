/*
 * A one-shot screen: onCreate inflates activity_about, sets its title and writes
 * CommonParamsHolder.appVersionName into tv_version, and nothing updates it afterwards.
 */
package com.android.moonvideo.review;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.core.data.CommonParamsHolder;
import com.jaiscool.mvideo.R;

/** The about page (/moon/about): the app's name and version under a title bar. */
@Route(path = "/moon/about")
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the tv_version lookup below, which would otherwise find no view.
        setContentView(R.layout.activity_about);
        setTitle(R.string.settings_about);
        ((TextView) findViewById(R.id.tv_version)).setText(CommonParamsHolder.appVersionName);
    }
}
