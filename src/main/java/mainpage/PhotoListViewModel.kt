/*
 * loadMore asks the service for the next page on an IO thread and folds the outcome into the
 * state. The companion factory builds the view model with a service from UnsplashApiFactory.
 */
package mainpage

import base.MvRxViewModel
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.ViewModelContext
import com.android.moonvideo.review.unsplash.model.Photo
import com.android.moonvideo.review.unsplash.model.UnsplashService
import io.reactivex.schedulers.Schedulers
import network.unsplash.UnsplashApiFactory

/**
 * photos accumulates every page loaded, newest first; request holds only the latest page's status.
 */
data class PhotoListState(
    val photos: List<Photo> = listOf(),
    val request: Async<List<Photo>> = Uninitialized
) : MvRxState

/**
 * The newest photos, a page of 10 at a time; the first page loads as soon as the view model is
 * created.
 */
class PhotoListViewModel(
    state: PhotoListState,
    val service: UnsplashService
) : MvRxViewModel<PhotoListState>(state) {

    init {
        loadMore()
    }

    fun loadMore() {
        withState {
            // Only one request runs at a time: while a page loads, further calls do nothing, so
            // fast scrolling cannot fetch a page twice.
            if (it.request is Loading) {
                return@withState
            }
            // The page number follows from the count held: 0 photos ask for page 1, 10 for page 2.
            // execute first sets request to Loading. On failure page() is null, so the photos stay
            // and request holds the error.
            service.photos("latest", it.photos.size / 10 + 1, 10)
                .subscribeOn(Schedulers.io())
                .execute { page -> copy(photos = photos + (page() ?: listOf()), request = page) }
        }
    }

    companion object : MvRxViewModelFactory<PhotoListViewModel, PhotoListState> {
        override fun create(viewModelContext: ViewModelContext, state: PhotoListState): PhotoListViewModel? {
            return PhotoListViewModel(state, UnsplashApiFactory.createUnsplashService())
        }
    }
}
