/*
 * Lazily builds three shared OkHttp clients, each guarded by its own lock with a double-checked
 * null test. All three add the Stetho network interceptor. The intercepted client also runs
 * CommonHeaderInterceptor and then HostReplaceInterceptor as application interceptors. Because of
 * that order, host replacement and URL signing see the URL with the common parameters already
 * appended.
 */
package app.framework;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;

public class HttpClientProvider {

    public static transient OkHttpClient interceptedClient;

    public static transient OkHttpClient plainClient;

    public static transient OkHttpClient stethoClient;

    /**
     * Separate zero-length arrays act as monitors, so building one client never blocks a thread
     * building another.
     */
    public static byte[] interceptorLock = new byte[0];
    public static byte[] plainLock = new byte[0];
    public static byte[] stethoLock = new byte[0];

    public static OkHttpClient getStethoClient(Context ctx) {
        if (stethoClient == null) {
            synchronized (stethoLock) {
                if (stethoClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.addNetworkInterceptor(new StethoInterceptor());
                    stethoClient = builder.build();
                }
            }
        }
        return stethoClient;
    }

    public static OkHttpClient getInterceptedClient(Context ctx) {
        if (interceptedClient == null) {
            synchronized (interceptorLock) {
                if (interceptedClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Only the first caller's context reaches this interceptor; later calls reuse
                    // the built client.
                    builder.addInterceptor(new CommonHeaderInterceptor(ctx));
                    builder.addInterceptor(new HostReplaceInterceptor());
                    builder.addNetworkInterceptor(new StethoInterceptor());
                    interceptedClient = builder.build();
                }
            }
        }
        return interceptedClient;
    }

    public static OkHttpClient getPlainClient(Context ctx) {
        if (plainClient == null) {
            synchronized (plainLock) {
                if (plainClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.addNetworkInterceptor(new StethoInterceptor());
                    plainClient = builder.build();
                }
            }
        }
        return plainClient;
    }
}
