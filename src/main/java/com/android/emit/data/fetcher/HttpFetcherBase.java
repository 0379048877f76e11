/*
 * Turns a stream of server replies into a stream of their payloads. Subclasses produce parsed
 * FetcherResponse objects, and fetch unwraps each one, turning a non-zero errno into a
 * FetcherException error.
 */
package com.android.emit.data.fetcher;

import rx.Observable;
import rx.Subscriber;

abstract public class HttpFetcherBase<K,V> extends RetrofitFetcher<K,V> {
    /**
     * 执行获取和解析操作, 服务器按约定返回形式如下:
     * <pre>
     *     {"errno":0,"data":{},"errmsg":"Error Message"}
     * </pre>
     * errno非零时以{@link FetcherException}通知错误
     */
    @Override
    public Observable<V> fetch(K k) {
        Observable<FetcherResponse<V>> source = fetchAndParse(k);
        return source.lift(new Observable.Operator<V, FetcherResponse<V>>() {
            @Override
            public Subscriber<? super FetcherResponse<V>> call(final Subscriber<? super V> subscriber) {
                // Passing the downstream subscriber to the constructor shares its subscription, so
                // unsubscribing downstream also unsubscribes from the source.
                return new Subscriber<FetcherResponse<V>>(subscriber) {
                    private boolean error;

                    @Override
                    public void onCompleted() {
                        // After a content error has been sent, the source's later completion is
                        // dropped, so downstream receives only one terminal event.
                        if (!error) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures are wrapped as well, so errors from this
                        // operator arrive as FetcherException.
                        subscriber.onError(new FetcherException(e));
                    }

                    @Override
                    public void onNext(FetcherResponse<V> vFetcherResponse) {
                        if (vFetcherResponse.errno == FetcherResponse.RESULT_OK) {
                            subscriber.onNext(vFetcherResponse.data);
                        } else {
                            error = true;
                            subscriber.onError(new FetcherException(FetcherException.TYPE.CONTENT, vFetcherResponse.errno, vFetcherResponse.errmsg));
                        }
                    }
                };
            }
        });
    }

    abstract protected Observable<FetcherResponse<V>> fetchAndParse(K k);
}
