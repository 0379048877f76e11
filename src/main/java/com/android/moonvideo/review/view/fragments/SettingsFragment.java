/*
 * Settings tab that shows the file cache size and device storage use, clears the cache on request
 * and opens the about screen. Cache size and cleaning report back through the CacheCallback
 * methods, and a flag keeps a second clean from starting before the first has reported.
 */
package com.android.moonvideo.review.view.fragments;

import app.framework.BaseTabFragment;

import android.view.View;
import android.widget.TextView;

import app.util.CacheUtils;
import app.util.SystemUtils;
import util.ToastUtils;

import com.jaiscool.mvideo.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class SettingsFragment extends BaseTabFragment implements View.OnClickListener, CacheUtils.CacheCallback {

    public TextView tvSpaceUsed;
    public TextView tvCacheSize;

    /**
     * True from a clear-cache tap until onCleanCacheResult arrives.
     */
    public boolean mCleaning = false;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_settings;
    }

    @Override
    public void initViews(View rootView) {
        tvSpaceUsed = (TextView) rootView.findViewById(R.id.tv_space_used);
        tvCacheSize = rootView.findViewById(R.id.tv_cache_size);
        rootView.findViewById(R.id.fl_clear_cache).setOnClickListener(this);
        rootView.findViewById(R.id.fl_about).setOnClickListener(this) ;
        //文件缓存占用
        CacheUtils.getCacheSize(mAct.getApplicationContext(), this);
    }

    @Override
    public void onCacheSize(String cacheSize) {
        tvCacheSize.setText(cacheSize);
    }

    @Override
    public void onCleanCacheResult(boolean success) {
        if (success) {
            // Shows a fixed zero size after a successful clean rather than measuring again.
            tvCacheSize.setText("0KB");
            ToastUtils.showToast(mAct, "缓存清除成功");
        } else {
            ToastUtils.showToast(mAct, "缓存清除失败");
        }
        // Reset on both outcomes so a failed clean can be retried.
        mCleaning = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_clear_cache) {
                if (!mCleaning) {
                    mCleaning = true;
                    CacheUtils.cleanCache(mAct, this);
                }
        } else if (id == R.id.fl_about) {
                //跳去关于界面
                ARouter.getInstance().build("/moon/about").navigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //手机剩余存储空间
        long totalSpace = SystemUtils.getTotalStorage();
        long storage = SystemUtils.getAvailableStorage();
        // Runs on every resume so the figures follow storage changes made elsewhere; the string
        // receives available space first, then total.
        tvSpaceUsed.setText(getResources().getString(R.string.txt_storage_usage_tip2, SystemUtils.formatSize(storage), SystemUtils.formatSize(totalSpace)));

    }
}
