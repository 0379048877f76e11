/*
 * Shows a centered privacy consent dialog that cannot be dismissed by touching outside it, with
 * body text built from string resources and colored clickable links. onCreateDialog sizes and
 * styles the window, onCreateView inflates the layout once and calls bindViews, and onResume
 * installs the back-key handler. Each link opens an in-app web page whose address is the first
 * configured host plus a fixed path. Agreeing stores a flag in MMKV, routes to the splash screen
 * and finishes the host activity; refusing or pressing back only finishes the activity.
 */
package privacy.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import codec.ParamCodec
import com.jaiscool.mvideo.R
import com.tencent.mmkv.MMKV
import config.AppConfig
import converter.ClickSpan
import converter.ClickSpan.OnSpanClickListener
import span.SpanUtils.appendClickableText
import com.alibaba.android.arouter.launcher.ARouter

class PrivacyDialogFragment : DialogFragment() {

    /**
     * Kept across onCreateView calls, so the layout is inflated only once; later calls rebind the
     * listeners on the same view.
     */
    var rootView: View? = null

    companion object {

        @JvmStatic
        fun createInstance(): PrivacyDialogFragment {
            // The Bundle is empty, so arguments is non-null but carries no values.
            val args = Bundle()
            val fragment = PrivacyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)
            val window = dialog.window
            window?.run {
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.CENTER)
                val wm = windowManager
                val display = wm.defaultDisplay
                val params = getAttributes()
                // Width is 80 percent of the display width; for example, a 1080 px wide display
                // gives 864 px.
                params.width = (display.width * 0.8f).toInt()
                this.attributes = params
            }
            // A transparent window background leaves only the inflated layout visible.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            // These run after the earlier setCanceledOnTouchOutside(true), so the final state is
            // not cancelable by touching outside or by the dialog's own back handling.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_privacy, container)
        }
        bindViews(rootView)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The view must be focusable and focused to receive key events, otherwise the back-key
        // listener below would never fire.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only the back key's ACTION_DOWN is consumed; its ACTION_UP and all other keys
                // return false and get the default handling.
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    activity?.finish()
                    return true
                }
                return false
            }

        })
    }

    /**
     * With a null view, nothing is bound and the text stays unset.
     */
    fun bindViews(view: View?) {
        val tvContent: TextView? = view?.findViewById(R.id.tv_privacy_content)
        view?.findViewById<TextView?>(R.id.btn_refuse)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        view?.findViewById<TextView?>(R.id.btn_agree)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Under the safe call, a null MMKV instance skips storing the flag, but navigation
                // and finishing still happen.
                val mmkv = MMKV.defaultMMKV()
                mmkv?.encode("kv_show_privacy", true)
                // Navigation is started before finishing, so the splash route opens while this
                // activity closes.
                ARouter.getInstance().build("/moon/splash").navigation()
                activity?.finish()
            }

        })
        tvContent?.apply {
            // The text is built only while the fragment has a context, that is, while it is
            // attached.
            val context = this@PrivacyDialogFragment.context
            context?.let {
                val privacyContentSSB = SpannableStringBuilder()
                // The first paragraph is a format string filled with the app name.
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p1, it.getString(R.string.app_name)))

                // Each appendClickableText call receives the builder, this TextView, a label, the
                // same link color and a listener that opens one fixed path.
                appendClickableText(
                    privacyContentSSB, this, it.getString(R.string.user_agreement),
                    Color.parseColor("#7C9CE7"), object : OnSpanClickListener {
                        override fun onSpanClick(span: ClickSpan) {
                            openH5("/constants/protocol")
                        }
                    }
                )
                privacyContentSSB.append(it.getString(R.string.and_desc))

                appendClickableText(
                    privacyContentSSB, this, it.getString(R.string.privacy_policy), Color.parseColor("#7C9CE7"),
                    object : OnSpanClickListener {
                        override fun onSpanClick(span: ClickSpan) {
                            openH5("/constants/policy")
                        }
                    }
                )
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p2))
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p3))
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p4))

                appendClickableText(
                    privacyContentSSB, this, it.getString(R.string.permissions_explain),
                    Color.parseColor("#7C9CE7"), object : OnSpanClickListener {
                        override fun onSpanClick(span: ClickSpan) {
                            openH5("/constants/permission")
                        }
                    }
                )
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p5))
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p6))
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p7))

                // The agreement and policy links appear a second time, with the same paths as the
                // first pair.
                appendClickableText(
                    privacyContentSSB, this, it.getString(R.string.user_agreement),
                    Color.parseColor("#7C9CE7"), object : OnSpanClickListener {
                        override fun onSpanClick(span: ClickSpan) {
                            openH5("/constants/protocol")
                        }
                    }
                )
                privacyContentSSB.append(it.getString(R.string.and_desc))

                appendClickableText(
                    privacyContentSSB, this, it.getString(R.string.privacy_policy), Color.parseColor("#7C9CE7"),
                    object : OnSpanClickListener {
                        override fun onSpanClick(span: ClickSpan) {
                            openH5("/constants/policy")
                        }
                    }
                )
                privacyContentSSB.append(it.getString(R.string.warm_prompt_content_p8))
                // LinkMovementMethod lets taps on the click spans reach their listeners; without
                // it, the links render but do nothing.
                movementMethod = LinkMovementMethod.getInstance()
                setText(privacyContentSSB)
            }
        }
    }

    /**
     * Builds the full address from hosts[0] plus the path, for example hosts[0] +
     * "/constants/policy", encodes it with ParamCodec and passes it to the h5 route as "url" with
     * the toolbar shown.
     */
    fun openH5(url: String) {
        ARouter.getInstance().build("/moon/h5")
            .withString("url", ParamCodec.encode(AppConfig.hosts[0] + url))
            .withBoolean("show_h5_toolbar", true)
            .navigation()
    }

    override fun onDestroyView() {
        // rootView is not cleared here, so a later onCreateView reuses the same inflated view.
        super.onDestroyView()
    }


}
