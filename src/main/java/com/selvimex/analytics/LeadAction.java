/*
 * Pairs an action name with the context-data map that AnalyticsLogger passes to
 * Analytics.trackAction. Its toString supplies the debug notification text.
 */
package com.selvimex.analytics;

import com.selvimex.common.util.StringUtils;

import java.util.HashMap;

public class LeadAction {
    private String action;
    private HashMap<String, Object> data;

    public LeadAction(String action, HashMap<String, Object> data) {
        this.action = StringUtils.nullToEmpty(action);
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        appendParam(builder, "action", action);

        if (data != null && !data.isEmpty()) {
            builder.append(data);
        }

        return builder.toString();
    }


    private void appendParam(StringBuilder builder, String name, String value) {
        if (StringUtils.isNotEmpty(value)) {
            builder.append(String.format("%s=%s\n", name, value));
        }
    }
}
