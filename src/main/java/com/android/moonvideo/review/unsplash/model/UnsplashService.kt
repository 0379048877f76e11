package com.android.moonvideo.review.unsplash.model

import qg.e_2
import qg.r_2
import rg.c_2

interface UnsplashService {
    @e_2(value = "photos")
    fun photos(
        @r_2(value = "order_by") orderBy: String = "latest",
        @r_2(value = "page") page: Int,
        @r_2(value = "per_page") perPage: Int
    ): c_2<List<Photo>>

    @e_2(value = "photos/random")
    fun random(@r_2(value = "collections") collections: String): c_2<Photo>

    @e_2(value = "collections/featured")
    fun category(
        @r_2(value = "page") page: Int,
        @r_2(value = "per_page") perPage: Int
    ): c_2<List<Category>>
}
