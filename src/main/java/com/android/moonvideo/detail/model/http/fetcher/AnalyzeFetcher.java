/*
 * Runs as a chain of Rx observables. fetch posts the first request, and next either ends with the
 * answer or fetches the page the server asked for, posts the result and calls itself on the new
 * answer. The same AnalyzeRequest is carried through every round, and its session and response
 * fields are overwritten before each buildOpPostData, so concatMap keeps the rounds strictly one
 * after another.
 */
package com.android.moonvideo.detail.model.http.fetcher;

import android.content.Context;
import android.text.TextUtils;

import com.android.emit.data.fetcher.RetrofitFetcher;
import com.android.moonvideo.core.OkHttpProvider;
import com.android.moonvideo.detail.model.UrlItemsList;
import com.android.moonvideo.detail.model.http.service.AnalyzeService;
import com.android.moonvideo.detail.model.http.service.DetailService;

import app.analyze.AnalyzeRequest;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;

/**
 * Resolves an episode to its stream URLs: posts the encoded request to /video/analysisV2. While
 * an answer asks the client to fetch a page itself (a non-zero opcode with the request to make and
 * the server's next location), it fetches that page as asked and posts its response back to the
 * next location, until an answer carries the URLs.
 */
public class AnalyzeFetcher extends RetrofitFetcher<AnalyzeRequest, UrlItemsList> {
    private final DetailService detailService;
    private final AnalyzeService analyzeService;

    public AnalyzeFetcher(Context context) {
        detailService = createRetrofit(OkHttpProvider.getOkHttpClient(context), "http://v.video-api.example").create(DetailService.class);
        // Third-party pages are taken as text, whatever their type.
        analyzeService = new Retrofit.Builder()
                .baseUrl("http://v.video-api.example")
                .client(OkHttpProvider.getThirdOkHttpClient(context))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(AnalyzeService.class);
    }

    @Override
    public Observable<UrlItemsList> fetch(AnalyzeRequest request) {
        // toRequestMap gives the first round's fields; later rounds send buildOpPostData instead.
        return detailService.analyze(request.toRequestMap()).concatMap(answer -> next(request, answer));
    }

    private Observable<UrlItemsList> next(AnalyzeRequest request, UrlItemsList answer) {
        // An opcode of 0, or no next location (null or empty), ends the chain with this answer as
        // the result.
        if (answer.opcode == 0 || TextUtils.isEmpty(answer.server.nextLocation)) {
            return Observable.just(answer);
        }
        UrlItemsList.Request asked = answer.request;
        // Any method other than POST, in any letter case, is fetched as a GET without a body.
        Observable<Response<String>> page = "POST".equalsIgnoreCase(asked.httpMethod)
                ? analyzeService.postThirdAnalyze(asked.url, asked.httpHeaders,
                RequestBody.create(MediaType.parse(contentType(asked)), asked.httpBody))
                : analyzeService.getThirdAnalyze(asked.url, asked.httpHeaders);
        // The whole Response, with its status and headers, is stored on the request along with the
        // answer that asked for it, then the next answer goes round again.
        return page.concatMap(response -> {
            request.session = answer;
            request.response = response;
            return detailService.postOwnAnalyze(answer.server.nextLocation, request.buildOpPostData());
        }).concatMap(nextAnswer -> next(request, nextAnswer));
    }

    private static String contentType(UrlItemsList.Request asked) {
        // Header names are matched ignoring case: content-type set to application/json gives
        // application/json; with no such header the body is sent as form data.
        for (java.util.Map.Entry<String, String> header : asked.httpHeaders.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return "application/x-www-form-urlencoded";
    }
}
