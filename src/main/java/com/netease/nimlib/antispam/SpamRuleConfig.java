/*
 * Reads one top-level rule object from the JSON and hands its inner rules, as SpamRule objects, to
 * the caller's three lists by category. Inner rules inherit match mode, category and replacement
 * from the top-level object when they leave them at zero or empty.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName：SpamRuleConfig
 */

public class SpamRuleConfig {
    private String label;
    private int category;       // 归类
    private int matchMode;      // 过滤模式
    private String replacement;

    /**
     * Appends to lists supplied by the caller, which are shared by all top-level objects in one
     * parse. If the inner array key is missing, getJSONArray throws and no inner rules are added,
     * but the fields read before it stay set.
     */
    public SpamRuleConfig(JSONObject singleRule, List<SpamRule> porn, List<SpamRule> terror, List<SpamRule> political) {
        try {
            label = singleRule.optString(StringDecoder.decode(""));
            category = singleRule.optInt(StringDecoder.decode(""));
            matchMode = singleRule.optInt(StringDecoder.decode(""));
            replacement = singleRule.optString(StringDecoder.decode(""));
            JSONArray rulesJSON = singleRule.getJSONArray(StringDecoder.decode(""));
            if (rulesJSON == null) {
                return;
            }
            for (int j = 0; j < rulesJSON.length(); j ++) {
                JSONObject _singleRule = rulesJSON.getJSONObject(j);
                if (_singleRule == null) {
                    continue;
                }
                // Passes the top-level values in as fallbacks.
                SpamRule innerRule = new SpamRule(_singleRule, matchMode, category, replacement);
                int _category = innerRule.getCategory();
                // Inner rules whose resolved category is not 1, 2 or 3 are dropped.
                switch (_category) {
                    case 1:
                        porn.add(innerRule);
                        break;
                    case 2:
                        terror.add(innerRule);
                        break;
                    case 3:
                        political.add(innerRule);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCategory() {
        return category;
    }

    static class SpamRule {
        private String pattern;
        private int matchMode = 0;
        private int category = 0;
        private String replacement = "";

        /**
         * If the pattern key is missing, getString throws before the other fields are read, so
         * category stays 0 and the caller's switch adds the rule to no list.
         */
        public SpamRule(JSONObject singleRule, int _matchMode, int _category, String _replacement) {
            try {
                pattern = singleRule.getString(StringDecoder.decode(""));
                matchMode = singleRule.optInt(StringDecoder.decode(""));
                category = singleRule.optInt(StringDecoder.decode(""));
                replacement = singleRule.optString(StringDecoder.decode(""));
                // Zero stands for unset, so an inner rule cannot choose mode or category 0 when
                // its parent has a non-zero value. For example, inner 0 with parent 2 gives 2.
                matchMode = matchMode != 0 ? matchMode : _matchMode;
                category = category != 0 ? category : _category;
                replacement = !TextUtils.isEmpty(replacement) ? replacement : _replacement;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getPattern() {
            return pattern;
        }

        public int getMatchMode() {
            return matchMode;
        }

        public int getCategory() {
            return category;
        }
    }
}
