/*
 * Small shared helpers: access to the greyscale filter, a check that returns an activity only
 * while it is still usable, and a Retrofit factory set up with Gson conversion and RxJava call
 * adaptation.
 */
package app.util2

import androidx.fragment.app.FragmentActivity
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

val colorFilterGrey get() = colorFilterLazy.value

/**
 * Returns null once the activity is finishing or destroyed, so callers can skip UI work with a
 * safe call.
 */
fun FragmentActivity.nullIfDestroyed(): FragmentActivity? {
    return if (isFinishing || isDestroyed) {
        null
    } else {
        this
    }
}

fun createRetrofit(client: OkHttpClient, baseUrl: String): Retrofit {
    return with(Retrofit.Builder()) {
        baseUrl(baseUrl)
        client(client)
        addConverterFactory(GsonConverterFactory.create(GsonBuilder()
            .create()))
        addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        build()
    }
}
