/*
 * Builds the main page from two activity-scoped view models: a category carousel, a list of photos
 * and a trailing loading row, plus a separate recommended-photo layout. The Epoxy controller runs
 * again whenever either state changes, and bound load-more items request further pages.
 * onCreateView must resolve recommendPhotoLayout before onViewCreated subscribes, and
 * onDestroyView empties the Handler created in onViewCreated.
 */
package com.android.moonvideo.review.unsplash.view

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.mvrx.activityViewModel
import com.android.moonvideo.core.mvrx.LoadingRow
import com.android.moonvideo.core.mvrx.MvRxEpoxyController
import com.android.moonvideo.review.unsplash.model.Category
import com.jaiscool.mvideo.R
import base.BaseEpoxyFragment
import base.LoadingRowModel_
import base.withMvRxStates
import carousel.CarouselCategoryItemModel
import carousel.CarouselLoadMoreModel
import carousel.CategoryCarouselModel
import carousel.RatioPhotoRowModel
import carousel.SectionHeaderRowModel
import feature.category.CategoryListState
import feature.category.CategoryViewModel
import mainpage.PhotoListState
import mainpage.PhotoListViewModel
import com.alibaba.android.arouter.launcher.ARouter

class PhotoListFragment : BaseEpoxyFragment() {

    private val categoryListViewModel: CategoryViewModel by activityViewModel()

    private val photoListViewModel: PhotoListViewModel by activityViewModel()

    private lateinit var recommendPhotoLayout: RecommendPhotoLayout
    private lateinit var uiHandler: Handler

    override val layoutRes: Int
        get() = R.layout.fragment_main_page

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        recommendPhotoLayout = view.findViewById(R.id.layout_recommend_photo)!!
        return view
    }

    override fun onDestroyView() {
        uiHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        uiHandler = Handler()
        // Each time a recommended photo arrives, it is shown and subscribeRandomPhoto is scheduled
        // 30 seconds later. onDestroyView clears any call still pending.
        asyncSubscribe(categoryListViewModel, CategoryListState::recommendReq) { photo ->
            recommendPhotoLayout.setPhoto(photo)
            uiHandler.postDelayed({ categoryListViewModel.subscribeRandomPhoto() }, 30000L)
        }
        // Scrolls back to the top of the list whenever a category request succeeds.
        asyncSubscribe(categoryListViewModel, CategoryListState::request) { categories ->
            categories.size
            recyclerView.scrollToPosition(0)
        }
    }

    override fun buildEpoxyController(): MvRxEpoxyController = withMvRxStates(
        categoryListViewModel,
        photoListViewModel
    ) { state: CategoryListState, uiState: PhotoListState ->
        if (state.categories.isNotEmpty()) {
            SectionHeaderRowModel().apply {
                // The string resource id doubles as the model id.
                id(R.string.section_expore)
                setTitleRes(R.string.section_expore)
            }.addTo(this)

            CategoryCarouselModel().apply {
                id("carousel")
                // Showing 1.1 views lets the next card peek in at the edge.
                setNumViewsToShowOnScreen(1.1f)
            }.setModels(state.categories.map { category ->
                CarouselCategoryItemModel().apply {
                    id(category.id)
                    setCarouselItem(category)
                }
            }.plus(CarouselLoadMoreModel().apply {
                // The id includes the current count, for example loading10 and then loading20.
                // Each new page therefore yields a new model, and Epoxy binds it again, which
                // fires another subscribeCategories.
                id("loading${state.categories.size}")
                setCarouselItem(Category("loading",  "loadingTitle"))
                onBind { model, _: CarouselLoadMore?, _ -> categoryListViewModel.subscribeCategories() }
            })).addTo(this)
        }
        if (uiState.photos.isNotEmpty()) {
            SectionHeaderRowModel().apply {
                id(R.string.section_new)
                setTitleRes(R.string.section_new)
            }.addTo(this)
            uiState.photos.forEach { photo ->
                RatioPhotoRowModel().apply {
                    id(photo.id)
                    setPhoto(photo)
                    // Opens the image viewer route with the regular and thumbnail URLs. Either
                    // extra is null when the photo has no urls.
                    setOnImageClickListener {
                        ARouter.getInstance()
                            .build("/moon/imageviewer")
                            .withString("url", photo.urls?.regular)
                            .withString("thumbnailUrl", photo.urls?.thumb)
                            .navigation()
                    }
                }.addTo(this)
            }
        }
        LoadingRowModel_().apply {
            // The size-based id gives a fresh model after each page grows the list, so the row is
            // treated as new and its listener can request the next page through loadMore.
            id("loading${uiState.photos.size}")
            listener { model, view: LoadingRow?, index -> photoListViewModel.loadMore() }
        }.addTo(this)
    }
}
