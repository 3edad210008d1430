package com.bytedance.sdk.openadsdk.core.dislike.filter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.FilterNode;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告过滤词条
 * <p>
 * 支持树形结构，每个词条可以包含多个子词条
 * </p>
 */
public class FilterWord extends FilterNode {

  /**
   * 过滤词条标题
   */
  private String title;

  /**
   * 过滤词条值
   */
  private String value;

  /**
   * 子词条列表
   */
  private List<FilterNode> children;

  /**
   * 选中状态标志
   */
  private boolean selected;

  /**
   * 获取过滤词条值
   *
   * @return 词条的值字符串
   */
  @Override
  public String getValue() {
    return value;
  }

  /**
   * 检查是否选中
   *
   * @return true表示选中，false表示未选中
   */
  @Override
  public boolean isSelected() {
    return selected;
  }

  /**
   * 检查是否有子词条
   *
   * @return true表示有子词条，false表示无子词条
   */
  @Override
  public boolean hasChildren() {
    // getChildren returns the list itself or null. Callers should use this method to test for
    // children, because it treats both null and empty as none.
    return children != null && !children.isEmpty();
  }

  /**
   * 获取子词条列表
   *
   * @return 子词条列表，可能为null
   */
  @Override
  public List<FilterNode> getChildren() {
    return children;
  }

  /**
   * 获取词条标题
   *
   * @return 词条标题字符串
   */
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * 设置选中状态
   *
   * @param selected 新的选中状态，true表示选中，false表示未选中
   */
  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * 检查词条是否有效
   * <p>
   * 标题和值都不能为空
   * </p>
   *
   * @return true表示词条有效，false表示词条无效
   */
  @Override
  public boolean isValid() {
    // TextUtils.isEmpty treats null and "" the same. A word with either field missing is invalid,
    // and fromJson and toJson both rely on this.
    return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(value);
  }

  /**
   * 设置词条标题
   *
   * @param title 新的词条标题
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * 设置词条值
   *
   * @param value 新的词条值
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * 构造函数
   * <p>
   * 创建一个指定标题和值的FilterWord实例
   * </p>
   *
   * @param title 词条标题
   * @param value 词条值
   */
  public FilterWord(String title, String value) {
    super(null);
    this.title = title;
    this.value = value;
  }

  /**
   * 默认构造函数
   * <p>
   * 创建一个空的FilterWord实例，JSON反序列化时使用
   * </p>
   */
  public FilterWord() {
    super(null);
  }

  /**
   * 添加子词条
   * <p>
   * 忽略null，首次添加时创建子词条列表
   * </p>
   *
   * @param child 要添加的子词条实例
   */
  @Override
  public void addChild(FilterNode child) {
    // Null is ignored. The list is created on the first add, so a leaf keeps null children.
    if (child == null) {
      return;
    }
    if (children == null) {
      children = new ArrayList<>();
    }
    children.add(child);
  }

  /**
   * 从JSON对象创建FilterWord实例
   * <p>
   * 支持递归解析子词条
   * </p>
   *
   * @param jsonObject 包含FilterWord数据的JSON对象
   * @return 创建的FilterWord实例，解析失败时返回null
   */
  public static FilterWord fromJson(JSONObject jsonObject) {
    // 验证输入参数不为null
    if (jsonObject == null) {
      return null;
    }
    // optString returns "" for a missing key, so a word without a title or value is still built
    // and returned here. Only the caller's isValid check rejects it.
    try {
      // 创建新的FilterWord实例
      FilterWord word = new FilterWord();

      // 从JSON中解析并设置词条标题
      word.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{3533, 164, 169})));

      // 从JSON中解析并设置词条值
      word.setValue(jsonObject.optString(decrypt_string.decrypt(new int[]{1789, 147, 156, 144, 152})));

      // 从JSON中解析并设置选中状态
      word.setSelected(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{46473, 224, 250, 214, 250, 236, 229, 236, 234, 253, 236, 237})));

      // 解析子词条数组
      JSONArray childArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{2674, 29, 2, 6, 27, 29, 28, 1}));
      // Entries that are not objects give null from optJSONObject, and fromJson(null) returns
      // null. Invalid children are dropped together with their whole subtree.
      if (childArray != null && childArray.length() > 0) {
        // 遍历所有子词条并递归创建
        for (int i = 0; i < childArray.length(); i++) {
          FilterWord child = fromJson(childArray.optJSONObject(i));
          // 只有有效的子词条才添加到列表中
          if (child != null && child.isValid()) {
            word.addChild(child);
          }
        }
      }

      return word;
    } catch (Throwable ignore) {
      // 捕获所有异常并返回null
      return null;
    }
  }

  /**
   * 将FilterWord对象转换为JSON对象
   * <p>
   * 支持递归序列化子词条
   * </p>
   *
   * @return 转换后的JSON对象，词条无效或转换失败时返回null
   */
  public JSONObject toJson() {
    // An invalid word serializes to null rather than to a partial object.
    if (!isValid()) {
      return null;
    }
    try {
      JSONObject json = new JSONObject();

      // 设置词条标题
      json.put(decrypt_string.decrypt(new int[]{53030, 79, 66}), getTitle());

      // 设置词条值
      json.put(decrypt_string.decrypt(new int[]{30597, 235, 228, 232, 224}), getValue());

      // 设置选中状态
      json.put(decrypt_string.decrypt(new int[]{55438, 231, 253, 209, 253, 235, 226, 235, 237, 250, 235, 234}), isSelected());

      // 处理子词条
      if (hasChildren()) {
        JSONArray childArray = new JSONArray();

        // 遍历所有子词条并递归转换
        for (FilterNode child : getChildren()) {
          // Children of other FilterNode types are skipped.
          if (child instanceof FilterWord) {
            childArray.put(((FilterWord) child).toJson());
          }
        }

        // 数组不为空时才添加到JSON中
        if (childArray.length() > 0) {
          // The children key is written only when at least one child entry was added, so a leaf
          // has no key for it.
          json.put(decrypt_string.decrypt(new int[]{39659, 132, 155, 159, 130, 132, 133, 152}), childArray);
        }
      }

      return json;
    } catch (Throwable ignore) {
      // 捕获所有异常并返回null
      return null;
    }
  }
}
