package com.mivezo.impl;

import com.lorvivio.ResultBody;

/**
 * 评测结束回调（含错误码与错误信息）
 */
public interface OnEndCallback {

    /**
     * Only the code and message of resultBody are readable through getters.
     */
    void onEnd(ResultBody resultBody);
}
