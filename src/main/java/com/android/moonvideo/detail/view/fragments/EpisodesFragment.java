/*
 * Shows the episode list of a video detail screen as a grid and keeps the selected episode in step
 * with a VideoDetailViewModel shared through the host activity. Detail results arrive on three
 * feeds (initial load, site change, page change), and each goes to showDetailInfo, which stores
 * the latest detail, updates the page info layout and hands one page of episodes to
 * EpisodeAdapter. When the site list arrives, a saved local play position or the first episode is
 * selected. Taps call selectEpisode, which forwards to the view model, while episodeIndexLiveData
 * pushes an index back into the adapter. onCreate reads the arguments that newInstance stores.
 */
package com.android.moonvideo.detail.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import app.framework.BaseListFragment;

import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.model.Episode;
import com.android.moonvideo.detail.model.SiteInfo;
import com.android.moonvideo.detail.model.http.request.DetailInfoRequest;
import com.android.moonvideo.detail.view.layout.VideoPageInfoLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jaiscool.mvideo.R;

import detail.VideoDetailViewModel;

import app.record.VideoRecord;

import java.util.ArrayList;
import java.util.List;

public class EpisodesFragment extends BaseListFragment {
    private int videoType;
    private String videoId;
    /**
     * Holds -1 when the argument is absent; only the value 0 makes setEpisodes append an extra
     * highlighted item.
     */
    private int indexId;
    private VideoPageInfoLayout pageInfoLayout;
    /**
     * The last detail that had at least one episode; the site list observer reads it to pick the
     * first selection.
     */
    private DetailInfo detailInfo;

    private VideoDetailViewModel viewModel;

    @Override
    public BaseMultiItemQuickAdapter createAdapter() {
        return new EpisodeAdapter(mAct);
    }

    @Override
    public int getSpanCount() {
        // Video type 2 gets one column and every other type gets five; the string comparison
        // matches only when videoType is exactly 2.
        if ("2".equals(String.valueOf(videoType)))
            return 1;
        else
            return 5;
    }


    @Override
    public void initViews(View root) {
        super.initViews(root);

        // Scoped to the activity, so this fragment and other views of the same activity, such as
        // HorizontalDefinitionLayout, get the same view model instance.
        viewModel = ViewModelProviders.of(mAct).get(VideoDetailViewModel.class);

        // Replaces the adapter's load-more footer with one whose layout and view ids are all 0.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            protected int getLoadingViewId() {
                return 0;
            }

            @Override
            protected int getLoadFailViewId() {
                return 0;
            }

            @Override
            protected int getLoadEndViewId() {
                return 0;
            }
        });

        pageInfoLayout = root.findViewById(R.id.layout_video_page_info);
        // Takes the videoType and videoId read from the arguments in onCreate.
        pageInfoLayout.setSource(videoType, videoId);

        // The three detail feeds share one handler. The type argument (0 main, 1 site change,
        // 2 page change) controls binding and whether the first episode is auto-selected.
        viewModel.getDetailLiveData().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                showDetailInfo(DetailInfoRequest.REFRESH_TYPE_LOAD, detailInfo);
            }
        });

        viewModel.getSiteRefreshDetailLiveData().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                showDetailInfo(DetailInfoRequest.REFRESH_TYPE_SITE_CHANGE, detailInfo);
            }
        });
        viewModel.getPageRefreshDetailLiveData().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo pageDetailInfo) {
                showDetailInfo(DetailInfoRequest.REFRESH_TYPE_PAGE_CHANGE, pageDetailInfo);
            }
        });

        // A selection is only made once sites exist and a detail with episodes has been stored. If
        // playback was saved locally at episode n (with 0 < n < total, on the loaded page), that
        // index is restored. Otherwise the first episode is selected.
        viewModel.getSiteListLiveData().observe(this, new Observer<List<SiteInfo>>() {
            @Override
            public void onChanged(@Nullable List<SiteInfo> siteInfos) {
                if (siteInfos != null && siteInfos.size() > 0) {
                    // A failure while selecting is printed, and no selection is made.
                    try {
                        if (detailInfo != null && detailInfo.episodes.size() > 0) {
                            VideoRecord info = viewModel.getLocalPlayInfo();
                            EpisodeAdapter adapter = (EpisodeAdapter) mAdapter;
                            // The loaded page starts at episode pageSize * pageNumber.
                            int index = info == null ? -1 : info.episodeNum - adapter.pageSize * adapter.pageNumber;
                            // Example: with pageSize 50, adapter pageNumber 1 and a saved
                            // episodeNum 57, index is 7, so the episode at list position 7 is
                            // passed along with the absolute number 57.
                            if (info != null && info.episodeNum > 0 && detailInfo.total > info.episodeNum && index >= 0 && index < detailInfo.episodes.size()) {
                                adapter.selectEpisode(info.episodeNum, detailInfo.episodes.get(index));
                            } else {
                                adapter.selectEpisode(0, detailInfo.episodes.get(0));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The pushed value is an absolute episode index, matched in convert against pageSize *
        // pageNumber + position. Only the highlight is redrawn and viewModel.selectEpisode is not
        // called, so this observer does not feed back into the view model.
        viewModel.episodeIndexLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    if (mAdapter instanceof EpisodeAdapter) {
                        ((EpisodeAdapter) mAdapter).selectedIndex = integer;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_episodes;
    }

    /**
     * Pull-to-refresh and load-more do nothing here; new pages arrive only through the page-change
     * feed.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoType = getArguments().getInt("videoType");
            // getInt with no default gives videoType 0 when the key is missing, while indexId
            // falls back to -1.
            indexId = getArguments().getInt("indexId", -1);
            videoId = getArguments().getString("videoId");
        }
    }

    /**
     * Stores the three values under the keys that onCreate reads back, so the key strings must
     * match in both places.
     */
    public static EpisodesFragment newInstance(int videoType, String videoId, int indexid) {
        EpisodesFragment fragment = new EpisodesFragment();
        Bundle args = new Bundle();
        args.putInt("videoType", videoType);
        args.putString("videoId", videoId);
        args.putInt("indexId", indexid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty or null data is ignored, except on the main feed (type 0), where it clears the list.
     * An empty site or page change result leaves the current episodes in place.
     */
    private void showDetailInfo(int refreshType, DetailInfo data) {
        if (data != null && data.episodes.size() > 0) {
            detailInfo = data;
            pageInfoLayout.bindDetail(refreshType, data);
            // Another site always starts at its first episode.
            if (DetailInfoRequest.REFRESH_TYPE_SITE_CHANGE == refreshType) {
                ((EpisodeAdapter) mAdapter).selectEpisode(0, detailInfo.episodes.get(0));
            }

            // The feed's page number counts from 1, and the adapter offset counts from 0. Only
            // positive values are decremented, and the shared data object keeps its own value, so
            // the same object can be delivered again.
            int pageNum = data.pageNum;
            if (pageNum > 0) {
                pageNum = pageNum - 1;
            }
            ((EpisodeAdapter) mAdapter).setEpisodes(data.pageSize, pageNum, data.episodes);

            // The whole page is delivered at once, so load-more is ended right after binding.
            mAdapter.loadMoreEnd();
        } else if (refreshType == DetailInfoRequest.REFRESH_TYPE_LOAD) {
            mAdapter.setNewData(null);
        }
    }

    /**
     * Binds one page of episodes. selectedIndex is an absolute episode number across pages, while
     * list positions count from 0 within the page, so every comparison adds pageSize * pageNumber.
     * It is an inner class because it reads the fragment's indexId, viewModel and getSpanCount.
     */
    public class EpisodeAdapter extends BaseMultiItemQuickAdapter<Episode, BaseViewHolder> {
        public int selectedIndex = 0;
        private int pageSize;
        private int pageNumber;

        public EpisodeAdapter(Activity mAct) {
            super(null);

            // Layouts are registered for item types 0, 1 and 3, but convert binds only types 0 and
            // 1.
            addItemType(0, R.layout.layout_item_episode);
            addItemType(1, R.layout.layout_item_episode_variety);
            addItemType(3, R.layout.layout_item_ad_frame_detail);

            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    Episode episode = EpisodeAdapter.this.getItem(position);
                    if (episode == null) return -1;
                    if (episode.getItemType() == 3) {
                        // A type 3 item fills a whole row: one column when videoType is 2,
                        // otherwise five.
                        return getSpanCount();
                    }
                    return 1;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, Episode item) {
            switch (item.getItemType()) {
                case 0:
                    TextView textView = helper.getView(R.id.tv_episode);
                    // The label is the 1-based absolute number. For example, with pageSize 30 and
                    // pageNumber 2, the item at position 4 shows 65.
                    textView.setText(String.valueOf(pageSize * pageNumber + helper.getAdapterPosition() + 1));

                    if (pageSize * pageNumber + helper.getAdapterPosition() == selectedIndex) {
                        textView.setSelected(true);
                    } else {
                        textView.setSelected(false);
                    }

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens rather than at bind
                            // time, so it stays correct if items move.
                            selectEpisode(pageSize * pageNumber + helper.getAdapterPosition(), item);
                        }
                    });
                    break;
                case 1:
                    ((TextView) helper.getView(R.id.tv_time)).setText(item.date);

                    TextView title = helper.getView(R.id.tv_title);
                    title.setText(item.title);


                    // Same absolute-index test as type 0, applied to the title instead of the
                    // number cell.
                    if (pageSize * pageNumber + helper.getAdapterPosition() == selectedIndex) {
                        title.setSelected(true);
                    } else {
                        title.setSelected(false);
                    }

                    helper.getView(R.id.fl_episode_variety).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectEpisode(pageSize * pageNumber + helper.getAdapterPosition(), item);
                        }
                    });
                    break;
            }

        }

        /**
         * When indexId is 0, an extra item is appended to a copy of the caller's list before
         * binding, so the caller's list stays as it was.
         */
        public void setEpisodes(int pageSize, int pageNumber, List<Episode> data) {
            // These two values must be set before setNewData, because binding computes the page
            // offset from them.
            this.pageSize = pageSize;
            this.pageNumber = pageNumber;

            if (indexId == 0) {
                Episode episode = new Episode();
                episode.highlighted = true;
                data = new ArrayList<>(data);
                data.add(episode);
            }

            setNewData(data);
        }

        /**
         * Callers pass an absolute index. The whole list is redrawn so the old highlight clears,
         * and then the view model is told the new choice.
         */
        public void selectEpisode(int index, Episode episode) {
            selectedIndex = index;

            notifyDataSetChanged();

            viewModel.selectEpisode(index, episode);
        }
    }
}
