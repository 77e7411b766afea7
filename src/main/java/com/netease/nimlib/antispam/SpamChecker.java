/*
 * Loads sensitive-word rules from a JSON file into a static list of per-category SpamFilter
 * objects, then runs text through them. loadRules reads the file, and parseRules groups the inner
 * rules by category through SpamRuleConfig, builds the filters and then releases a latch. check
 * waits briefly on that latch before trying each filter in turn. All state is static, and each
 * load replaces the latch and clears the filter list before it parses anything.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName：SpamChecker
 * 本地过滤敏感词类
 */
public class SpamChecker {

    /**
     * Filters are kept in the order their category first appears among the top-level rule objects,
     * and check stops at the first one that reports a hit.
     */
    private static List<SpamFilter> filters = new ArrayList<>();
    private static long startTime;
    private static boolean loaded = false;
    /**
     * A new latch is created on each load and counted down only after parsing succeeds, so after
     * an empty file or a JSON error it stays at one and loaded stays false.
     */
    private static CountDownLatch loadedLatch;

    /**
     * 加载本地过滤敏感词规则
     */
    public static void loadRules(File rule) {
        // Both steps come first so that a check started during this load waits on the new latch
        // and finds no filters from the previous load.
        loadedLatch = new CountDownLatch(1);
        filters.clear();

        startTime = System.currentTimeMillis();

        // Lines are joined without separators, since JSON parsing does not need the line breaks.
        StringBuffer json = new StringBuffer();
        try {
            FileReader f = new FileReader(rule);
            BufferedReader reader = new BufferedReader(f);
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String jsonS = json.toString();
        // An unreadable or empty file ends the load here with filters empty, so check passes every
        // string.
        if (TextUtils.isEmpty(jsonS)) {
            return;
        }
        parseRules(jsonS);
    }

    private static void parseRules(String rules) {
        try {
            JSONObject ruleJSON = new JSONObject(rules);
            JSONArray ruleArray = ruleJSON.optJSONArray(StringDecoder.decode(""));
            if (ruleArray == null) {
                return;
            }
            List<SpamRuleConfig.SpamRule> porn = new ArrayList<>();
            List<SpamRuleConfig.SpamRule> terror = new ArrayList<>();
            List<SpamRuleConfig.SpamRule> political = new ArrayList<>();
            // Holds the distinct top-level categories, in first-seen order.
            List<Integer> categories = new ArrayList<>();

            for (int i = 0; i < ruleArray.length(); i ++) {
                JSONObject singleRule = ruleArray.getJSONObject(i);
                if (singleRule == null) {
                    continue;
                }
                // The constructor appends each inner rule to one of the three lists by that rule's
                // own category, which may differ from the top-level one.
                SpamRuleConfig config = new SpamRuleConfig(singleRule, porn, terror, political);
                if (!categories.contains(config.getCategory())) {
                    categories.add(config.getCategory());
                }
            }

            // A list becomes a filter only if some top-level object carries its category. For
            // example, a top-level object with category 1 whose inner rule says 2 puts that rule
            // in the terror list, which is used only if another top-level object has category 2.
            // Categories other than 1 to 3 get no filter.
            for (Integer c : categories) {
                if (c == 1) {
                    filters.add(new SpamFilter(c, porn));
                } else if (c == 2) {
                    filters.add(new SpamFilter(c, terror));
                } else if (c == 3) {
                    filters.add(new SpamFilter(c, political));
                }
            }

            loadedLatch.countDown();
            loaded = true;

            NimLog.logInfo(StringDecoder.decode("") + (System.currentTimeMillis() - startTime));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static LocalAntiSpamResult check(String string, String displayReplacement) {
        // Waits at most 100 ms for the first load; on timeout it goes on with whatever filters
        // exist, which may be none.
        if (!loaded && loadedLatch != null) {
            // 等待规则加载完成
            try {
                loadedLatch.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        for (SpamFilter filter : filters) {
            LocalAntiSpamResult result = filter.filter(string, displayReplacement);
            // 有一个不通过就不需要继续判断了
            if (result != null) {
                return result;
            }
        }
        // Category 0 with the input unchanged means no filter matched.
        return new LocalAntiSpamResult(0, string);
    }

}
