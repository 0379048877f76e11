/*
 * Gives tab fragments a single visible/invisible signal from two sources: setUserVisibleHint
 * changes and onResume/onPause while the hint is true. The same paths report page start and end to
 * the analytics agent. The root view is inflated once and reused across view recreation. Going
 * invisible records saveTime, and becoming visible again more than 20 minutes later calls
 * onOverTimeRefresh.
 */
package app.framework;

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

import com.android.moonvideo.core.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseTabFragment extends Fragment {

    public static final String TAG = "BaseFragment";
    public BaseActivity mAct;
    public View mRootView;
    public long saveTime = 0;
    public boolean isFragmentCreated;
    public boolean isCompareOverTime;
    /**
     * 1000 * 60 * 20 = 1,200,000 ms, which is 20 minutes.
     */
    public static final long onResumeRefreshTime = 1000 * 60 * 20;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity is not a BaseActivity.
        this.mAct = (BaseActivity) activity;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initViews(View root);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On recreation the cached view is detached from its old parent, because a view can have
        // only one parent; initViews is not run again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Inflated with a null root, so the layout's own root layout params are not resolved
            // against the container.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 只有在onViewCreated()之后才分发可见性变化
        if (!isFragmentCreated) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentInVisible();
        }
    }

    public void onFragmentVisible() {
        Log.d(TAG, getClass().getSimpleName() + ": onFragmentVisible()");
        // Two conditions must both hold: the fragment has been hidden at least once since
        // creation, and more than 20 minutes have passed since saveTime.
        if(isCompareOverTime && System.currentTimeMillis() - saveTime > onResumeRefreshTime){
            onOverTimeRefresh();
        }
    }

    public void onFragmentInVisible(){
        Log.d(TAG, getClass().getSimpleName() + ": onFragmentInVisible()");
        isCompareOverTime = true;
        saveTime = System.currentTimeMillis() ;
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // The timestamp is taken even when the tab is not the visible one, so a later resume
        // measures from this pause.
        saveTime = System.currentTimeMillis();
        isCompareOverTime = true;
        if(getUserVisibleHint()){
            onFragmentInVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (getUserVisibleHint()) {
            onFragmentVisible();
        }
    }



    @Override
    public void onDestroy() {
        // Cleared so a destroyed fragment no longer qualifies for the over-time refresh.
        isCompareOverTime = false;
        super.onDestroy();
    }

    private void onOverTimeRefresh(){
    }
}
