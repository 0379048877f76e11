/*
 * Shows the text details of the current video: title, actors, area, type, year, then either a
 * rating or an update label, and the synopsis. It reads these from the VideoDetailViewModel shared
 * at activity scope and refills every view on each change. When it is the first page it also
 * inflates an ad placeholder.
 */
package com.android.moonvideo.detail.view.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.moonvideo.R;
import com.android.moonvideo.core.BaseFragment;
import com.android.moonvideo.detail.model.DetailInfo;
import com.android.moonvideo.detail.viewmodel.VideoDetailViewModel;

public class DetailIntroFragment extends BaseFragment {

    private VideoDetailViewModel mVideoDetailViewModel;

    private TextView mTvName;
    private TextView mTvActors;
    private TextView mTvArea;
    private TextView mTvType;
    private TextView mTvYear;
    private TextView mTvRating;
    private TextView mTvUpdateInfo;
    private TextView mTvIntro;
    private ViewStub mDetailAd;

    /**
     * Stores the page position under "indexId". initViews reads it back to decide whether the ad
     * stub is inflated.
     */
    public static DetailIntroFragment newInstance(int index) {
        DetailIntroFragment fragment = new DetailIntroFragment();
        Bundle args = new Bundle();
        args.putInt("indexId", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_detail_intro;
    }

    @Override
    protected void initViews(View view) {
        // Scoping to mAct rather than this gives the same VideoDetailViewModel that the other
        // detail fragments in the activity observe. One detail load therefore updates every one of
        // them.
        mVideoDetailViewModel = ViewModelProviders.of(mAct).get(VideoDetailViewModel.class);

        mTvName = view.findViewById(R.id.tv_name);
        mTvType = view.findViewById(R.id.tv_type);
        mTvArea = view.findViewById(R.id.tv_area);
        mTvYear = view.findViewById(R.id.tv_year);
        mTvActors = view.findViewById(R.id.tv_actor);
        mTvRating = view.findViewById(R.id.tv_rating);
        mTvUpdateInfo = view.findViewById(R.id.tv_update_info);
        mTvIntro = view.findViewById(R.id.tv_intro);
        mDetailAd = view.findViewById(R.id.detail_ad);

        // If no "indexId" was set, the default -1 skips the ad. The null check on the stub lets a
        // layout without detail_ad still work.
        int index = getArguments().getInt("indexId", -1);
        if (index == 0 && mDetailAd != null){
            mDetailAd.inflate();
        }

        mVideoDetailViewModel.getDetailInfo().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detailInfo) {
                // A null value resets every field, either to empty text or to its "unknown"
                // string, so nothing from a previous video stays on screen.
                if (detailInfo == null) {
                    mTvName.setText(null);
                    mTvActors.setText(R.string.detail_intro_actor_unknown);
                    mTvArea.setText(R.string.detail_intro_area_unknown);
                    mTvType.setText(R.string.detail_intro_type_unknown);
                    mTvYear.setText(R.string.detail_intro_year_unknown);
                    mTvRating.setText(R.string.detail_intro_rating_unknown);
                    mTvUpdateInfo.setText(R.string.detail_intro_update_unknown);
                    mTvIntro.setText(null);
                } else {
                    mTvName.setText(detailInfo.title);
                    // TextUtils.isEmpty treats both null and "" as missing. Each field then falls
                    // back to its "unknown" string instead of a formatted label with a blank
                    // value.
                    if (!TextUtils.isEmpty(detailInfo.actor)) {
                        mTvActors.setText(getString(R.string.detail_intro_actor, detailInfo.actor));
                    } else {
                        mTvActors.setText(R.string.detail_intro_actor_unknown);
                    }

                    if (!TextUtils.isEmpty(detailInfo.area)) {
                        mTvArea.setText(getString(R.string.detail_intro_area, detailInfo.area));
                    } else {
                        mTvArea.setText(R.string.detail_intro_area_unknown);
                    }

                    if (!TextUtils.isEmpty(detailInfo.type)) {
                        mTvType.setText(getString(R.string.detail_intro_type, detailInfo.type));
                    } else {
                        mTvType.setText(R.string.detail_intro_type_unknown);
                    }

                    if (!TextUtils.isEmpty(detailInfo.date)) {
                        mTvYear.setText(getString(R.string.detail_intro_year, detailInfo.date));
                    } else {
                        mTvYear.setText(R.string.detail_intro_year_unknown);
                    }

                    // Movies show a rating and hide the update label, and other types do the
                    // reverse. Visibility is set on both branches because the same views can be
                    // reused when a later value changes type.
                    if (detailInfo.isMovie()) {
                        mTvRating.setVisibility(View.VISIBLE);
                        mTvUpdateInfo.setVisibility(View.GONE);

                        // A rating of 0 or below is treated as absent. For example, 0 shows the
                        // "unknown" string, while 7.5 is formatted into detail_intro_rating.
                        if (detailInfo.rating > 0) {
                            mTvRating.setText(getString(R.string.detail_intro_rating, detailInfo.rating));
                        } else {
                            mTvRating.setText(R.string.detail_intro_rating_unknown);
                        }
                    } else {
                        mTvRating.setVisibility(View.GONE);
                        mTvUpdateInfo.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(detailInfo.updateLabel)) {
                            mTvUpdateInfo.setText(getString(R.string.detail_intro_update, detailInfo.updateLabel));
                        } else {
                            mTvUpdateInfo.setText(R.string.detail_intro_update_unknown);
                        }
                    }

                    mTvIntro.setText(detailInfo.intro);
                }
            }
        });
    }
}
