/*
 * Shows one icon button per site that can play the current video, and keeps the site and episode
 * chosen in the shared VideoDetailViewModel in step with the player's URL requests. initViews
 * registers LiveData observers on the activity: a new detail loads its site list, the site list
 * rebuilds the buttons and picks an episode, a site change reloads the detail, and each selected
 * episode becomes an AnalyzeRequest for play URLs. Button icons are loaded through an RxJava
 * chain, IconSubscriber and CheckedIconCallback into one StateListDrawable per button. setSource
 * must be called before a site is chosen, because the reload Filter and the AnalyzeRequest read
 * sourceType and sourceId.
 */
package com.android.moonvideo.detail.view.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import activity.ActivityChecker;
import app.analyze.AnalyzeRequest;
import app.analyze.Filter;
import app.projection.ProjectionUtils;
import app.util.SystemUtils;
import com.android.moonvideo.core.BaseActivity;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.mainpage.view.layout.SecondClickRadioButton;
import com.jaiscool.mvideo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import detail.VideoDetailViewModel;

import app.record.VideoRecord;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VideoSiteInfoLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    public int sourceType;
    public String sourceId;
    /**
     * Passed unchanged as the first argument of every AnalyzeRequest built here.
     */
    public int analyzeType = 1;

    public int buttonSize, buttonMargin;

    public VideoDetailViewModel viewModel;

    public SiteInfo selectedSite;
    public Episode selectedEpisode;
    public BaseActivity activity;

    public RadioGroup filterGroup;
    public DetailInfo detailInfo;

    public VideoSiteInfoLayout(Context context) {
        super(context);
        initViews();
    }

    public VideoSiteInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoSiteInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoSiteInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    public final void initViews() {
        // The context must be a BaseActivity. It is the lifecycle owner for every observer below,
        // so they are removed when the activity is destroyed.
        activity = (BaseActivity) getContext();
        buttonMargin = SystemUtils.dpToPxByTypedValue(getContext(), 15f);
        buttonSize = SystemUtils.dpToPxByTypedValue(getContext(), 28);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.detail_layout_video_site_info, this);
        filterGroup = findViewById(R.id.filter_parent);
        viewModel = ViewModelProviders.of(activity).get(VideoDetailViewModel.class);
        //detail
        viewModel.getDetailLiveData().observe(activity, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                VideoSiteInfoLayout.this.detailInfo = detailInfo;
                // A missing detail or an empty site id list requests no site list, so the buttons
                // keep whatever they last showed.
                if (detailInfo != null && !detailInfo.siteIds.isEmpty()) {
                    viewModel.loadSiteList(getContext(), detailInfo.siteIds);
                }
            }
        });
        //site change detail
        viewModel.getSiteRefreshDetailLiveData().observe(activity, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                // After a site-change reload, an episode is picked again; selectEpisode reads the
                // stored detailInfo field, not the value passed here.
                selectEpisode();
            }
        });
        //site list
        viewModel.getSiteListLiveData().observe(activity, new Observer<List<SiteInfo>>() {
            @Override
            public void onChanged(@Nullable List<SiteInfo> siteInfos) {
                // The buttons are rebuilt first, so setRadioGroup's selectSite call comes before
                // the episode is chosen for that site.
                setRadioGroup(siteInfos);
                selectEpisode();
            }
        });
        //site
        viewModel.getSiteLiveData().observe(activity, new Observer<SiteInfo>() {
            @Override
            public void onChanged(@Nullable SiteInfo siteInfo) {
                selectedSite = siteInfo;
            }
        });
        //episode
        viewModel.getEpisodeLiveData().observe(activity, new Observer<Episode>() {
            @Override
            public void onChanged(@Nullable Episode episode) {

                // An episode is ignored until a site with at least one play config is selected;
                // the first config's type goes into the request.
                if (selectedSite != null && selectedSite.playConfigs.size() > 0) {
                    selectedEpisode = episode;
                    final AnalyzeRequest urlRequest = new AnalyzeRequest(analyzeType, selectedSite.playConfigs.get(0).configType, sourceType, episode.episodeId, episode.url, episode);
                    if (viewModel.selectedResolution != null) {
                        urlRequest.resolution = viewModel.selectedResolution.value;
                    }
                    // When a device is connected for casting and the pending cast is for this same
                    // video, the URLs are also fetched for playing on it. The normal
                    // requestUrlItems call below runs in either case.
                    if (ProjectionUtils.connectedDevice != null && ProjectionUtils.pendingCast != null
                            && viewModel.detailInfo != null
                            && !TextUtils.isEmpty(ProjectionUtils.pendingCast.videoId)
                            && ProjectionUtils.pendingCast.videoId.equals(viewModel.detailInfo.videoId)
                            && viewModel.getUrlRequest() != null) {
                        viewModel.fetchAndPlayUrlItems(getContext(), urlRequest);
                    }
                    viewModel.requestUrlItems(getContext(), urlRequest);
                }
            }
        });

        viewModel.getLastRefreshLiveData().observe(activity, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long aLong) {
                if (selectedEpisode != null) {
                    // A refresh replays the current episode as a copy, which sends a new value
                    // through the episode observer and so builds a fresh URL request.
                    viewModel.selectEpisode(0, selectedEpisode.copy());
                }
            }
        });
    }

    public final void selectEpisode() {
        // Only sourceType 0 picks an episode automatically, and only once the detail, its episodes
        // and a selected site are all present. It takes the first episode from the selected site,
        // else the first in the list; with episodes from sites a, b, b and site b selected, the
        // second one is chosen.
        if ("0".equals(String.valueOf(sourceType))) {
            if (detailInfo == null || detailInfo.episodes.size() == 0 || selectedSite == null) {
                return;
            }
            Episode first = detailInfo.episodes.get(0);
            for (Episode episode : detailInfo.episodes) {
                // default to the first episode, but prefer the one from the selected site
                if (selectedSite.id.equals(episode.siteId)) {
                    first = episode;
                    break;
                }
            }
            viewModel.selectEpisode(0, first);
        }
    }

    private void setRadioGroup(List<SiteInfo> siteInfos) {
        filterGroup.removeAllViews();
        // The listener is detached during the rebuild so the programmatic checks below do not call
        // onCheckedChanged and reload the detail. It is attached again only for a non-empty list.
        filterGroup.setOnCheckedChangeListener(null);
        if (siteInfos != null && !siteInfos.isEmpty()) {
            boolean isChecked = false;
            //有记录且有siteId
            VideoRecord localPlayInfo = viewModel.getLocalPlayInfo();
            // A record without a site id counts as no record, so the first site becomes the
            // default.
            boolean hasRecord = localPlayInfo != null && !TextUtils.isEmpty(localPlayInfo.siteId);
            for (int i = 0; i < siteInfos.size(); i++) {
                SecondClickRadioButton radioButton = new SecondClickRadioButton(getContext());
                styleSiteButton(radioButton, siteInfos.get(i));
                SiteInfo siteInfo = siteInfos.get(i);
                if (hasRecord && localPlayInfo.siteId.equals(siteInfo.id)) {
                    radioButton.setChecked(true);
                    isChecked = true;
                    viewModel.selectSite(siteInfos.get(i));
                }
            }
            if (!isChecked) {
                // The list is non-empty here, so child 0 exists and belongs to siteInfos.get(0).
                RadioButton radioButton = (RadioButton) filterGroup.getChildAt(0);
                radioButton.setChecked(true);
                viewModel.selectSite(siteInfos.get(0));
            }
            filterGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing a site stores it in the ViewModel and reloads the detail for that site with the
        // site-change refresh type.
        final RadioButton radioButton = group.findViewById(group.getCheckedRadioButtonId());
        SiteInfo siteInfo = (SiteInfo) radioButton.getTag();
        viewModel.selectSite(siteInfo);
        Map<String, String> filterMap = new HashMap<>(4);
        filterMap.put("siteId", siteInfo.id);
        Filter filter = new Filter(sourceType, sourceId, filterMap, DetailInfoRequest.REFRESH_TYPE_SITE_CHANGE);
        viewModel.loadDetail(getContext(), filter);
    }

    public final void styleSiteButton(SecondClickRadioButton radioButton, SiteInfo siteInfo) {

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(buttonSize, buttonSize);
        layoutParams.rightMargin = buttonMargin;
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setButtonDrawable(new BitmapDrawable());
        radioButton.setTag(siteInfo);
        // Each button gets its own StateListDrawable, filled later by loadSiteIcon.
        loadSiteIcon(radioButton, siteInfo.normalIconUrl, siteInfo.selectedIconUrl);
        filterGroup.addView(radioButton, layoutParams);
    }

    public final void loadSiteIcon(final RadioButton button, final String normalUrl, final String selectedUrl) {
        // The normal icon is loaded inside the Observable, which emits it once and completes.
        // IconSubscriber adds it as the unchecked state and then loads selectedUrl for the checked
        // state. Both sides run on the main thread, which Glide's into requires. If the normal
        // icon fails, the button gets the unknown-site image and nothing is emitted, so the
        // selected icon is never requested.
        final StateListDrawable drawable = new StateListDrawable();
        Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(final ObservableEmitter<Drawable> emitter) throws Exception {
                // If ActivityChecker.getAlive returns null for the activity, no icon is requested
                // and no background is set on the button.
                if (ActivityChecker.getAlive(activity) != null)
                    Glide.with(activity).load(normalUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            button.setBackgroundResource(R.mipmap.ic_siteinfo_unknown);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            emitter.onNext(resource);
                            emitter.onComplete();
                        }
                    });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IconSubscriber(this, drawable, selectedUrl, button));
    }

    public void setSource(int sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }
}
