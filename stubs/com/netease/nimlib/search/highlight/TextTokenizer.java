// Stand-in for the NetEase IM SDK internals (not served): splits search text into runs of word characters and of CJK characters.
package com.netease.nimlib.search.highlight;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class TextTokenizer {
    /** Latin letters and digits. */
    public static final int TYPE_WORD = 0;
    /** Chinese, Japanese and Korean characters. */
    public static final int TYPE_CJK = 1;
    /** Spaces and punctuation: they separate tokens. */
    public static final int TYPE_OTHER = 2;

    private static final TextTokenizer INSTANCE = new TextTokenizer();

    public static TextTokenizer getInstance() {
        return INSTANCE;
    }

    public int getCharType(char c) {
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL) {
            return TYPE_CJK;
        }
        return Character.isLetterOrDigit(c) ? TYPE_WORD : TYPE_OTHER;
    }

    /** Tokens of the text; with fuzzy, each CJK character is a token of its own. */
    public List<String> split(String text, boolean fuzzy) {
        List<String> result = new ArrayList<>();
        for (Pair<String, Boolean> token : tokenize(text)) {
            if (fuzzy && token.second) {
                for (int i = 0; i < token.first.length(); i++) {
                    result.add(token.first.substring(i, i + 1));
                }
            } else {
                result.add(token.first);
            }
        }
        return result;
    }

    /** Runs of characters of one type, each with whether it is CJK. */
    public List<Pair<String, Boolean>> tokenize(String text) {
        List<Pair<String, Boolean>> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        int start = -1;
        int type = TYPE_OTHER;
        for (int i = 0; i <= text.length(); i++) {
            int t = i < text.length() ? getCharType(text.charAt(i)) : TYPE_OTHER;
            if (t != type) {
                if (type != TYPE_OTHER) {
                    result.add(new Pair<>(text.substring(start, i), type == TYPE_CJK));
                }
                start = i;
                type = t;
            }
        }
        return result;
    }
}
