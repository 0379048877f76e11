/*
 * Screen at the "/moon/privacy" route that shows the privacy dialog fragment as soon as it is
 * created, with a toolbar chosen by where it was opened from.
 */
package com.android.moonvideo.splash.view;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.moonvideo.core.BaseActivity;

import privacy.dialog.PrivacyDialogFragment;

@Route(path = "/moon/privacy")
public class PrivacyActivity extends BaseActivity {

    @Autowired(name = "privacy_from")
    public int privacyFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills privacyFrom from the "privacy_from" extra through the matching injector class.
        ARouter.getInstance().inject(this);
        PrivacyDialogFragment.createInstance().show(getSupportFragmentManager(), PrivacyDialogFragment.class.getCanonicalName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Toolbar createToolbar(int flags) {
        // Only privacyFrom 1 builds a toolbar through the base class; any other value, including
        // the default 0, returns the toolbar field as it stands.
        return (privacyFrom == 1) ? super.createToolbar(flags) : toolbar;
    }

}
