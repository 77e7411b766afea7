/*
 * Builds an RPC request body as URL-encoded form bytes. It uses the operation type and request
 * data held by the base class, the channel number from the constructor, and an optional extra
 * value set through a(Object) before a() is called.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;
import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import vendor.sdk.rpc.json.PrefsStore;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class e extends b {
    /**
     * Optional extra value; while it is still null at encoding time, its form parameter is left
     * out.
     */
    private Object d;
    private int c;

    public e(int channel, String operationType, Object requestData) {
        super(operationType, requestData);
        this.c = channel;
    }

    @Override
    public final void a(Object extra) {
        this.d = extra;
    }

    @Override
    public final byte[] a() {
        try {
            List<NameValuePair> params = new ArrayList<>();
            // The extra parameter comes first only when it is set, so parameter order depends on
            // whether a(Object) was called.
            if (this.d != null) {
                params.add(new BasicNameValuePair(StringDecoder.decode(""), PrefsStore.encodeValue(this.d)));
            }
            params.add(new BasicNameValuePair(StringDecoder.decode(""), this.a));
            params.add(new BasicNameValuePair(StringDecoder.decode(""), "" + this.c));
            new StringBuilder(StringDecoder.decode("")).append(this.b);
            // Null request data is replaced by a fixed decoded string instead of being encoded.
            params.add(new BasicNameValuePair(StringDecoder.decode(""), this.b == null ? StringDecoder.decode("") : PrefsStore.encodeValue(this.b)));
            return URLEncodedUtils.format(params, StringDecoder.decode("")).getBytes();
        } catch (Exception ex) {
            throw new RpcException(Integer.valueOf(9),
                    new StringBuilder(StringDecoder.decode("")).append(this.b)
                    .append(StringDecoder.decode("")).append(ex).toString() == null ? "" : ex.getMessage(), ex);
        }
    }
}
