package com.valtevio.netsdk;

/**
 * 字符串类型的结果回调接口。
 */
public interface StringCallback {
    /***
     * 结果回调接口。
     * */
    void onResult(String result);
}
