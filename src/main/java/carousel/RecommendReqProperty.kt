/*
 * Property reference to CategoryListState.recommendReq, for code that selects that field of the
 * state.
 */
package carousel

import feature.category.CategoryListState

val RecommendReqProperty = CategoryListState::recommendReq
