/*
 * A tabbed screen for the /moon/review route. onCreate inflates the layout and, when
 * AppConfig.reviewDialogEnabled is set, shows a confirm-mode alert. It then calls loadData, which
 * fills a FragmentTabHost with five tabs, one per fragment class, each showing an ItemTabView
 * built from its icon and title. The class implements MvRxView, but its invalidate renders
 * nothing.
 */
package com.android.moonvideo.review

import android.os.Bundle
import androidx.fragment.app.FragmentTabHost
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewId
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.moonvideo.core.BaseActivity
import com.android.moonvideo.mainpage.base.view.ItemTabView
import com.android.moonvideo.review.model.TabFragmentInfo
import com.android.moonvideo.review.unsplash.view.PhotoListFragment
import com.android.moonvideo.review.view.fragments.HotVideoFragment
import com.android.moonvideo.review.view.fragments.LocalVideoFragment
import com.android.moonvideo.review.view.fragments.SettingsFragment
import com.android.moonvideo.review.view.fragments.WebBrowserFragment
import com.android.moonvideo.uikit.dialog.AlertDialog
import com.jaiscool.mvideo.R
import config.AppConfig

@Route(path = "/moon/review")
class MainActivity2 : BaseActivity(), MvRxView {

    override val mvrxViewId: String by MvRxViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // The dialog is shown on every creation while the flag is on, including after a
        // configuration change.
        if (AppConfig.reviewDialogEnabled) {
            val content = resources.getString(R.string.dlg_review_content)
            val ok_text = resources.getString(R.string.dlg_button_ok)
            val cancel_text = resources.getString(R.string.dlg_button_cancel)
            AlertDialog(this, content, ok_text, cancel_text, AlertDialog.DEFAULT_BTN.DEFAULT_YES).run {
                setMode(AlertDialog.MODE_CONFIRM)
                // No listeners are attached here, and touching outside does not dismiss the
                // dialog.
                setCanceledOnTouchOutside(false)
                show()
            }
        }
        // This runs after setContentView because loadData looks up the tab host in the inflated
        // layout.
        loadData()
    }

    /**
     * The review mode's tabs, each tagged with its fragment's simple class name.
     */
    override fun loadData() {
        // Tabs appear in list order, so the photos tab is added first. The leading int is not read
        // in this method.
        val tabs = listOf(
            TabFragmentInfo(0, PhotoListFragment::class.java, getString(R.string.review_tab_photos), R.drawable.sl_tab_home),
            TabFragmentInfo(1, LocalVideoFragment::class.java, getString(R.string.review_tab_local), R.drawable.sl_tab_localcache),
            TabFragmentInfo(2, WebBrowserFragment::class.java, getString(R.string.review_tab_web), R.drawable.sl_tab_category),
            TabFragmentInfo(3, SettingsFragment::class.java, getString(R.string.review_tab_settings), R.drawable.sl_tab_my),
            TabFragmentInfo(4, HotVideoFragment::class.java, getString(R.string.review_tab_hot), R.drawable.sl_tab_hot)
        )
        // The !! throws if the layout has no view with android.R.id.tabhost.
        val tabHost = findViewById<FragmentTabHost>(android.R.id.tabhost)!!
        // setup must precede addTab; tab fragments go into the android.R.id.tabcontent container
        // through the support fragment manager.
        tabHost.setup(this, supportFragmentManager, android.R.id.tabcontent)
        tabHost.tabWidget.dividerDrawable = null
        for (tab in tabs) {
            // Each fragment gets a fresh empty Bundle as its arguments. Tags must differ because
            // the tab host finds existing fragments by tag, and the five class names are distinct.
            tabHost.addTab(tabHost.newTabSpec(tab.clazz.simpleName).setIndicator(ItemTabView(this, tab.resID, tab.title)), tab.clazz, Bundle())
        }
    }

    /**
     * Left empty, so no MvRx view model state drives this screen.
     */
    override fun invalidate() {
    }
}
