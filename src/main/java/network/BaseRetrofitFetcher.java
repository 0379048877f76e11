package network;

import com.google.gson.GsonBuilder;

import lg.r_2;

import mg.h_2;

import uf.d0_2;

public abstract class BaseRetrofitFetcher<K, V> implements Fetcher<K, V> {
    /**
     * Builds r_2 from baseUrl and client, then registers a Gson converter with default settings
     * and the h_2 adapter; r_2.b's a(...) calls overload on argument type.
     */
    public r_2 createRetrofit(d0_2 client, String baseUrl) {
        r_2.b builder = new r_2.b();
        builder.a(baseUrl);
        builder.a(client);
        builder.a(og.a.a(new GsonBuilder().create()));
        builder.a(h_2.a());
        return builder.a();
    }
}
