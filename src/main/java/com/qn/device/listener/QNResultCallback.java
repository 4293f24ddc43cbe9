package com.qn.device.listener;

/**
 * 通用回调函数
 */
public interface QNResultCallback {
    /**
     * 通用回调函数
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onResult(int code, String msg);
}
