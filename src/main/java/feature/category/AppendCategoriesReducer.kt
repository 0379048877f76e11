/*
 * Reducer that stores the latest category request and appends its result to the loaded list. While
 * the request is not a success, categoriesAsync() yields null, so only request changes and the
 * list stays as it was.
 */
package feature.category

import com.airbnb.mvrx.Async
import com.android.moonvideo.review.unsplash.model.Category

object AppendCategoriesReducer : Function2<CategoryListState, Async<List<Category>>, CategoryListState> {
  override fun invoke(
      categoryListState: CategoryListState,
      categoriesAsync: Async<List<Category>>
  ): CategoryListState {

    return categoryListState.copy(
        categories = categoryListState.categories + (categoriesAsync() ?: listOf()),
        request = categoriesAsync)
  }

}
