/*
 * Reports a share event by passing the request's p, dataId, dataType and position fields to the
 * report call and returning the parsed ShareInfoReport as an Observable. One lazily created
 * instance is reused, built on the shared OkHttp client with an 800 ms connect timeout and 400 ms
 * read and write timeouts.
 */
package com.android.moonvideo.share.model.http.fetcher;

import android.content.Context;

import androidx.annotation.MainThread;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.share.model.ShareInfoReport;
import com.android.moonvideo.share.model.http.request.ShareReportRequest;
import com.android.moonvideo.share.model.http.service.AppService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import rx.Observable;
import rx.schedulers.Schedulers;

public class AppShareFetcher extends RetrofitFetcher<ShareReportRequest, ShareInfoReport> {

    private final AppService appService;
    private static AppShareFetcher sFetcher;

    public AppShareFetcher(Context mContext) {
        super();
        OkHttpClient client = OkHttpProvider.getOkHttpClient(mContext).newBuilder()
                .connectTimeout(800, TimeUnit.MILLISECONDS)
                .readTimeout(400, TimeUnit.MILLISECONDS)
                .writeTimeout(400, TimeUnit.MILLISECONDS)
                .build();
        Retrofit retrofit = createRetrofit(client, "http://v.service.example");
        appService = retrofit.create(AppService.class);

    }

    @MainThread
    public static AppShareFetcher provideFetcher(Context mContext) {
        if (sFetcher == null) {
            sFetcher = new AppShareFetcher(mContext);
        }
        return sFetcher;
    }

    @Override
    public Observable<ShareInfoReport> fetch(ShareReportRequest request) {
        // Runs on the io scheduler; unlike AppInstallFetcher the fields are sent as they are, with
        // no common parameters or encoding.
        return appService.report(request.p, request.dataId, request.dataType, request.position).
                subscribeOn(Schedulers.io());
    }
}
