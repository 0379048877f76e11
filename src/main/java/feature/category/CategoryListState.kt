/*
 * Immutable screen state holding the loaded categories, the Async status of the category page
 * request and of the recommended photo request. The defaults are an empty list and Uninitialized
 * for both requests, and copies are made by the reducers.
 */
package feature.category

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.android.moonvideo.review.unsplash.model.Category
import com.android.moonvideo.review.unsplash.model.Photo

data class CategoryListState(
    val categories: List<Category> = listOf(),
  val request: Async<List<Category>> = Uninitialized,
  val recommendReq: Async<Photo> = Uninitialized
) : MvRxState {
  override fun toString(): String {
    return "CategoryListState(categroryList=$categories, request=$request, recommendReq=$recommendReq)"
  }
}
