package com.bytedance.sdk.openadsdk.core.component.splash.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

/**
 * 开屏广告信息类
 *
 * <p>包含槽位索引、广告ID、有效性、显示状态、素材信息等数据。</p>
 */
public class SplashAdInfo extends SplashLoadResult {

  /** 广告槽位索引，默认-1 */
  private int slotIndex = -1;

  /** 广告ID，带有默认值 */
  private String adId = decrypt_string.decrypt(new int[]{43047, 82, 73, 76, 73, 72, 80, 73});

  /** 广告类型标识 */
  private int adType;

  /** 广告加载时间戳 */
  private long loadTime;

  /** 广告是否有效 */
  private boolean valid = false;

  /** 标记广告是否已被显示 */
  private boolean shown = false;

  /** 广告优先级，默认-1 */
  private int priority = -1;

  /** 广告渲染信息 */
  private AdData renderInfo;

  /**
   * 获取广告优先级
   *
   * @return 广告优先级，默认-1
   */
  public int getPriority() {
    return priority;
  }

  /**
   * 设置广告优先级
   *
   * @param priority 广告优先级
   */
  public void setPriority(int priority) {
    this.priority = priority;
  }

  /**
   * 设置广告加载时间
   *
   * @param loadTime 加载时间戳
   */
  @Override
  public void setLoadTime(long loadTime) {
    // This getter and setter use this class's own field. SplashController copies the value between
    // results, requests and ad data.
    this.loadTime = loadTime;
  }

  /**
   * 获取广告槽位索引
   *
   * @return 广告槽位索引，-1表示未设置
   */
  public int getSlotIndex() {
    return slotIndex;
  }

  /**
   * 设置广告槽位索引
   *
   * @param slotIndex 广告槽位索引
   */
  public void setSlotIndex(int slotIndex) {
    // -1 means no slot has been set. SplashController copies this value into the request or ad
    // data as it is, including -1.
    this.slotIndex = slotIndex;
  }

  /**
   * 获取广告加载时间
   *
   * @return 加载时间戳
   */
  @Override
  public long getLoadTime() {
    return loadTime;
  }

  /**
   * 设置广告有效性状态
   *
   * @param valid 广告是否有效
   */
  public void setValid(boolean valid) {
    this.valid = valid;
  }

  /**
   * 检查广告是否有效
   *
   * @return 如果广告有效返回true，否则返回false
   */
  public boolean isValid() {
    return valid;
  }

  /**
   * 设置广告类型
   *
   * @param adType 广告类型标识
   */
  public void setAdType(int adType) {
    this.adType = adType;
  }

  /**
   * 获取广告类型
   *
   * @return 广告类型标识
   */
  public int getAdType() {
    return adType;
  }

  /**
   * 设置广告显示状态
   *
   * @param shown 广告是否已显示
   */
  public void setShown(boolean shown) {
    this.shown = shown;
  }

  /**
   * 检查广告是否已显示
   *
   * @return 如果广告已显示返回true，否则返回false
   */
  public boolean isShown() {
    return shown;
  }

  /**
   * 获取广告渲染信息
   *
   * @return 广告渲染信息，可能为null
   */
  public AdData getRenderInfo() {
    return renderInfo;
  }

  /**
   * 设置广告渲染信息
   *
   * @param renderInfo 广告渲染信息
   */
  public void setRenderInfo(AdData renderInfo) {
    this.renderInfo = renderInfo;
  }

  /**
   * 设置广告ID
   *
   * @param adId 广告ID
   */
  public void setAdId(String adId) {
    this.adId = adId;
  }

  /**
   * 获取广告ID
   *
   * @return 广告ID，如果为空则返回默认值
   */
  public String getAdId() {
    // A null or empty stored id is never returned. The getter falls back to a fixed default string
    // instead.
    return TextUtils.isEmpty(adId)
            ? decrypt_string.decrypt(new int[]{29202, 103, 124, 121, 124, 125, 101, 124}) : adId;
  }

  /**
   * 构造函数
   *
   * @param slotIndex 广告槽位索引
   * @param adId 广告ID
   * @param shown 广告显示状态
   */
  public SplashAdInfo(int slotIndex, String adId, boolean shown) {
    // This constructor leaves priority at -1, load time at 0, valid at false and the render info
    // null.
    this.slotIndex = slotIndex;
    // The id is stored as given, even when null or empty. getAdId covers that case.
    this.adId = adId;
    this.shown = shown;
  }

  /**
   * 默认构造函数
   */
  public SplashAdInfo() {
  }

  /** The splash ad (its controller) the load result belongs to. */
  private com.bytedance.sdk.openadsdk.bridge.ad.base.AdMaterialInfo controller;

  public void setController(com.bytedance.sdk.openadsdk.bridge.ad.base.AdMaterialInfo controller) {
    this.controller = controller;
  }
}
