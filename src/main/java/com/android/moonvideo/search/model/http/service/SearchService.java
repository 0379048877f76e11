/*
 * Declares the Retrofit endpoints of the search backend, each returning an RxJava Observable that
 * emits the parsed response. Suggestions and hot words both come back as KeywordItemList. Video
 * search takes the keyword, paging, a time cursor and a channel as query parameters.
 */
package com.android.moonvideo.search.model.http.service;

import com.android.moonvideo.search.model.KeywordItemList;
import com.android.moonvideo.search.model.SearchResults;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchService {
    //input: keyword 搜索关键词，page 页号，pageSize 每页大小
    //output: KeywordItemList
    @GET("/search/autoHint")
    Observable<KeywordItemList> getSuggests(@Query("keyword") String keyword,
                                                  @Query("page") int page,
                                                  @Query("pageSize") int pageSize);

    /**
     * Sends no query parameters.
     */
    @GET("/search/listKeywords")
    Observable<KeywordItemList> getHotwords();

    /**
     * Query names mirror the fields of SearchRequest; when paging, the results fragment passes the
     * toTime taken from the previous SearchResults.
     */
    @GET("/search/video")
    Observable<SearchResults> getSearchResults(@Query("keyword") String keyword,
                                               @Query("page") int page,
                                               @Query("pageSize") int pageSize,
                                               @Query("toTime") String toTime,
                                               @Query("channelId") String channelId);

}
