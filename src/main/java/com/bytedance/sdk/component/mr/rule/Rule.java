/*
 * Parses one rule from a JSON object into a name, an integer level, a target string, a
 * string-valued parameter map and three lists of key/expression pairs: conditions, prerequisites
 * and fallbacks. The constructor creates the lists before calling parse, because parse only
 * appends to them. Calling parse again on the same Rule overwrites the scalars and adds list
 * entries on top of the old ones. Conditions come from either a JSON array or a single object
 * under one key, while prerequisites and fallbacks are read from two arrays nested inside one
 * sub-object. The getters return the internal collections themselves, so callers see and share the
 * same instances.
 */
package com.bytedance.sdk.component.mr.rule;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 规则
 */
public class Rule {


    /**
     * Filled only by parse, with every value stored as text through optString.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * Read by RuleSet.matchAdditionalRules; each entry's key names a rule in the same RuleSet.
     */
    private final List<Condition2> prerequisites;
    /**
     * Read by RuleSet.matchFallbackRules, with the same key/expression shape as the prerequisites.
     */
    private final List<Condition2> fallbacks;
    private String name;
    /**
     * optInt leaves this at 0 when the key is missing or its value is not numeric.
     */
    private int level;
    private List<Condition2> conditions;

    private String target;

    /**
     * 新建Rule
     *
     * @param rule json 数据
     */
    public Rule(JSONObject rule) {
        // The lists must exist before parse runs, since parse adds to them instead of assigning
        // them.
        conditions = new ArrayList<>();
        prerequisites = new ArrayList<>();
        fallbacks = new ArrayList<>();
        parse(rule);
    }

    /**
     * 获取前置条件
     *
     * @return list
     */
    public List<Condition2> getPrerequisites() {
        return prerequisites;
    }

    /**
     * 获取参数
     *
     * @return map
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 获取规则名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取备用方案
     *
     * @return 备用 list
     */
    public List<Condition2> getFallbacks() {
        return fallbacks;
    }

    /**
     * 获取条件
     *
     * @return 条件 list
     */
    public List<Condition2> getConditions() {
        return conditions;
    }

    /**
     * 获取目标
     *
     * @return 目标
     */
    public String getTarget() {
        return target;
    }

    /**
     * 解析规则
     *
     * @param rule json 数据
     */
    public void parse(JSONObject rule) {
        // With null input the name and target stay null, the level stays 0 and every collection
        // stays empty.
        if (rule == null) {
            return;
        }

        // The same key is reused below to read each condition's key, so a condition refers to
        // another rule the same way a rule is named.
        String rule_name = decrypt_string.decrypt(new int[]{52595, 29, 18, 30, 22});
        // optString yields an empty string when the key is absent, so a parsed rule never has a
        // null name.
        name = rule.optString(rule_name);

        String rule_level = decrypt_string.decrypt(new int[]{46088, 97, 102, 108, 109, 112});
        level = rule.optInt(rule_level);

        String rule_target = decrypt_string.decrypt(new int[]{61409, 146, 130, 137, 132, 140, 132});
        target = rule.optString(rule_target);

        String rule_params = decrypt_string.decrypt(new int[]{61003, 59, 42, 57, 42, 38, 56});
        JSONObject params = rule.optJSONObject(rule_params);
        if (params == null) {
            params = new JSONObject();
        }

        // A missing params object leaves the map empty. Every value is stored as a string.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = params.optString(key);
            this.params.put(key, value);
        }

        // Parse conditions
        String rule_condition = decrypt_string.decrypt(new int[]{29580, 226, 233, 244, 248});
        // optJSONArray returns null when the value is a single object rather than an array, which
        // sends control to the else branch so both shapes are accepted.
        JSONArray conds = rule.optJSONArray(rule_condition);

        String C_EXP = decrypt_string.decrypt(new int[]{8127, 220, 208, 209, 219, 214, 203, 214, 208, 209});
        if (conds != null) {
            for (int i = 0; i < conds.length(); i++) {
                // Elements that are not objects are skipped, and missing fields become empty
                // strings; an empty expression is treated as always true by
                // RuleSet.conditionHolds.
                JSONObject c = conds.optJSONObject(i);
                if (c == null) {
                    continue;
                }
                conditions.add(new Condition2(c.optString(rule_name), c.optString(C_EXP)));
            }
        } else {
            JSONObject c = rule.optJSONObject(rule_condition);
            if (c != null) {
                conditions.add(new Condition2(c.optString(rule_name), c.optString(C_EXP)));
            }
        }

        // Parse prerequisites and fallbacks

        String R_PRE = decrypt_string.decrypt(new int[]{60533, 22, 20, 25, 25, 23, 20, 22, 30});
        // This local shadows the field, which is why the loops below write through
        // this.prerequisites; a missing sub-object becomes empty so both loops run zero times.
        JSONObject prerequisites = rule.optJSONObject(R_PRE);
        if (prerequisites == null) {
            prerequisites = new JSONObject();
        }
        String R_C = decrypt_string.decrypt(new int[]{63842, 17, 23, 1, 1, 7, 17, 17});
        JSONArray c = prerequisites.optJSONArray(R_C);

        if (c == null) {
            c = new JSONArray();
        }

        for (int i = 0; i < c.length(); i++) {
            JSONObject cond = c.optJSONObject(i);
            if (cond == null) {
                continue;
            }

            Condition2 condition = new Condition2(
                    cond.optString(rule_name),
                    cond.optString(C_EXP));
            this.prerequisites.add(condition);
        }

        String R_F = decrypt_string.decrypt(new int[]{54250, 140, 139, 131, 134});
        // Fallbacks come from the same nested sub-object as the prerequisites, not from the top
        // level of the rule.
        JSONArray f = prerequisites.optJSONArray(R_F);
        if (f == null) {
            f = new JSONArray();
        }

        for (int i = 0; i < f.length(); i++) {
            JSONObject cond = f.optJSONObject(i);
            if (cond == null) {
                continue;
            }

            Condition2 fallback = new Condition2(
                    cond.optString(rule_name),
                    cond.optString(C_EXP));
            this.fallbacks.add(fallback);
        }
    }

    /**
     * 条件
     */
    public static class Condition2 {
        /**
         * Name of the rule this entry points to, resolved through RuleSet.getRule.
         */
        private String key;
        /**
         * Expression text checked by RuleSet.conditionHolds; an empty value counts as a match.
         */
        private String expression;

        /**
         * 新建条件
         *
         * @param key        条件key
         * @param expression 条件
         */
        public Condition2(String key, String expression) {
            this.key = key;
            this.expression = expression;
        }

        /**
         * 获取key
         *
         * @return key
         */
        public String getKey() {
            return key;
        }

        /**
         * 获取条件
         *
         * @return 条件
         */
        public String getExpression() {
            return expression;
        }
    }

}
