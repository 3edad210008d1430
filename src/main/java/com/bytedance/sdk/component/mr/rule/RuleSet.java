/*
 * Holds a named group of Rule objects indexed by name, plus one default rule, built from a JSON
 * object whose first key is the set's name. When the deferred flag is set, the rule array is kept
 * as JSON and parsed inside getRule and getDefaultRule instead of in the constructor. matchRules
 * turns a rule's conditions into the rules whose expressions hold. matchAdditionalRules does the
 * same with its prerequisites and matchFallbackRules with its fallbacks. Each expression is
 * checked by conditionHolds against an environment JSON object into which the array bindings are
 * copied.
 */
package com.bytedance.sdk.component.mr.rule;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.lr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理组规则
 */
public class RuleSet {

    /**
     * 规则集名称
     */
    private String name;

    /**
     * 规则集的类型
     */
    private String category;

    /**
     * 延迟解析
     */
    private boolean deferred = false;

    /**
     * 默认规则
     */
    private Rule defaultRule;

    /**
     * 延迟解析json
     */
    private JSONObject deferredJson;
    /**
     * Keyed by Rule.getName; a later rule with the same name replaces the earlier entry.
     */
    private final Map<String, Rule> rulesByName = new HashMap<>();

    /**
     * 创建解析规则
     *
     * @param rs 规则
     */
    public RuleSet(JSONObject rs) {
        // Only the first key returned by keys() is used, and an empty object makes next() throw
        // NoSuchElementException. The value under that key must be a JSON object, or the optString
        // call below fails on null.
        name = rs.keys().next();
        JSONObject ruleSet = rs.optJSONObject(name);

        category = ruleSet.optString(decrypt_string.decrypt(new int[]{2738, 196, 215, 192, 193, 219, 221, 220}));
        // optBoolean gives false when the flag is missing, so parsing at construction is the
        // default.
        deferred = ruleSet.optBoolean(decrypt_string.decrypt(new int[]{6383, 131, 142, 149, 150, 163, 128, 142, 139}));

        if (!deferred) {
            parseRules(ruleSet);
        } else {
            deferredJson = ruleSet;
        }
    }

    /**
     * 解析规则
     *
     * @param ruleSet 规则
     */
    private void parseRules(JSONObject ruleSet) {
        // The rules array must be present, because the loop reads its length without a null check.
        JSONArray ruleList = ruleSet.optJSONArray(decrypt_string.decrypt(new int[]{63947, 174, 189, 174, 165, 191, 184}));

        for (int i = 0; i < ruleList.length(); i++) {
            JSONObject rule = ruleList.optJSONObject(i);

            Rule ruleObj = new Rule(rule);

            rulesByName.put(ruleObj.getName(), ruleObj);

            // The default name is read again on each pass, so defaultRule ends up as the last rule
            // with that name; if no rule matches, the field keeps its earlier value, which starts
            // as null.
            String defaultRuleName = ruleSet.optString(decrypt_string.decrypt(new int[]{54125, 0, 12, 4, 3}));

            if (ruleObj.getName().equals(defaultRuleName)) {
                defaultRule = ruleObj;
            }
        }
    }

    /**
     * 匹配规则
     *
     * @param rule          规则
     * @param environment   环境
     * @param arrayBindings 数组链接
     * @return 匹配的规则
     */
    public List<Rule> matchRules(final Rule rule, JSONObject environment,
                                 final Map<String, Object> arrayBindings) {
        // The result keeps the order of the rule's conditions, with one entry for each expression
        // that holds.
        List<Rule.Condition2> conditions = rule.getConditions();
        List<Rule> matchedRules = new ArrayList<>();
        for (Rule.Condition2 condition : conditions) {
            if (condition == null) {
                continue;
            }

            if (conditionHolds(condition.getExpression(), environment, arrayBindings)) {
                matchedRules.add(getRule(condition.getKey()));
            }
        }
        return matchedRules;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 匹配备用规则
     *
     * @param prior          之前规则
     * @param environment   环境
     * @param arrayBindings 数组链接
     * @return 之前规则的备用规则
     */
    public List<Rule> matchFallbackRules(final Rule prior,
                                         JSONObject environment,
                                         final Map<String, Object> arrayBindings) {
        // Unlike matchAdditionalRules, this checks the rule's fallbacks and not its prerequisites.
        return collectMatchingRules(
                environment, arrayBindings, prior.getFallbacks());
    }

    /**
     * 获取规则
     *
     * @param ruleName 规则名称
     * @return 对应的规则
     */
    public Rule getRule(String ruleName) {
        // In deferred mode the stored JSON is parsed here, in this call, before the lookup.
        if (deferred) {
            parseRules(deferredJson);
        }
        return rulesByName.get(ruleName);
    }

    public Rule getDefaultRule() {
        if (deferred) {
            parseRules(deferredJson);
        }
        return defaultRule;
    }

    /**
     * 匹配追加规则
     *
     * @param prior          之前规则
     * @param environment   环境
     * @param arrayBindings 数组链接
     * @return 之前规则的追加规则
     */
    public List<Rule> matchAdditionalRules(final Rule prior, JSONObject environment,
                                           final Map<String, Object> arrayBindings) {
        // Despite the method's name, the entries checked are the prior rule's prerequisites.
        return collectMatchingRules(environment, arrayBindings, prior.getPrerequisites());
    }

    /**
     * 收集数据
     *
     * @param data          数据
     * @param arrayBindings 数组链接
     * @param options       条件
     * @return 规则集合
     */
    private List<Rule> collectMatchingRules(JSONObject data, final Map<String, Object> arrayBindings,
                                            final List<Rule.Condition2> options) {
        List<Rule> optionValues = new ArrayList<>();

        // An empty option list returns a new empty list, never null.
        if (options.isEmpty()) {
            return optionValues;
        }

        for (Rule.Condition2 condition2 : options) {
            if (condition2 == null) {
                continue;
            }

            // Unknown rule names are skipped before their expression is checked, so a missing rule
            // never reaches the result.
            Rule rule = getRule(condition2.getKey());
            if (rule == null) {
                continue;
            }

            // Check if the condition expression holds
            if (conditionHolds(condition2.getExpression(), data, arrayBindings)) {
                optionValues.add(rule);
            }
        }
        return optionValues;
    }

    /**
     * 设置解析后Json与arrayBindings 进行匹配
     *
     * @param conditionExpression 解析后Json
     * @param data                数据
     * @param arrayBindings       arrayBindings
     * @return 是否匹配
     */
    private static boolean conditionHolds(final String conditionExpression, JSONObject data,
                                          final Map<String, Object> arrayBindings) {
        // 如果没有条件表达式则默认为true
        if (TextUtils.isEmpty(conditionExpression) || arrayBindings == null) {
            // With no expression, or with no bindings at all, every condition counts as a match.
            return true;
        }
        try {
            for (Map.Entry<String, Object> entry : arrayBindings.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The bindings are written into the caller's data object, so they stay in that
                // object after this call and are seen by later checks that use it.
                data.put(key, entry.getValue());
            }
            String e = decrypt_string.decrypt(new int[]{58701, 105, 54});
            // An expression needs both the prefix and the suffix; the text passed on drops the
            // first two characters and the last one.
            if (!conditionExpression.startsWith(e)) {
                return false;
            }
            String endE = decrypt_string.decrypt(new int[]{7214, 83});
            if (conditionExpression.endsWith(endE)) {
                // The result's string form goes through Boolean.parseBoolean, so only text equal
                // to "true", ignoring case, counts as a match.
                return Boolean.parseBoolean(lr.a(conditionExpression
                        .substring(2, conditionExpression.length() - 1))
                        .a(data)
                        .toString());
            }
            return false;
        } catch (Throwable e) {
            // Any failure, including null data, counts as no match rather than passing the error
            // up.
            return false;
        }
    }
}
