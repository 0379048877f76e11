/*
 * Base fragment that inflates its layout once and reuses it across view recreations, reports page
 * start and end to Umeng analytics, and tracks visibility from both the lifecycle and
 * setUserVisibleHint. Hiding records a timestamp in saveTime and sets isCompareOverTime; showing
 * again compares the elapsed time against onResumeRefreshTime. Subclasses supply the layout and
 * view setup.
 */
package com.android.moonvideo.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    /**
     * 是否已记录过不可见时的时间，可见时据此判断是否超时
     */
    protected boolean isCompareOverTime;
    /**
     * 20 minutes: 1000 * 60 * 20 = 1,200,000 ms.
     */
    public static final long onResumeRefreshTime = 1000 * 60 * 20; //20min

    protected long saveTime = 0;
    /**
     * fragment的view是否已创建
     */
    protected boolean isFragmentCreated;

    protected View mRootView;
    protected BaseActivity mAct;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mAct = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A kept root view may still be attached to its previous container; it is detached first,
        // since adding a view that already has a parent throws.
        if (null != mRootView) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } else {
            // initViews runs only on this first inflation, so subclasses set up their views once
            // per fragment instance.
            mRootView = inflater.inflate(getLayoutRes(), null);
            initViews(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFragmentCreated = true;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void initViews(View root);

    //    ======================================================
    //
    //    可见和不可见的状态改变
    //
    //    ======================================================

    protected void onFragmentVisible() {
        Log.d(TAG, getClass().getSimpleName() + ": onFragmentVisible()");
        // Only after a prior hide; e.g. hidden at t=0 and shown at t=1,300,000 ms gives 1,300,000
        // > 1,200,000, so the timeout branch runs.
        if (isCompareOverTime) {
            if (System.currentTimeMillis() - saveTime > onResumeRefreshTime) {
                //超时
                onOverTimeRefresh();
            }
        }
    }

    protected void onFragmentInVisible() {
        Log.d(TAG, getClass().getSimpleName() + ": onFragmentInVisible()");
        isCompareOverTime = true;
        saveTime = System.currentTimeMillis();
    }

    private void onOverTimeRefresh(){

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes that arrive before the view exists are ignored; onResume handles the first
        // visible state.
        if (!isFragmentCreated) {
            return;
        }

        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentInVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());

        // A resumed fragment counts as visible only if its user-visible hint is true.
        if (getUserVisibleHint()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        saveTime = System.currentTimeMillis();
        isCompareOverTime = true;

        if (getUserVisibleHint()) {
            onFragmentInVisible();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the flag so no later visibility check compares against a stale saveTime.
        isCompareOverTime = false;
        super.onDestroy();
    }
}
