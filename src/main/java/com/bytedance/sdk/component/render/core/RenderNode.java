package com.bytedance.sdk.component.render.core;

import com.bytedance.sdk.component.mr.rule.Rule;
import com.bytedance.sdk.component.mr.rule.RuleSet;
import com.bytedance.sdk.component.render.handler.ActionHandler;
import com.bytedance.sdk.component.render.handler.EventHandlerProvider;
import com.bytedance.sdk.component.render.handler.RenderListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A node of a rule render: one rule of the set. The root (the set's default rule) renders itself and a node for
 * each rule its conditions name; a node succeeds when its condition holds on the data (the root always does), and
 * its action handler is told so with the rule's params.
 */
public class RenderNode {
    private final RuleSet ruleSet;
    private final Rule rule;
    private final JSONObject data;
    private final HashMap<String, Object> headers;
    private final RenderListener listener;
    private EventHandlerProvider handlerProvider;

    public RenderNode(RuleSet ruleSet, Rule rule, JSONObject data, HashMap<String, Object> headers,
                      RenderListener listener) {
        this.ruleSet = ruleSet;
        this.rule = rule != null || ruleSet == null ? rule : ruleSet.getDefaultRule();
        this.data = data;
        this.headers = headers;
        this.listener = listener;
    }

    public void setHandlerProvider(EventHandlerProvider handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    public NodeInfo getInfo() {
        return new NodeInfo(rule);
    }

    /** Renders the root and the rules it names, then tells the listener the render ended. */
    public void render() {
        if (rule != null) {
            act(this, true);
            List<Rule> held = ruleSet.matchRules(rule, data, headers);
            for (Rule.Condition2 condition : rule.getConditions()) {
                Rule named = condition == null ? null : ruleSet.getRule(condition.getKey());
                if (named != null) {
                    act(new RenderNode(ruleSet, named, data, headers, listener), held.contains(named));
                }
            }
        }
        if (listener != null) {
            listener.onRenderComplete(new RenderResult());
        }
    }

    private void act(RenderNode node, boolean success) {
        if (listener != null) {
            listener.onNodeCreated(node);
        }
        ActionHandler handler = node.handlerProvider == null ? null : node.handlerProvider.getActionHandler();
        if (handler == null) {
            return;
        }
        handler.onStart(node);
        Map<String, Object> params = new HashMap<String, Object>(node.rule.getParams());
        if (success) {
            handler.onSuccess(node, params);
        } else {
            handler.onFailure(node, params);
        }
    }

    /** What a node renders: its value is its rule's target. */
    public static class NodeInfo {
        private final Rule rule;

        NodeInfo(Rule rule) {
            this.rule = rule;
        }

        public String getValue() {
            return rule == null ? null : rule.getTarget();
        }
    }
}
