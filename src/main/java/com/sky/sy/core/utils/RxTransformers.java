/*
 * The Handler's post serves as an Executor, so results queue on the main looper and run only as
 * that looper processes them.
 */
package com.sky.sy.core.utils;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RxTransformers {

    /**
     * Requests run on the io scheduler, results come back on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post));
    }
}
