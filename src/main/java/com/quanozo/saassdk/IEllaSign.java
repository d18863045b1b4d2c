package com.quanozo.saassdk;

/**
 * Supplies a fresh sign for a book when the SDK needs one for a server call (Chinese word
 * segmentation). The callback may arrive on any thread.
 */
public interface IEllaSign {
    void getSign(String bookCode, SignCallBack callBack);

    /**
     * Answer each getSign through one of these two methods.
     */
    interface SignCallBack {
        void onErr(String errMsg);

        void onGetSign(String sign);
    }
}
