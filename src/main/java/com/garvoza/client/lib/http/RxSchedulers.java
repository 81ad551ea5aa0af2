/*
 * Supplies stream transformers that run upstream work on the IO scheduler and deliver results on
 * the Android main thread.
 */
package com.garvoza.client.lib.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> io_main() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ts also unwraps the envelope on the IO thread. Code 1 passes through, and any other code
     * becomes a DataException carrying the server msg and code, so the stream ends in onError on
     * the main thread.
     */
    public static <T extends BaseRes> ObservableTransformer<T, T> ts() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .map(res->{
                    if (res == null) {
                        throw new DataException("数据为空",-999);
                    }
                    if (res.code != 1) {
                        throw new DataException(res.msg, res.code);
                    }
                    return res;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
