// Stand-in for the NetEase IM SDK's Lucene analyzer (not served): content split into lower-case words and single CJK characters, as the index's queries expect.
package org.apache.lucene.analysis.a;

import com.netease.nimlib.search.highlight.TextTokenizer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

/**
 * Reads the whole input on the first incrementToken, lower-cases it and splits it with
 * TextTokenizer, giving one term per call; reset drops those tokens so new input gets read.
 */
public class a extends Analyzer {
    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        return new TokenStreamComponents(new TextTokens());
    }

    static final class TextTokens extends Tokenizer {
        private final CharTermAttribute term = addAttribute(CharTermAttribute.class);
        private Iterator<String> tokens;

        @Override
        public boolean incrementToken() throws IOException {
            clearAttributes();
            if (tokens == null) {
                StringBuilder text = new StringBuilder();
                char[] buffer = new char[256];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    text.append(buffer, 0, n);
                }
                tokens = TextTokenizer.getInstance().split(text.toString().toLowerCase(Locale.ROOT), true).iterator();
            }
            if (!tokens.hasNext()) {
                return false;
            }
            term.append(tokens.next());
            return true;
        }

        @Override
        public void reset() throws IOException {
            super.reset();
            tokens = null;
        }
    }
}
