package com.priberio.lib_public.net;

/**
 * Options of one request: the caller (Activity, Fragment, Dialog or any object) whose life the
 * subscriber follows, and whether a loading view is asked for.
 */
public class RequestOptions {
    /**
     * Held strongly, so an Activity caller stays reachable as long as this object is.
     */
    private final Object caller;
    private boolean loading;

    private RequestOptions(Object caller) {
        this.caller = caller;
    }

    public static RequestOptions create(Object caller) {
        return new RequestOptions(caller);
    }

    /**
     * Returns this for chaining; loading is false unless set.
     */
    public RequestOptions loading(boolean loading) {
        this.loading = loading;
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    public Object getCaller() {
        return caller;
    }
}
