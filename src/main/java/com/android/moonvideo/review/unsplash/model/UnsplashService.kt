/*
 * Declares three Retrofit GET endpoints that return RxJava 2 Observables rather than the rx ones
 * the fetcher uses. They fetch a paged photo list sorted by order_by, one random photo filtered by
 * collections, and a paged list of featured collections read as Category.
 */
package com.android.moonvideo.review.unsplash.model

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface UnsplashService {
    @GET(value = "photos")
    fun photos(
        @Query(value = "order_by") orderBy: String = "latest",
        @Query(value = "page") page: Int,
        @Query(value = "per_page") perPage: Int
    ): Observable<List<Photo>>

    @GET(value = "photos/random")
    fun random(@Query(value = "collections") collections: String): Observable<Photo>

    @GET(value = "collections/featured")
    fun category(
        @Query(value = "page") page: Int,
        @Query(value = "per_page") perPage: Int
    ): Observable<List<Category>>
}
