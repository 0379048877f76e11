/*
 * Gives every service the same Retrofit setup, so each caller only picks its client and base URL.
 */
package api;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of a service at baseUrl: Gson bodies, RxJava calls.
 */
public class RetrofitFactory {

    /**
     * Retrofit's builder throws unless the base URL's path ends in a slash, which a bare host
     * does; each call makes its own Gson.
     */
    public static Retrofit create(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
