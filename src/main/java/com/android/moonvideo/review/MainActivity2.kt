package com.android.moonvideo.review

import android.os.Bundle
import com.airbnb.mvrx.MvRxView
import com.airbnb.mvrx.MvRxViewId
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.moonvideo.core.BaseActivity
import com.android.moonvideo.uikit.dialog.AlertDialog
import com.jaiscool.mvideo.R
import config.AppConfig

@Route(path = "/moon/review")
class MainActivity2 : BaseActivity(), MvRxView {

    override val mvrxViewId: String by MvRxViewId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // The dialog is shown only when enabled; loadData runs either way, without waiting for the
        // dialog.
        if (AppConfig.reviewDialogEnabled) {
            val content = resources.getString(R.string.dlg_review_content)
            val ok_text = resources.getString(R.string.dlg_button_ok)
            val cancel_text = resources.getString(R.string.dlg_button_cancel)
            AlertDialog(this, content, ok_text, cancel_text, AlertDialog.DEFAULT_BTN.DEFAULT_YES).run {
                // The dialog cannot be dismissed by tapping outside it, so the user must pick a
                // button.
                setDefaultButton(0)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
        loadData()
    }

    /**
     * Left empty, so state changes produce no view update here.
     */
    override fun invalidate() {
    }
}
