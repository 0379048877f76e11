package feature.category

import base.MvRxViewModel
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.android.moonvideo.review.unsplash.model.UnsplashService
import io.reactivex.schedulers.Schedulers
import network.unsplash.UnsplashApiFactory

/**
 * Both loads start as soon as the view model is created.
 */
class CategoryViewModel(
    state: CategoryListState,
    val service: UnsplashService
) : MvRxViewModel<CategoryListState>(state) {

  init {
    subscribeCategories()

    subscribeRandomPhoto()
  }

  fun subscribeCategories() {

    withState {
      // Skipping while Loading keeps one page in flight, so a page is not appended twice. With 25
      // categories loaded, the next request asks for page 4.
      if (it.request is Loading) {
        return@withState
      }

      // Pages of 10 categories; the next page follows the ones already loaded.
      service.category((it.categories.size + 9) / 10 + 1, 10)
          .subscribeOn(Schedulers.io())
          .execute(AppendCategoriesReducer)

    }

  }

  fun subscribeRandomPhoto() {


    withState { state ->


      if (state.recommendReq is Loading) {
        return@withState
      }

      service.random("").subscribeOn(Schedulers.io()).execute(SetRecommendReducer)
    }
  }

  companion object : MvRxViewModelFactory<CategoryViewModel, CategoryListState> {
    override fun create(
        viewModelContext: ViewModelContext,
        state: CategoryListState
    ): CategoryViewModel? {
      return CategoryViewModel(state,UnsplashApiFactory.createUnsplashService())
    }

    override fun initialState(viewModelContext: ViewModelContext): CategoryListState? {
      return super.initialState(viewModelContext)


    }
  }
}
