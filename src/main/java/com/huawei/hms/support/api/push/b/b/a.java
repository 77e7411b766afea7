package com.huawei.hms.support.api.push.b.b;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.api.push.notification.b;
import com.huawei.hms.support.log.HMSLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every non-transient field listed here, including the parsed arrays, is part of
 * its serialized form.
 */
public class a implements Serializable {
    /**
     * Version number read in b(); b() accepts only the value 1, and c() writes it back into the
     * header.
     */
    private int j;

    /**
     * Keeps its default of 1 unless a() finds the matching top-level key.
     */
    public int a_4 = 1;

    public String b_3 = "";

    /**
     * Message JSON text decoded from the first constructor argument and parsed by b().
     */
    private String I;

    private String c = "";

    /**
     * Message id as a string; d() also uses it as the fallback for t when the detail lacks that
     * key.
     */
    private String o = "";
    private String p = "";
    private String r = "";
    private String s = "";
    private String t = "";
    private String u = "";
    private String n;
    private String A;
    private int m;
    private String v;
    private int h;
    private String d;
    private String x;
    private String y;
    private String w;
    private String E = "";
    private String e;
    private String z;
    private String i;
    private String f;
    private int l;
    private int F = 1;
    private int G = 0;
    private String C;
    private String D;
    private String B;
    private String H;
    private String g;
    /**
     * Defaults to the ordinal of b.b, which is the same style j() falls back to for out-of-range
     * values.
     */
    private int K = b.b.ordinal();
    /**
     * Number of entries in M, N and O, capped at 3 by k().
     */
    private int L = 0;
    private String[] M = null;
    private String[] N = null;
    private String[] O = null;
    /**
     * Number of entries in Q, capped at 6 by j().
     */
    private int P = 0;
    private String[] Q = null;
    private String R = "";
    private String S = "";
    /**
     * Stores a JSON array as text; c() parses it again when writing the body.
     */
    private String q;
    /**
     * Copy of J made by b(); d() returns its bytes.
     */
    private String k;

    private String J;

    /**
     * Both arrays are decoded with the same charset name; if decoding throws, the error is logged
     * and J stays null, so b() later returns false at its first check.
     */
    public a(byte[] rawkey, byte[] paybyte) {
        try {
            I = new String(rawkey, StringDecoder.decode(""));
            J = new String(paybyte, StringDecoder.decode(""));
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public a() {

    }

    public String l() {
        return t;
    }

    public String m() {
        return u;
    }

    public String n() {
        return y;
    }

    public String o() {
        return z;
    }

    public String p() {
        return A;
    }

    public String i() {
        return p;
    }

    public int f() {
        return h;
    }

    public String h() {
        return n;
    }

    public String j() {
        return r;
    }

    public String g() {
        return i;
    }

    public String e() {
        return c;
    }

    public String a() {
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + o);
        return o;
    }

    public String k() {
        return s;
    }

    /**
     * Returns the payload bytes copied in b(), or an empty array when b() has not reached that
     * copy or encoding throws.
     */
    public byte[] d() {
        try {
            if (k != null && k.length() > 0) {
                return k.getBytes(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            HMSLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return new byte[0];
    }

    /**
     * 按样式类型读取对应的附加字段，越界的类型按默认类型处理
     */
    private void j(JSONObject jsonObj) throws JSONException {
        // getInt throws when the key is missing or not numeric; the exception reaches i(), which
        // logs it and returns false.
        K = jsonObj.getInt(StringDecoder.decode(""));
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + K);
        b type;
        // For example, a value of -1, or one equal to the number of constants, selects b.b, while
        // K itself keeps the raw value.
        if (K >= 0 && K < b.values().length) {
            type = b.values()[K];
        } else {
            type = b.b;
        }
        switch (type) {
            case e: {
                if (jsonObj.has(StringDecoder.decode(""))) {
                    P = jsonObj.getInt(StringDecoder.decode(""));
                }
                // P stays 0 when the key is absent, so no array is built; a value of 9 is cut to
                // 6, giving six slots and keys with suffixes 1 to 6.
                if (P > 0) {
                    if (P > 6) {
                        P = 6;
                    }
                    HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + P);
                    Q = new String[P];
                    for (int i = 0; i < P; i++) {
                        // Each key is a fixed prefix plus the 1-based index; a missing key leaves
                        // a null slot in Q.
                        String item = StringDecoder.decode("") + (i + 1);
                        if (jsonObj.has(item)) {
                            Q[i] = jsonObj.getString(item);
                        }
                    }
                }
                break;
            }
            case f:
                if (jsonObj.has(StringDecoder.decode(""))) {
                    R = jsonObj.getString(StringDecoder.decode(""));
                    HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + R);
                }
                break;
            case g:
            // Styles g and i share the same field S.
            case i:
                if (jsonObj.has(StringDecoder.decode(""))) {
                    S = jsonObj.getString(StringDecoder.decode(""));
                    HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + S);
                }
                break;
            default:
                break;
        }
    }

    private void k(JSONObject jsonObj) throws JSONException {
        if (jsonObj.has(StringDecoder.decode(""))) {
            L = jsonObj.getInt(StringDecoder.decode(""));
        }
        // A value of 5 is cut to 3, so each of the three arrays gets length 3, and keys use
        // indexes 1 to 3.
        if (L > 0) {
            if (L > 3) {
                L = 3;
            }
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + L);
            M = new String[L];
            N = new String[L];
            O = new String[L];
            for (int i = 0; i < L; i++) {
                // Title, link and icon keys share the same index, so M, N and O stay aligned by
                // position; an absent key leaves null at that position.
                String title = StringDecoder.decode("") + (i + 1) + StringDecoder.decode("");
                String link = StringDecoder.decode("") + (i + 1) + StringDecoder.decode("");
                String icon = StringDecoder.decode("") + (i + 1) + StringDecoder.decode("");
                if (jsonObj.has(title)) {
                    M[i] = jsonObj.getString(title);
                }
                if (jsonObj.has(link)) {
                    N[i] = jsonObj.getString(link);
                }
                if (jsonObj.has(icon)) {
                    O[i] = jsonObj.getString(icon);
                }
            }
        }
    }

    /**
     * 长度不足48时在前面补位，否则截取前48个字符；空串不处理
     */
    private void c(JSONObject jsonObj) throws JSONException {
        if (jsonObj.has(StringDecoder.decode(""))) {
            String titlestr = jsonObj.getString(StringDecoder.decode(""));
            StringBuilder titlebuf = new StringBuilder();
            // For example, a 40-character title gets the padding string appended 8 times before
            // the title text.
            if (!TextUtils.isEmpty(titlestr) && titlestr.length() < 48) {
                int length = 48 - titlestr.length();
                for (int i = 0; i < length; i++) {
                    titlebuf.append(StringDecoder.decode(""));
                }
                titlebuf.append(titlestr);
                n = titlebuf.toString();
            } else if (!TextUtils.isEmpty(titlestr)) {
                // A title of exactly 48 characters comes through this substring unchanged.
                n = titlestr.substring(0, 48);
            }
        }
    }

    /**
     * Returns true only when the detail object exists and e() accepts its action; a missing detail
     * or action makes b() fail. r is required, because getString throws when its key is absent.
     */
    private boolean d(JSONObject jsonObj) throws JSONException {
        if (jsonObj.has(StringDecoder.decode(""))) {
            JSONObject detail = jsonObj.getJSONObject(StringDecoder.decode(""));
            if (detail != null) {
                r = detail.getString(StringDecoder.decode(""));
                if (detail.has(StringDecoder.decode(""))) {
                    s = detail.getString(StringDecoder.decode(""));
                } else {
                    s = "";
                }
                if (detail.has(StringDecoder.decode(""))) {
                    t = detail.getString(StringDecoder.decode(""));
                } else {
                    // Relies on b() having set o before calling d(); o is "" if the id value was
                    // neither a string nor an integer.
                    t = "" + o;
                }
                if (detail.has(StringDecoder.decode(""))) {
                    v = detail.getString(StringDecoder.decode(""));
                }
                if (detail.has(StringDecoder.decode(""))) {
                    u = detail.getString(StringDecoder.decode(""));
                }
                // The result of i() is ignored, so bad style data does not reject the message.
                if (detail.has(StringDecoder.decode(""))) {
                    i(detail);
                }
                if (detail.has(StringDecoder.decode(""))) {
                    return e(detail);
                }
            }
        }
        return false;
    }

    /**
     * Sets h from an optional integer, or 0, then picks a handler by comparing r with fixed type
     * strings. The results of f(), g() and h() are ignored, so the method returns true for those
     * types and for unknown ones; it returns false only in the branch below that lacks its key, or
     * on an exception.
     */
    private boolean e(JSONObject detail) {
        JSONObject action;
        try {
            action = detail.getJSONObject(StringDecoder.decode(""));
            if (action.has(StringDecoder.decode(""))) {
                h = action.getInt(StringDecoder.decode(""));
            } else {
                h = 0;
            }

            // Two type strings share the same handler.
            if (StringDecoder.decode("").equals(r)
                    || StringDecoder.decode("").equals(r)) {
                f(action);
            } else if (StringDecoder.decode("").equals(r)) {
                if (!action.has(StringDecoder.decode(""))) {
                    HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }
                y = action.getString(StringDecoder.decode(""));
            } else if (StringDecoder.decode("").equals(r)) {
                g(action);
            } else if (StringDecoder.decode("").equals(r)) {
                h(action);
            }
            return true;
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return false;
        }
    }

    /**
     * A and i are optional; z is required, and its absence makes this return false.
     */
    private boolean f(JSONObject action) throws JSONException {
        if (action == null) {
            return false;
        }
        if (action.has(StringDecoder.decode(""))) {
            A = action.getString(StringDecoder.decode(""));
        }
        if (action.has(StringDecoder.decode(""))) {
            i = action.getString(StringDecoder.decode(""));
        }
        if (action.has(StringDecoder.decode(""))) {
            z = action.getString(StringDecoder.decode(""));
        } else {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        return true;
    }

    /**
     * B is required; F and G keep their defaults of 1 and 0 when their keys are absent.
     */
    private boolean g(JSONObject action) throws JSONException {
        if (action == null) {
            return false;
        }
        if (action.has(StringDecoder.decode(""))) {
            B = action.getString(StringDecoder.decode(""));
            if (action.has(StringDecoder.decode(""))) {
                F = action.getInt(StringDecoder.decode(""));
            }
            if (action.has(StringDecoder.decode(""))) {
                G = action.getInt(StringDecoder.decode(""));
            }
            if (action.has(StringDecoder.decode(""))) {
                H = action.getString(StringDecoder.decode(""));
            }
            // C and D are read only as a pair, and E only together with them; if just one of the
            // pair is present, none of the three changes.
            if (action.has(StringDecoder.decode("")) && action.has(StringDecoder.decode(""))) {
                C = action.getString(StringDecoder.decode(""));
                D = action.getString(StringDecoder.decode(""));
                if (action.has(StringDecoder.decode(""))) {
                    E = action.getString(StringDecoder.decode(""));
                }
            }
        } else {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        return true;
    }

    /**
     * Needs the same pair of keys as g(); G is optional here too.
     */
    private boolean h(JSONObject action) throws JSONException {
        if (action == null) {
            return false;
        }
        if (action.has(StringDecoder.decode("")) && action.has(StringDecoder.decode(""))) {
            C = action.getString(StringDecoder.decode(""));
            D = action.getString(StringDecoder.decode(""));
            if (action.has(StringDecoder.decode(""))) {
                E = action.getString(StringDecoder.decode(""));
            }
            if (action.has(StringDecoder.decode(""))) {
                G = action.getInt(StringDecoder.decode(""));
            }
        } else {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        return true;
    }

    /**
     * getJSONObject throws when the nested object is absent, and the catch turns that into false.
     */
    private boolean i(JSONObject jsonObj) {
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            JSONObject jsonHead = jsonObj.getJSONObject(StringDecoder.decode(""));
            if (jsonHead.has(StringDecoder.decode(""))) {
                // k() runs before j(), so an exception in k() skips style parsing.
                k(jsonHead);
                j(jsonHead);
                return true;
            }
        } catch (JSONException e) {
            HMSLog.i(StringDecoder.decode(""), e.toString());
        }
        return false;
    }

    /**
     * Each of the three values is optional; when absent, c, b_3 and a_4 keep their previous
     * values.
     */
    private void a(JSONObject jsonObj) throws JSONException {
        if (jsonObj.has(StringDecoder.decode(""))) {
            c = jsonObj.getString(StringDecoder.decode(""));
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + c);
        }
        if (jsonObj.has(StringDecoder.decode(""))) {
            b_3 = jsonObj.getString(StringDecoder.decode(""));
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + b_3);
        }
        if (jsonObj.has(StringDecoder.decode(""))) {
            a_4 = jsonObj.getInt(StringDecoder.decode(""));
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + a_4);
        }
    }

    /**
     * 字段可能是字符串或整数，统一保存为字符串
     */
    private boolean b(JSONObject payload) throws JSONException {
        // Returns true whenever the key exists; a value of another type, such as a boolean, leaves
        // o unchanged.
        if (payload.has(StringDecoder.decode(""))) {
            Object value = payload.get(StringDecoder.decode(""));
            if (value instanceof String) {
                o = (String) value;
            } else if (value instanceof Integer) {
                o = String.valueOf(((Integer) value).intValue());
            }
            return true;
        }
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        return false;
    }

    /**
     * Main parse; it returns false on the first missing or invalid part, and any fields set before
     * that point keep their new values.
     */
    public boolean b() {
        try {
            if (TextUtils.isEmpty(J)) {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            // k is copied before the message text is checked, so d() returns the payload even if
            // parsing fails later.
            k = J;
            if (TextUtils.isEmpty(I)) {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            JSONObject pushMessage = new JSONObject(I);
            j = pushMessage.getInt(StringDecoder.decode(""));
            // Only version 1 is accepted; any other value stops parsing here.
            if (j != 1) {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            // Top-level values are stored before the payload is examined, so they remain even if
            // the payload is rejected.
            a(pushMessage);

            JSONObject payload = pushMessage.getJSONObject(StringDecoder.decode(""));
            if (payload == null) {
                HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            if (!b(payload)) {
                return false;
            }
            if (payload.has(StringDecoder.decode(""))) {
                p = payload.getString(StringDecoder.decode(""));
            }
            // m and l each default to 1 when their keys are absent.
            if (payload.has(StringDecoder.decode(""))) {
                m = payload.getInt(StringDecoder.decode(""));
            } else {
                m = 1;
            }
            if (payload.has(StringDecoder.decode(""))) {
                l = payload.getInt(StringDecoder.decode(""));
            } else {
                l = 1;
            }
            c(payload);
            if (payload.has(StringDecoder.decode(""))) {
                q = payload.getJSONArray(StringDecoder.decode("")).toString();
            }
            // Success depends on the detail object and its action, as checked by d() and e().
            if (!d(payload)) {
                return false;
            }
        } catch (JSONException e) {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } catch (Exception e){
            HMSLog.d(StringDecoder.decode(""), e.toString());
            return false;
        }
        return true;
    }

    /**
     * Rebuilds nested JSON from the fields; fields still null are left out, since JSONObject.put
     * with a null value stores no entry. The style fields read by j() and k() are not written.
     */
    public byte[] c() {
        try {
            JSONObject header = new JSONObject();
            JSONObject body = new JSONObject();
            JSONObject detail = new JSONObject();
            JSONObject action = new JSONObject();
            action.put(StringDecoder.decode(""), this.h);
            action.put(StringDecoder.decode(""), this.d);
            action.put(StringDecoder.decode(""), this.e);
            action.put(StringDecoder.decode(""), this.f);
            action.put(StringDecoder.decode(""), this.g);
            action.put(StringDecoder.decode(""), this.B);
            action.put(StringDecoder.decode(""), this.F);
            action.put(StringDecoder.decode(""), this.G);
            action.put(StringDecoder.decode(""), this.H);
            action.put(StringDecoder.decode(""), this.C);
            action.put(StringDecoder.decode(""), this.D);
            action.put(StringDecoder.decode(""), this.E);
            action.put(StringDecoder.decode(""), this.z);
            action.put(StringDecoder.decode(""), this.A);
            action.put(StringDecoder.decode(""), this.i);
            action.put(StringDecoder.decode(""), this.y);
            action.put(StringDecoder.decode(""), this.x);
            action.put(StringDecoder.decode(""), this.w);
            detail.put(StringDecoder.decode(""), this.r);
            detail.put(StringDecoder.decode(""), this.s);
            detail.put(StringDecoder.decode(""), this.t);
            detail.put(StringDecoder.decode(""), this.u);
            detail.put(StringDecoder.decode(""), this.v);
            detail.put(StringDecoder.decode(""), action);
            body.put(StringDecoder.decode(""), this.p);
            body.put(StringDecoder.decode(""), this.o);
            body.put(StringDecoder.decode(""), this.l);
            body.put(StringDecoder.decode(""), this.n);
            body.put(StringDecoder.decode(""), this.m);
            body.put(StringDecoder.decode(""), detail);
            // q is parsed again; malformed text throws JSONException, and the method then returns
            // an empty array.
            if (q != null && q.length() > 0) {
                JSONArray items = new JSONArray(this.q);
                body.put(StringDecoder.decode(""), items);
            }
            header.put(StringDecoder.decode(""), this.j);
            header.put(StringDecoder.decode(""), body);
            header.put(StringDecoder.decode(""), this.c);
            header.put(StringDecoder.decode(""), this.b_3);
            header.put(StringDecoder.decode(""), this.a_4);
            // On any caught failure the method returns an empty array, as d() does.
            return header.toString().getBytes(StringDecoder.decode(""));
        } catch (JSONException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException uee) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return new byte[0];
    }
}
