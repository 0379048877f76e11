/*
 * Hosts SettingsFragment in the container of the shared activity_sub_channel layout, under the
 * settings title.
 */
package com.android.moonvideo.review;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.review.view.fragments.SettingsFragment;
import com.jaiscool.mvideo.R;

/** The settings page (/moon/settings): storage, cache size and clearing, the about entry. */
@Route(path = "/moon/settings")
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel);
        setTitle(R.string.settings_title);
        // replace drops any fragment already in the container, so a recreated activity ends up
        // with a single SettingsFragment; commitAllowingStateLoss lets the commit go ahead even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new SettingsFragment())
                .commitAllowingStateLoss();
    }
}
