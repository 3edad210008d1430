/*
 * Builds one filter option from JSON: a selection mode, an enforced flag, a list of valid filter
 * words, a label and a description. writeToJson writes back only the mode, the words and the
 * enforced flag. A default word given to the constructor is appended when no parsed word has the
 * same title. The selected name and ID are never parsed or written; they change only through their
 * setters.
 */
package com.bytedance.sdk.openadsdk.core.dislike.filter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.FilterNode;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过滤选项
 * <p>
 * 包含选择方式、是否强制、过滤词条、标签与描述等信息
 * </p>
 */
public class FilterOption {

  /**
   * 选择方式
   * <p>
   * 值为1时表示单选
   * </p>
   */
  private final int mode;

  /**
   * 是否强制执行
   */
  private final boolean enforced;

  /**
   * 过滤词条列表
   */
  private final List<FilterNode> words = new ArrayList<>();

  /**
   * 选中的词条标题
   */
  private String selectedName;

  /**
   * 选中的词条值
   */
  private String selectedId;

  /**
   * 描述信息
   */
  private final String description;

  /**
   * 标签信息
   */
  private final String label;

  /**
   * 构造函数
   * <p>
   * 从JSON对象创建FilterOption实例
   * 解析过滤词条并构建过滤选项
   * </p>
   *
   * @param jsonObject 包含过滤选项数据的JSON对象
   * @param defaultWord 默认过滤词条，列表中没有同标题词条时追加
   */
  public FilterOption(JSONObject jsonObject, FilterWord defaultWord) {
    // 从JSON中解析选择方式
    mode = jsonObject.optInt(decrypt_string.decrypt(new int[]{3589, 97, 108, 118, 105, 108, 110, 96, 90, 102, 106, 107, 113, 119, 106, 105}), 0);

    // 从JSON中解析是否强制执行
    enforced = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{8585, 234, 229, 230, 250, 236, 214, 230, 231, 214, 237, 224, 250, 229, 224, 226, 236}), false);

    // 初始化默认值逻辑
    boolean defaultWordFound = false;
    // This title is used only to decide whether defaultWord gets appended, which happens only when
    // defaultWord is non-null.
    final String defaultWordTitle = defaultWord != null ? defaultWord.getTitle() : decrypt_string.decrypt(new int[]{27359});

    // 解析过滤词条数组
    final JSONArray filterWords = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{25460, 18, 29, 24, 0, 17, 6, 43, 3, 27, 6, 16, 7}));
    // A missing or non-array value leaves the list empty, apart from a possible default word.
    if (filterWords != null) {
      // 遍历所有过滤词条并添加到列表中
      for (int i = 0; i < filterWords.length(); i++) {
        // fromJson gives null for a non-object element or a parse error. Words with an empty title
        // or value are skipped, and duplicate words are kept.
        FilterWord word = FilterWord.fromJson(filterWords.optJSONObject(i));
        if (word != null && word.isValid()) {
          words.add(word);
          // 检查是否找到默认词条
          if (!defaultWordFound) {
            // Comparing stops after the first match; TextUtils.equals also treats two null titles
            // as equal.
            defaultWordFound = TextUtils.equals(word.getTitle(), defaultWordTitle);
          }
        }
      }
    }

    // 如果配置了默认的词条，但是前面的JSON解析里面没找到，添加到列表中
    if (defaultWord != null && !defaultWordFound) {
      // The default word goes after the parsed words. For example, parsed [A, B] with default C
      // gives [A, B, C], while default B gives [A, B] unchanged.
      this.words.add(defaultWord);
    }

    // 从JSON中解析标签和描述信息
    label = jsonObject.optString(decrypt_string.decrypt(new int[]{18065, 240, 245, 206, 248, 245}));
    // optString returns an empty string rather than null when a key is missing.
    description = jsonObject.optString(decrypt_string.decrypt(new int[]{64912, 245, 232, 228}));
  }

  /**
   * 获取选中的词条值
   *
   * @return 选中词条的值字符串
   */
  public String getSelectedId() {
    // Null until setSelectedId is called.
    return selectedId;
  }

  /**
   * 检查是否为单选模式
   *
   * @return 选择方式为1时返回true
   */
  public boolean isSingleChoice() {
    // Any other mode, including the default 0 used when the key is absent, counts as not single
    // choice.
    return mode == 1;
  }

  /**
   * 获取标签信息
   *
   * @return 标签字符串
   */
  public String getLabel() {
    return label;
  }

  /**
   * 将过滤选项写入JSON对象
   *
   * @param jsonObject 目标JSON对象，用于存储序列化后的数据
   * @throws JSONException 如果JSON操作失败
   */
  public void writeToJson(JSONObject jsonObject) throws JSONException {
    // 写入选择方式
    jsonObject.put(decrypt_string.decrypt(new int[]{33887, 59, 54, 44, 51, 54, 52, 58, 0, 60, 48, 49, 43, 45, 48, 51}), mode);

    // 构建并写入过滤词条数组
    JSONArray filterWords = buildWordsJson();
    // The array may be shorter than the word list, because words that fail to convert are left
    // out.
    jsonObject.put(decrypt_string.decrypt(new int[]{28800, 230, 233, 236, 244, 229, 242, 223, 247, 239, 242, 228, 243}), filterWords);

    // 写入是否强制执行标志
    boolean enforced = isEnforced();
    jsonObject.put(decrypt_string.decrypt(new int[]{22011, 152, 151, 148, 136, 158, 164, 148, 149, 164, 159, 146, 136, 151, 146, 144, 158}), enforced);
  }

  /**
   * 构建过滤词条JSON数组
   * <p>
   * 只包含转换成功的词条
   * </p>
   *
   * @return 包含过滤词条的JSON数组
   */
  public JSONArray buildWordsJson() {
    final JSONArray jsonArray = new JSONArray();
    if (words != null) {
      // 遍历所有词条节点并转换为JSON
      for (FilterNode word : words) {
        // Words whose toJson returns null, such as those with an empty title or value, are
        // skipped.
        if (word instanceof FilterWord) {
          final JSONObject wordJson = ((FilterWord) word).toJson();
          if (wordJson != null) {
            jsonArray.put(wordJson);
          }
        }
      }
    }
    return jsonArray;
  }

  /**
   * 检查是否强制执行
   *
   * @return true表示强制执行
   */
  public boolean isEnforced() {
    return enforced;
  }

  /**
   * 获取描述信息
   *
   * @return 描述字符串
   */
  public String getDescription() {
    return description;
  }

  /**
   * 获取选中的词条标题
   *
   * @return 选中词条的标题字符串
   */
  public String getSelectedName() {
    return selectedName;
  }

  /**
   * 获取所有过滤词条
   *
   * @return 过滤词条列表
   */
  public List<FilterNode> getWords() {
    // Returns the live list, so changes made by a caller show up in later calls to buildWordsJson.
    return words;
  }

  /**
   * 设置选中的词条值
   *
   * @param updateId 新的词条值
   */
  public void setSelectedId(String updateId) {
    this.selectedId = updateId;
  }

  /**
   * 设置选中的词条标题
   *
   * @param selectedName 新的词条标题
   */
  public void setSelectedName(String selectedName) {
    this.selectedName = selectedName;
  }
}
