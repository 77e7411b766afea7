/*
 * Custom sticker message attachment holding a catalog string and a chartlet string. packData
 * writes both into a JSON object and parseData reads them back, using keys obtained from
 * StringDecoder.
 */
package com.velvonix.messagecenter.session.attachment;

import com.dralefen.StringDecoder;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息
 */
public class StickerAttachment extends CustomAttachment {
    private String catalog;
    private String chartlet;

    /**
     * Sets the Sticker attachment type. Both fields stay null until parseData or the two-argument
     * constructor fills them.
     */
    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringDecoder.decode(""), catalog);
        data.put(StringDecoder.decode(""), chartlet);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString returns null for a missing key, so a field that is absent from the JSON ends
        // up null.
        catalog = data.getString(StringDecoder.decode(""));
        chartlet = data.getString(StringDecoder.decode(""));
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }
}
