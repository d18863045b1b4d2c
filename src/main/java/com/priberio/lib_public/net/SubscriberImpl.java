/*
 * Turns each BaseResultBean into one call of onSuccess or onFailure(code, message). A
 * NullPointerException becomes -1001 with a network-unavailable text, and any other error or a
 * null result becomes -1000. A nonzero code is passed on with the server message or a busy
 * fallback. Subclasses override only the hooks they need.
 */
package com.priberio.lib_public.net;

import android.text.TextUtils;
import android.util.Log;

public abstract class SubscriberImpl<T extends BaseResultBean> extends SubscriberEx<T> {

    public SubscriberImpl(RequestOptions requestOptions) {
        super(requestOptions);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        e.printStackTrace();

        if (e instanceof NullPointerException) {
            onFailure("-1001", "网络不可用, 请检查网络!");
        } else {
            onFailure("-1000", "请求异常，请重试");
        }
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);

        if (t == null) {
            Log.i("SubscriberImpl","SubscriberImpl---onNext, result is null");
            onFailure("-1000", "返回值异常，请重试");
            return;
        }

        // For example, code 401 with an empty msg gives onFailure("401", busy fallback text).
        if (t.getCode() != 0) {
            if (TextUtils.isEmpty(t.getMsg())) {
                onFailure(t.getCode() + "", "系统繁忙，请稍后重试");
            } else {
                onFailure(t.getCode() + "", t.getMsg());
            }
        } else {
            onSuccess(t);
        }
    }

    protected void onSuccess(T result) {

    }

    protected void onFailure(String errCode, String msg) {

    }

    protected void onNetworkLost() {

    }
}
