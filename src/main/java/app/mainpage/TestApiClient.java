/*
 * Builds its own content service without the network holder. The constructor sets up a client
 * builder with a context interceptor and a client interceptor, sets the base address, a Gson
 * converter and a call adapter, then creates the service. getInstance builds one shared instance
 * on first call, and fetchTest forwards a tag to the service's test request.
 */
package app.mainpage;

import androidx.annotation.MainThread;

import com.android.moonvideo.MoonVideoApp;
import com.android.moonvideo.mainpage.model.DTest;
import com.google.gson.GsonBuilder;

import http.ClientInterceptor;
import http.ContextInterceptor;

import lg.r_2;

import mg.h_2;

import uf.d0_2;

import contentapi.ContentApi;

public class TestApiClient {

    public static TestApiClient instance;

    public final ContentApi service;

    public TestApiClient() {

        r_2.b builder = new r_2.b();

        d0_2.b okBuilder = new d0_2.b();
        // MoonVideoApp.appContext is read here, so it has to be set before the first getInstance
        // call.
        okBuilder.a(new ContextInterceptor(MoonVideoApp.appContext));
        okBuilder.a(new ClientInterceptor());
        builder.a(okBuilder.a());
        builder.a("http://api.videoservice.example");
        // set to gson client
        builder.a(og.a.a(new GsonBuilder().create()));
        // set the rx call adapter
        builder.a(h_2.a());
        service = builder.a().a(ContentApi.class);
    }

    @MainThread
    public static TestApiClient getInstance() {
        if (instance == null) {
            instance = new TestApiClient();
        }
        return instance;
    }

    public lg.b<DTest> fetchTest (String tag ) {
        return service.getTest(tag);
    }
}
