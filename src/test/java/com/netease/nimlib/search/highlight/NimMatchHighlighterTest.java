/*
 * Checks MatchHighlighter.findMatches on three inputs: matching that ignores case, the flag that
 * accepts only matches at a word start, and merging of matches that overlap.
 */
package com.netease.nimlib.search.highlight;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NimMatchHighlighterTest {

    /**
     * Each range prints as start-end, where end is the index of the last matched character:
     * "hello" at index 0 gives 0-4.
     */
    private static String ranges(List<MatchHighlighter.Range2> list) {
        StringBuilder sb = new StringBuilder();
        for (MatchHighlighter.Range2 r : list) {
            sb.append(r.start).append('-').append(r.end).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void findsEveryMatchIgnoringCase() {
        List<MatchHighlighter.Range2> found = MatchHighlighter.getInstance().findMatches("Hello, say HELLO", "hello", false, false);

        assertEquals("0-4 11-15", ranges(found));
    }

    @Test
    public void matchStartSkipsMatchesInsideAWord() {
        // The first "hello" starts at index 1, inside "ohello", so only the one at 7 is kept.
        List<MatchHighlighter.Range2> found = MatchHighlighter.getInstance().findMatches("ohello hello", "hello", true, false);

        assertEquals("7-11", ranges(found));
    }

    @Test
    public void overlappingAndAdjacentMatchesMerge() {
        // The query's words match at 0-1, 1-2 and 2-3; these overlap, so they merge into the
        // single range 0-3.
        List<MatchHighlighter.Range2> found = MatchHighlighter.getInstance().findMatches("abcd", "ab bc cd", false, false);

        assertEquals("0-3", ranges(found));
    }
}
