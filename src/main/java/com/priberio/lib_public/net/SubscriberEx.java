/*
 * Base RxJava 1 subscriber that requires a RequestOptions and unsubscribes whenever its caller is
 * no longer alive, checked at start and again on completion or error. Subclasses must call super
 * in every overridden callback, as @CallSuper marks.
 */
package com.priberio.lib_public.net;

import androidx.annotation.CallSuper;

import com.priberio.lib_public.util.CheckUtils;

import rx.Subscriber;

//自定义的 Subscriber抽象类
public abstract class SubscriberEx<T> extends Subscriber<T> {
    protected final RequestOptions mRequestOptions;

    public SubscriberEx(RequestOptions requestOptions) {
        if (requestOptions == null) {
            throw new IllegalArgumentException("RequestOptions cannot be null");
        }
        mRequestOptions = requestOptions;
        mRequestOptions.isLoading();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

        // Unsubscribing here, before any item arrives, drops results meant for a caller that is
        // gone.
        if (!CheckUtils.checkAlive(mRequestOptions.getCaller())) {
            unsubscribe();
        }
    }

    private void onFinish() {
        if (!CheckUtils.checkAlive(mRequestOptions.getCaller())) {
            unsubscribe();
        }
    }

    @CallSuper
    @Override
    public void onCompleted() {
        onFinish();
    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        onFinish();
    }

    @CallSuper
    @Override
    public void onNext(T t) {
    }
}
