package network.unsplash

import adapter.AdapterProvider
import calladapter.CallAdapterProvider
import client.ClientProvider
import com.android.moonvideo.review.unsplash.model.UnsplashService
import converter.ConverterProvider
import retrofit2.Retrofit

/**
 * A new Retrofit instance and service are built on every call.
 */
object UnsplashApiFactory {
  fun createUnsplashService(): UnsplashService {
    // Retrofit tries converter factories in the order added, so ConverterProvider is asked before
    // AdapterProvider.
    val retrofit = Retrofit.Builder()
        .client(ClientProvider.get())
        .baseUrl("https://api.unsplash.com")
        .addConverterFactory(ConverterProvider.get())
        .addCallAdapterFactory(CallAdapterProvider.get())
        .addConverterFactory(AdapterProvider.get())
        .build()
    return retrofit.create(UnsplashService::class.java)

  }
}
