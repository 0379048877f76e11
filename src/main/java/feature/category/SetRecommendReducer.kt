/*
 * Reducer that replaces only recommendReq with the latest photo request status and keeps the other
 * fields unchanged.
 */
package feature.category

import com.airbnb.mvrx.Async
import com.android.moonvideo.review.unsplash.model.Photo

object SetRecommendReducer : Function2<CategoryListState, Async<Photo>, CategoryListState> {
  override fun invoke(
      categoryListState: CategoryListState,
      recommendPhotoAsync: Async<Photo>
  ): CategoryListState {

    return categoryListState.copy(
        recommendReq = recommendPhotoAsync
    )
  }

}
