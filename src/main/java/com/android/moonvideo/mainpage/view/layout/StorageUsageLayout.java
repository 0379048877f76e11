/*
 * Shows how much device storage is in use as a 0–100 progress bar plus a text line giving free and
 * total size. Each constructor inflates the inner layout and fills it once through initView. After
 * setFragment is called, every emission of the offline manager's storage-change data redraws the
 * figures through updateUsage. Each redraw reads fresh values from SystemUtils rather than using
 * the emitted value.
 */
package com.android.moonvideo.mainpage.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util.SystemUtils;

import offline.OfflineManager;

import com.jaiscool.mvideo.R;

/**
 * 本地视频存储空间占有率
 *
 */
public class StorageUsageLayout extends FrameLayout {

    /**
     * Null until setFragment runs; it comes from the fragment's view-model store, so views given
     * the same fragment share one instance.
     */
    public OfflineManager viewModel;

    public ProgressBar progressBar;

    public TextView usageText;

    public StorageUsageLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public StorageUsageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StorageUsageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StorageUsageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The observation is bound to the fragment's lifecycle, so updates stop once that fragment is
     * destroyed; the emitted Long is ignored and only triggers a reread.
     */
    public void setFragment(Fragment fragment) {
        viewModel = ViewModelProviders.of(fragment).get(OfflineManager.class);
        final Observer<Long> observer = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                updateUsage();
            }
        };
        viewModel.getStorageChangedData().observe(fragment, observer);
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_storage_usage_internal, this);
        progressBar = (ProgressBar) findViewById(R.id.progress_percent);
        progressBar.setMax(100);
        usageText = (TextView)findViewById(R.id.txt_usage);
        updateUsage();
    }

    public final void updateUsage() {
        long total = SystemUtils.getTotalStorage();
        long available = SystemUtils.getAvailableStorage();
        // A zero total skips the division and leaves the bar at its last value; the product is
        // computed in long before dividing. Example: total 64 GB and available 16 GB give 100 × 48
        // / 64 = 75.
        if (total > 0) {
            progressBar.setProgress((int) (100 * (total - available) / total));
        }

        usageText.setText(getResources().getString(R.string.txt_storage_usage_tip, SystemUtils.formatSize(available), SystemUtils.formatSize(total)));
    }
}
