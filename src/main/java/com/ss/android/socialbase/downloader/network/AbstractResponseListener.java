package com.ss.android.socialbase.downloader.network;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 响应监听器抽象基类
 * 提供默认空实现，子类可选择性地覆写所需方法
 */
public abstract class AbstractResponseListener implements ResponseListener {

    /**
     * 回调名称
     * @return 名称
     */
    public String getName() {
        // Returns a fixed default, and subclasses override it to give their own name.
        return decrypt_string.decrypt(new int[]{33607});
    }

    /**
     * 回调描述
     * @return 描述
     */
    public String getDescription() {
        // This is the same for the description. The callbacks below do nothing unless overridden.
        return decrypt_string.decrypt(new int[]{32101});
    }

    /**
     * 进度更新
     * @param current 当前进度
     */
    public void onProgress(long current) {
        // 默认空实现
    }

    /**
     * 错误回调
     * @param throwable 异常
     */
    public void onError(Throwable throwable) {
        // 默认空实现
    }

    /**
     * 响应回调
     * @param response 响应数据
     * @param isBody 是否为响应体
     */
    public void onResponse(JSONObject response, boolean isBody) {
        // 默认空实现
    }
}
