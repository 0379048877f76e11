/*
 * Shows a bottom sheet dialog whose window is three quarters of the app's recorded screen width
 * and full height, and which opens already expanded.
 */
package app.projection

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import com.android.moonvideo.MoonVideoApp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class FullWidthBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取 Window 对象
        val window = window
        // 设置 Dialog 的宽度为屏幕的 3/4
        window?.setLayout((MoonVideoApp.screenWidth * 0.75f).toInt(), WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * This runs on every start, so a sheet shown again after hiding opens fully expanded each time
     * instead of at its collapsed height.
     */
    override fun onStart() {
        super.onStart()

        // 获取 BottomSheetBehavior
        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = behavior

        // 设置 BottomSheet 的状态为展开
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
