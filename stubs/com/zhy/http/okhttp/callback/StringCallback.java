// Stand-in for OkHttpUtils (com.zhy.http.okhttp): see OkHttpUtils.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** The answer's body as text. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
