/*
 * Each fetch is a plain GET whose whole URL and headers come from the UrlItem. The raw body comes
 * back unparsed as an Observable, sent through the client the player uses.
 */
package app.fetchers;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.detail.model.UrlItem;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Fetches a stream's HLS playlist as the player would: its URL as given, with its request headers.
 */
public class M3u8ContentFetcher extends RetrofitFetcher<UrlItem, ResponseBody> {
    /**
     * One fetcher is shared by the whole app, made on the first provideFetcher call.
     */
    private static M3u8ContentFetcher sFetcher;
    private final PlaylistService service;

    interface PlaylistService {
        @GET
        Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);
    }

    public M3u8ContentFetcher(Context context) {
        // Requests never use this base: in Retrofit, an absolute @Url replaces it.
        service = createRetrofit(OkHttpProvider.getExoPlayerOkHttpClient(context), "http://v.video-api.example")
                .create(PlaylistService.class);
    }

    @Override
    public Observable<ResponseBody> fetch(UrlItem item) {
        // Retrofit rejects a null header map, so requestHeaders must be set, even if it is empty.
        return service.get(item.url, item.requestHeaders);
    }

    @MainThread
    public static M3u8ContentFetcher provideFetcher(Context context) {
        if (sFetcher == null) {
            sFetcher = new M3u8ContentFetcher(context);
        }
        return sFetcher;
    }
}
