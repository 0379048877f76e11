package com.android.moonvideo.review.model.http.service;

import com.android.moonvideo.review.model.ZalbeRenBean;

import qg.e_2;
import qg.v_2;

import rg.c_2;

public interface ZalbeRenService {
    /**
     * The whole request URL comes from the url argument instead of a fixed path.
     */
    @e_2
    c_2<ZalbeRenBean> loadList(@v_2 String url);
}
