/*
 * Property reference to CategoryListState.request, for code that selects that field of the state.
 */
package carousel

import feature.category.CategoryListState

val RequestProperty = CategoryListState::request
