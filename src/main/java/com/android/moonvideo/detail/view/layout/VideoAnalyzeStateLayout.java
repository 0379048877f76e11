/*
 * Shows the video-analysis state inside the detail screen, driven by the VideoDetailViewModel
 * shared with the hosting activity. It inflates its own child views, then observes the episode and
 * status LiveData. The episode's message fills the text view, and the status decides when that
 * text is cleared and whether the error panel shows. One button asks the view model to refresh;
 * the other opens the current episode's url through the "/moon/h5" route.
 */
package com.android.moonvideo.detail.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;

import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.detail.DetailStateMachine;
import com.android.moonvideo.detail.model.Episode;
import com.jaiscool.mvideo.R;

import detail.VideoDetailViewModel;

/**
 * 视频解析相关页面展示
 */
public class VideoAnalyzeStateLayout extends FrameLayout {

    public BaseActivity activity;
    public VideoDetailViewModel viewModel;
    public TextView analyzeContentView;
    public View errorLayout;
    public Episode episode;

    public VideoAnalyzeStateLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VideoAnalyzeStateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoAnalyzeStateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = 21)
    public VideoAnalyzeStateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called from every constructor. The context must be a BaseActivity, because it is cast and
     * used both as the ViewModel scope and as the lifecycle owner, so the observers below live
     * until that activity is destroyed, not until this view is detached.
     */
    public final void initViews() {
        activity = (BaseActivity) getContext();
        viewModel = ViewModelProviders.of(activity).get(VideoDetailViewModel.class);


        inflate(getContext(), R.layout.layout_video_analyze_state_internal, this);
        analyzeContentView = (TextView) this.findViewById(R.id.tv_analyze_content);
        errorLayout = findViewById(R.id.layout_analyze_error);

        viewModel.getEpisodeLiveData().observe(activity, new Observer<Episode>() {
            @Override
            public void onChanged(@Nullable Episode e) {
                // The episode is stored even when null, so the web-open button stops navigating
                // once no episode is set.
                episode = e;
                if (e != null) {
                    analyzeContentView.setText(e.msg);
                }
            }
        });
        viewModel.getStatusCodeLiveData().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // The message is cleared whenever the status falls outside the range from
                // STATE_SET_CURRENT_EPISODE up to, but not including, STATE_ANALYZE_VIDEO_INFO, so
                // it stays only while the status lies within that range.
                if (status >= DetailStateMachine.STATE_ANALYZE_VIDEO_INFO
                        || status < DetailStateMachine.STATE_SET_CURRENT_EPISODE) {
                    analyzeContentView.setText(null);
                }
                // The error panel is visible only for STATE_ANALYZE_ERROR and hidden for every
                // other status.
                if (DetailStateMachine.STATE_ANALYZE_ERROR == status) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                }
            }
        });
        this.findViewById(R.id.tv_analyze).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.updateLastRefresh();
            }
        });
        this.findViewById(R.id.tv_web_open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (episode != null) {
                    ARouter.getInstance().build("/moon/h5")
                            .withString("url", episode.url).navigation();
                }
            }
        });
    }
}
