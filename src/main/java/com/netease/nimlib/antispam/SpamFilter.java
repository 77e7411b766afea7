/*
 * Compiles the rules of one category into regular expressions and tests text against them. Rules
 * with match mode 2 each become their own Pattern. Mode 1 rules are rewritten by replaceTokens,
 * wrapped in decoded strings and joined into shared patterns of roughly 1 KB each, which
 * flushBuilder compiles. filter then runs the patterns, either reporting the first hit or masking
 * every hit with a replacement.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地过滤敏感词类型的过滤器
 */
public class SpamFilter {

    // 过滤规则的正则列表
    private List<Pattern> patterns = new ArrayList<Pattern>();

    // 这个filter代表的分类
    private int type;

    /**
     * Rules from other categories are skipped, so the list passed in may be mixed. Any exception
     * while building is only logged, and patterns compiled before it stay in use.
     */
    public SpamFilter(int type, List<SpamRuleConfig.SpamRule> rules) {
        this.type = type;

        // 构造过滤规则
        StringBuilder alternateBuilder = new StringBuilder(1024 + 128);
        try {
            for (SpamRuleConfig.SpamRule rule : rules) {
                // 不是这个分类的，非相关规则，不适用这个filter
                if (rule.getCategory() != type) {
                    continue;
                }

                // Match modes other than 1 and 2, including 0, are ignored.
                String pattern = rule.getPattern();
                if (rule.getMatchMode() == 2) {
                    // 直接作为正则加入
                    addPattern(pattern, patterns);
                } else if (rule.getMatchMode() == 1) {
                    // 作为普通字符串合并进同一个正则中
                    if (alternateBuilder.length() >= 1024) {
                        // The size check runs before appending, so a chunk can exceed 1024
                        // characters by one entry. For example, at 1000 characters a 50-character
                        // entry gives 1050, and the next mode-1 rule flushes first.
                        flushBuilder(alternateBuilder, patterns);
                        alternateBuilder = new StringBuilder(1024 + 128);
                    }

                    if (!TextUtils.isEmpty(pattern)) {
                        alternateBuilder.append(StringDecoder.decode(""));
                        // 对字符串做替换
                        alternateBuilder.append(replaceTokens(pattern));
                        alternateBuilder.append(StringDecoder.decode(""));
                    }
                }
            }

            // Compiles whatever is left after the last rule; an empty builder adds nothing.
            flushBuilder(alternateBuilder, patterns);

        } catch (Exception e) {
            NimLog.logInfo(StringDecoder.decode("") + e);
        }
    }

    /**
     * 对字符串依次做一组固定的替换
     */
    public static String replaceTokens(String matchString) {
        // Each replacement runs on the result of the previous one, so a later pair can act on text
        // produced by an earlier one.
        return
                matchString
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Turns the collected alternatives into one Pattern and empties the builder for reuse. If
     * compiling fails, the pattern is dropped together with every entry it held.
     */
    private void flushBuilder(StringBuilder alternateBuilder, List<Pattern> patterns) {
        int len = alternateBuilder.length();
        if (len == 0) {
            return;
        }

        // A trailing '|' would leave an empty alternative, which matches at every position.
        if (alternateBuilder.charAt(len - 1) == '|') {
            alternateBuilder.deleteCharAt(len - 1);
        }

        try {
            Pattern p = Pattern.compile(alternateBuilder.toString());
            patterns.add(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        alternateBuilder.delete(0, alternateBuilder.length());
    }

    /**
     * Empty patterns are skipped, and one that fails to compile is logged and left out.
     */
    private void addPattern(String pattern, List<Pattern> patterns) {
        if (pattern.length() == 0) {
            return;
        }

        try {
            Pattern p = Pattern.compile(pattern);
            patterns.add(p);
        } catch (Exception e) {
            NimLog.logInfo(StringDecoder.decode("") + e);
        }
    }

    /**
     * With a null replacement it returns at the first matching pattern with the text unchanged.
     * Otherwise it replaces the hits of every matching pattern and returns the masked text. A null
     * result means no pattern matched.
     */
    public LocalAntiSpamResult filter(String string, String displayReplacement) {
        if (string == null) {
            return null;
        }
        boolean match = false;
        for (Pattern p : patterns) {
            Matcher m = p.matcher(string);
            if (m.find()) {
                if (displayReplacement != null) {
                    // replaceAll recompiles the pattern text and treats '$' and '\' in
                    // displayReplacement as group references and escapes. Later patterns run on
                    // the already masked text.
                    string = string.replaceAll(p.pattern(), displayReplacement);
                } else {
                    return new LocalAntiSpamResult(type, string);
                }
                match = true;
            }
        }

        if (match) {
            return new LocalAntiSpamResult(type, string);
        } else {
            return null;
        }
    }
}
