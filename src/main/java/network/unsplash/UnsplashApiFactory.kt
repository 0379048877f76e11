/*
 * Builds an UnsplashService from a new Retrofit instance on each call, so callers that need one
 * shared service must keep the result. The instance uses the app's third-party OkHttp client, the
 * Unsplash API base URL, Gson for bodies and an RxJava2 call adapter. That adapter lets the
 * service methods return Rx types, which callers can schedule with subscribeOn.
 */
package network.unsplash

import com.android.moonvideo.MoonVideoApp
import com.android.moonvideo.core.OkHttpProvider
import com.android.moonvideo.review.unsplash.model.UnsplashService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object UnsplashApiFactory {
  fun createUnsplashService(): UnsplashService {
    // Retrofit tries converter factories in the order added, so the first Gson converter answers
    // every type.
    val retrofit = Retrofit.Builder()
        .client(OkHttpProvider.getThirdOkHttpClient(MoonVideoApp.app))
        .baseUrl("https://api.unsplash.com")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    return retrofit.create(UnsplashService::class.java)

  }
}
