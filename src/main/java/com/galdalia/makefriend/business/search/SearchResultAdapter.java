/*
 * Binds search-result rows for a RecyclerView. Each SearchData item fills an avatar, a nickname
 * with the current search keyword coloured, a profession line, a signature line and a live badge.
 * The keyword is held in a field set through setKeyword and read on every bind, so it must be set
 * before rows are bound and updated when the search text changes.
 */
package com.galdalia.makefriend.business.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.GetSearchDataRespBean;
import com.gartatia.tool.ImageLoader;

public class SearchResultAdapter extends BaseQuickAdapter<GetSearchDataRespBean.SearchData, BaseViewHolder> {
    /**
     * Null until setKeyword is called; convert calls indexOf on it, so binding with a null keyword
     * throws.
     */
    private String keyword;

    public SearchResultAdapter(
        Context context, RecyclerView recyclerView) {
        super(R.layout.makefriend_item_search_result);
        // mContext is the base adapter's field; ImageLoader reads it to load avatars.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder bHelper, GetSearchDataRespBean.SearchData item) {
        ImageLoader.displayImage(mContext, item.getAvatar(), bHelper.getView(R.id.avatar));

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
        SpannableStringBuilder ssb = new SpannableStringBuilder(item.getNickname());
        // Only the first occurrence is coloured: for nickname "Annabel" and keyword "nab",
        // findIndex is 2 and the span covers 2 to 5, colouring "nab"; later matches stay plain.
        int findIndex = item.getNickname().indexOf(keyword);
        if (findIndex != -1) {
            ssb.setSpan(foregroundColorSpan, findIndex, findIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bHelper.setText(R.id.nickname, ssb);
        } else {
            bHelper.setText(R.id.nickname, item.getNickname());
        }
        // Null or empty tags fall back to a fixed decoded string instead of leaving the view
        // empty.
        if (TextUtils.isEmpty(item.getProfession_tags())) {
            bHelper.setText(R.id.profession, StringDecoder.decode(""));
        } else {
            bHelper.setText(R.id.profession, item.getProfession_tags());
        }
        if (!TextUtils.isEmpty(item.getPer_sign())) {
            bHelper.setText(R.id.content, item.getPer_sign());
        } else {
            bHelper.setText(R.id.content, "");
        }
        // Status 4 shows the live badge; every other status hides it with GONE, which also resets
        // recycled rows.
        if (item.getOnline_status() == 4) {
            bHelper.getView(R.id.itv_live).setVisibility(View.VISIBLE);
        } else {
            bHelper.getView(R.id.itv_live).setVisibility(View.GONE);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
