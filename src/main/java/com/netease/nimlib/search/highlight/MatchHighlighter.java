/*
 * Finds where a keyword occurs in a text and returns the hits as inclusive index ranges for
 * highlighting. findMatches lowercases both strings, lets TextTokenizer split the keyword, and
 * collects every occurrence of every piece. It then hands the raw list to mergeRanges, which folds
 * overlapping hits together, sorts them by start and joins hits that touch end to start.
 */
package com.netease.nimlib.search.highlight;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 生成关键字高亮展示所用的文本匹配范围
 */

public final class MatchHighlighter {

    /**
     * 得到待高亮展示字段中的关键字匹配范围
     *
     * @param text       待高亮展示字段(全文)
     * @param keyword    关键词
     * @param matchStart 是否关键字完全匹配(关键字为首)
     * @return ArrayList<Range2> 高亮中发生匹配的文本位置信息
     */
    public ArrayList<Range2> findMatches(final String text, final String keyword, final boolean matchStart, final boolean fuzzy) {
        ArrayList<Range2> rangeList = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return rangeList;
        }

        String textLower = text.toLowerCase(Locale.CHINA);
        String keywordLower = keyword.toLowerCase(Locale.CHINA);
        List<String> keywords = TextTokenizer.getInstance().split(keywordLower, fuzzy);
        for (String key : keywords) {
            int keyType = TextTokenizer.getInstance().getCharType(key.charAt(0));
            int start = -1;
            while (true) {
                // Searching again from start + 1 also finds overlapping occurrences; in "aaa" the
                // key "aa" hits at 0 and 1.
                start = textLower.indexOf(key, start + 1);
                if (start == -1) {
                    break;
                }
                // With matchStart, a hit is dropped when the key's first character has type 0 and
                // the character just before the hit has that same type.
                if (matchStart
                        && keyType == 0
                        && start > 0
                        && keyType == TextTokenizer.getInstance().getCharType(textLower.charAt(start - 1))) {
                    // 跳过紧接在同类型字符之后的匹配
                    continue;
                }

                // end is inclusive: key "bc" found at 1 gives (1, 2).
                rangeList.add(new Range2(start, start + key.length() - 1));
            }
        }
        return mergeRanges(rangeList);
    }

    /**
     * 合并关键字命中高亮文本信息
     */
    private ArrayList<Range2> mergeRanges(ArrayList<Range2> ranges) {
        if (ranges == null) {
            // 零检索
            return null;
        }

        // 合并有重叠的位置区域
        ArrayList<Range2> rangeList = new ArrayList<>(ranges.size());
        // First pass: each hit widens the first kept range it overlaps, or else is kept as new;
        // kept ranges are changed in place.
        for (Range2 range : ranges) {
            boolean merged = false;
            for (Range2 cmp : rangeList) {
                if (overlaps(range, cmp)) {
                    cmp.start = Math.min(range.start, cmp.start);
                    cmp.end = Math.max(range.end, cmp.end);
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                rangeList.add(range);
            }
        }

        // 根据起始位置排序
        Collections.sort(rangeList, new Range2.RangeStartComparator());
        ArrayList<Range2> res = new ArrayList<>(rangeList.size());
        if (rangeList.size() <= 1) {
            res.addAll(rangeList);
        } else {
            // 合并连续的相邻位置
            Range2 tmpRange = rangeList.get(0);
            for (int i = 1; i < rangeList.size(); i++) {
                Range2 range = rangeList.get(i);
                if (tmpRange.end + 1 == range.start) {
                    tmpRange.end = range.end;
                } else {
                    res.add(new Range2(tmpRange.start, tmpRange.end));
                    tmpRange.start = range.start;
                    tmpRange.end = range.end;
                }
                // The last pending range is only added here, because the else branch adds the
                // range before the current one.
                if (i == rangeList.size() - 1) {
                    res.add(new Range2(tmpRange.start, tmpRange.end));
                }
            }
        }
        return res;
    }

    /**
     * Overlap test with inclusive ends: (1,3),(3,5) overlap but (1,2),(3,5) do not, which leaves
     * touching ranges to the adjacency pass.
     */
    private boolean overlaps(Range2 r1, Range2 r2) {
        Range2 x = r1.start <= r2.start ? r1 : r2;
        Range2 y = x == r1 ? r2 : r1;
        return x.end >= y.start;
    }

    public static class Range2 {
        public Range2(int durationStart, int durationEnd) {
            start = durationStart;
            end = durationEnd;
        }

        public int start;
        public int end;

        @Override
        public String toString() {
            return StringDecoder.decode("") + start + StringDecoder.decode("") + end + StringDecoder.decode("");
        }

        /* package */ static class RangeStartComparator implements Comparator<Range2> {
            @Override
            public int compare(Range2 lhs, Range2 rhs) {
                return lhs.start - rhs.start;
            }
        }
    }

    /**
     * Class initialization creates INSTANCE once, when getInstance first touches this holder.
     */
    public static class SingletonHolder {
        public static final MatchHighlighter INSTANCE = new MatchHighlighter();
    }

    public static MatchHighlighter getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
