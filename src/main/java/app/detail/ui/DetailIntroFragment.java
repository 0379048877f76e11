/*
 * Shows a video's text summary in a detail tab. The fragment finds its TextViews, takes the
 * activity-scoped VideoDetailViewModel and observes its detail LiveData. Each new DetailInfo
 * rewrites the visible fields, and each empty value falls back to an "unknown" string resource. A
 * null detail resets every field. Movies show the rating line and hide the update line, while
 * other types do the reverse; the tab index passed to newInstance decides whether the ad stub is
 * inflated.
 */
package app.detail.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.framework.BaseTabFragment;
import com.android.moonvideo.detail.model.DetailInfo;
import com.jaiscool.mvideo.R;
import detail.VideoDetailViewModel;

public class DetailIntroFragment extends BaseTabFragment {
    private VideoDetailViewModel viewModel;
    private TextView nameView;
    private TextView typeView;
    private TextView areaView;
    private TextView yearView;
    private TextView actorView;
    private TextView ratingView;
    private TextView updateView;
    private TextView introView;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_detail_intro;
    }

    @Override
    public void initViews(View rootView) {
        // Scoping the ViewModel to the activity rather than the fragment means this tab observes
        // the same detail LiveData as every other fragment of that activity.
        viewModel = ViewModelProviders.of(mAct).get(VideoDetailViewModel.class);
        nameView = rootView.findViewById(R.id.tv_name);
        typeView = rootView.findViewById(R.id.tv_type);
        areaView = rootView.findViewById(R.id.tv_area);
        yearView = rootView.findViewById(R.id.tv_year);
        actorView = rootView.findViewById(R.id.tv_actor);
        ratingView = rootView.findViewById(R.id.tv_rating);
        updateView = rootView.findViewById(R.id.tv_update_info);
        introView = rootView.findViewById(R.id.tv_intro);
        ViewStub vsDetailAD = rootView.findViewById(R.id.detail_ad);
        // Arguments are expected to come from newInstance; when the key is missing the index
        // defaults to -1. Only the tab at index 0 inflates the ad stub, and the null check covers
        // a layout that has no stub with that id.
        if (getArguments().getInt("indexId", -1) == 0 && vsDetailAD != null) {
            vsDetailAD.inflate();
        }
        // Bound to this fragment's lifecycle, so updates stop once it is destroyed, and a value
        // already held by the LiveData is delivered when the observer becomes active.
        viewModel.getDetailLiveData().observe(this, new Observer<DetailInfo>() {
            @Override
            public void onChanged(@Nullable DetailInfo detail) {
                // A null detail clears the name and intro and puts every labelled field back to
                // its "unknown" text, so nothing from a previous video stays on screen.
                if (detail == null) {
                    nameView.setText(null);
                    actorView.setText(R.string.detail_intro_actor_unknown);
                    areaView.setText(R.string.detail_intro_area_unknown);
                    typeView.setText(R.string.detail_intro_type_unknown);
                    yearView.setText(R.string.detail_intro_year_unknown);
                    ratingView.setText(R.string.detail_intro_rating_unknown);
                    updateView.setText(R.string.detail_intro_update_unknown);
                    introView.setText(null);
                    return;
                }
                nameView.setText(detail.title);
                // TextUtils.isEmpty treats both null and "" as missing; a value such as an actor
                // list is passed as the format argument of the labelled string resource.
                if (!TextUtils.isEmpty(detail.actor)) {
                    actorView.setText(getString(R.string.detail_intro_actor, detail.actor));
                } else {
                    actorView.setText(R.string.detail_intro_actor_unknown);
                }
                if (!TextUtils.isEmpty(detail.area)) {
                    areaView.setText(getString(R.string.detail_intro_area, detail.area));
                } else {
                    areaView.setText(R.string.detail_intro_area_unknown);
                }
                if (!TextUtils.isEmpty(detail.type)) {
                    typeView.setText(getString(R.string.detail_intro_type, detail.type));
                } else {
                    typeView.setText(R.string.detail_intro_type_unknown);
                }
                if (!TextUtils.isEmpty(detail.date)) {
                    yearView.setText(getString(R.string.detail_intro_year, detail.date));
                } else {
                    yearView.setText(R.string.detail_intro_year_unknown);
                }
                // Exactly one of the rating and update lines is visible; the hidden one keeps
                // whatever text it last had.
                if (detail.isMovie()) {
                    ratingView.setVisibility(View.VISIBLE);
                    updateView.setVisibility(View.GONE);
                    // A rating of 0 or below counts as missing, so 0 shows the unknown text while
                    // 7.5 is formatted into the rating string.
                    if (detail.rating > 0) {
                        ratingView.setText(getString(R.string.detail_intro_rating, detail.rating));
                    } else {
                        ratingView.setText(R.string.detail_intro_rating_unknown);
                    }
                } else {
                    ratingView.setVisibility(View.GONE);
                    updateView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detail.updateLabel)) {
                        updateView.setText(getString(R.string.detail_intro_update, detail.updateLabel));
                    } else {
                        updateView.setText(R.string.detail_intro_update_unknown);
                    }
                }
                // The intro is set as-is, so a null intro clears the view.
                introView.setText(detail.intro);
            }
        });
    }

    /**
     * Stores the tab index under "indexId", the key initViews reads; index 0 is the tab that gets
     * the ad.
     */
    public static DetailIntroFragment newInstance(int indexId) {
        DetailIntroFragment fragment = new DetailIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("indexId", indexId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
