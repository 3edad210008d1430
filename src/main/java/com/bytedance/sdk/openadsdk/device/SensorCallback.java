/*
 * Abstract base class whose methods are all no-op hooks or fixed defaults, so a subclass overrides
 * only what it needs. SensorUtil calls isAvailable to decide whether to register sensors at all,
 * and isEnabled to decide whether to pass each registration to onSensorRegistered instead of
 * registering with SensorManager.
 */
package com.bytedance.sdk.openadsdk.device;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;

import org.json.JSONObject;

/**
 * 设备事件回调抽象类，默认实现均为空
 */
public abstract class SensorCallback {
    // 基础状态回调
    /** 回调启动 */
    public void onStart() {
    }

    /** 回调结束 */
    public void onQuit() {
    }

    /** 进度更新 */
    public void onProgress(int progress) {
    }

    /** 状态更新 */
    public void onStatus(int status, String message) {
    }

    /** 返回按钮事件 */
    public void onBackPressed() {
    }

    /** 超时事件 */
    public void onTimeout() {
    }

    /** 切换回调 */
    public void onToggle(boolean toggle) {
    }

    /** 更新回调 */
    public void onUpdate(JSONObject data) {
    }

    /** 数据查询回调 */
    public void onQueryData(JSONObject data) {
    }

    /** 产出回调 */
    public void onYieldData(JSONObject data) {
    }

    /** 标志回调 */
    public void onFlag(boolean flag) {
    }

    // 音频相关回调
    /** 音频控制回调 */
    public boolean handleAudioCommand(JSONObject data) {
        // Returning false reports the audio command as not handled.
        return false;
    }

    /** 音量变化回调 */
    public void onAudioChanged(JSONObject data) {
    }

    /** 音频暂停回调 */
    public void onAudioPause() {
    }

    // 亮度和屏幕相关回调
    /** 亮度变化回调 */
    public void onBrightnessChanged(JSONObject data) {
    }

    // 点击和事件相关回调
    /** 点击事件回调 */
    public void onClickEvent(JSONObject data) {
    }

    /** 事件回调 */
    public void onEvent(JSONObject data) {
    }

    /** 事件结束回调 */
    public void onEventEnd(JSONObject data) {
    }

    // 设备数据回调
    /** 设备数据回调 */
    public void onDeviceEvent(JSONObject data) {
    }

    // 传感器相关回调
    /** 传感器注册回调 */
    public void onSensorRegistered(Context context, SensorEventListener listener, int sensorType,
                                   int delay) {
    }

    /** 监控启动回调 */
    public void onMonitorStart() {
    }

    /** 监控数据回调 */
    public void onMonitorData(JSONObject data) {
    }

    /** 权限数据回调 */
    public void onPermissionData(JSONObject data) {
    }

    /** 电量数据回调 */
    public void onPowerData(JSONObject data) {
    }

    /** 时间数据回调 */
    public void onTimeData(JSONObject data) {
    }

    /** 缩放数据回调 */
    public void onZoomData(JSONObject data) {
    }

    /** 缩放回调 */
    public void onZoom() {
    }

    /** 姿态变化回调 */
    public void onOrientationChanged() {
    }

    /** 姿态数据回调 */
    public void onOrientationData(JSONObject data) {
    }

    // 网络相关回调
    /** 网络变化回调 */
    public void onNetworkChanged() {
    }

    /** 网络数据回调 */
    public void onNetworkData(JSONObject data) {
    }

    // Intent相关回调
    /** Intent回调 */
    public void onIntent(Intent intent) {
    }

    /** Intent结果回调 */
    public void onIntentResult(Intent intent) {
    }

    /** 回调类型 */
    public CallbackType getEventType() {
        // Subclasses override this to report a type other than DEFAULT.
        return CallbackType.DEFAULT;
    }

    /** 是否启用 */
    public boolean isEnabled() {
        // With the default false, SensorUtil registers listeners with SensorManager itself;
        // returning true routes each registration to onSensorRegistered instead.
        return false;
    }

    /** 是否可用 */
    public boolean isAvailable() {
        // With the default true, SensorUtil goes ahead; returning false makes every SensorUtil
        // register method return without registering anything.
        return true;
    }

    // Commands a playable page sends through SensorBridge; empty by default like the rest.
    public void applyConfig(JSONObject data) {
    }

    public void applyAction(JSONObject data) {
    }

    public void applyEvent(JSONObject data) {
    }

    public void applyStatus(JSONObject data) {
    }

    public void applyUpdate(JSONObject data) {
    }

    public void applyCommand(JSONObject data) {
    }

    /**
     * No-op by default, like the apply methods above.
     */
    public void reset() {
    }
}
