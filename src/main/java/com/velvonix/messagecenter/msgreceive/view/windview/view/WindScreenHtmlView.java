/*
 * Single-line banner that renders the bean's content as HTML and ends long text with an ellipsis.
 */
package com.velvonix.messagecenter.msgreceive.view.windview.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvonix.messagecenter.msgreceive.view.windview.WindScreenDataBean;

/**
 * Banner of a room-wide trumpet message; the message is HTML text.
 */
public class WindScreenHtmlView extends AppCompatTextView {

    public WindScreenHtmlView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void show(WindScreenDataBean dataBean) {
        String content = dataBean.getContent();
        // Null content becomes empty text instead of being passed to Html.fromHtml.
        setText(content == null ? "" : Html.fromHtml(content));
    }
}
