/*
 * Builds a SpamFilter from a single regex rule and checks what filter returns. Matches come back
 * replaced and with operator 1. A null replacement flags the text but leaves it unchanged. Clean
 * text, null text, or a rule of another category give null.
 */
package com.netease.nimlib.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NimSpamFilterTest {

    private static List<SpamRuleConfig.SpamRule> regexRule(String pattern, int category) throws Exception {
        // every key of a rule is a hidden string, so the pattern is the one value the rule holds
        JSONObject json = new JSONObject().put("", pattern);
        return Collections.singletonList(new SpamRuleConfig.SpamRule(json, 2, category, ""));
    }

    @Test
    public void regexRuleReplacesEveryMatchAndReportsItsCategory() throws Exception {
        // The filter's first argument is the category it checks, and the rule's category must
        // equal it; a filter of 2 against a rule of 1 passes matching text.
        SpamFilter filter = new SpamFilter(1, regexRule("ba+d", 1));

        // ba+d matches both "bad" and "baaad", and each whole match becomes "**", which gives "so
        // **, so **".
        LocalAntiSpamResult result = filter.filter("so bad, so baaad", "**");

        assertEquals(1, result.getOperator());
        assertEquals("so **, so **", result.getContent());
    }

    @Test
    public void withoutReplacementTheTextIsFlaggedUnchanged() throws Exception {
        SpamFilter filter = new SpamFilter(1, regexRule("ba+d", 1));

        LocalAntiSpamResult result = filter.filter("so bad", null);

        assertEquals(1, result.getOperator());
        assertEquals("so bad", result.getContent());
    }

    @Test
    public void cleanTextAndRulesOfOtherCategoriesPass() throws Exception {
        // Each of the three cases gives null rather than a result with operator 0.
        assertNull(new SpamFilter(1, regexRule("ba+d", 1)).filter("all good", "**"));
        assertNull(new SpamFilter(2, regexRule("ba+d", 1)).filter("so bad", "**"));
        assertNull(new SpamFilter(1, regexRule("ba+d", 1)).filter(null, "**"));
    }
}
