/*
 * Describes one message made of a text, a list of people in params and an ext block with display
 * and link details. Both the outer class and ExtEntity have their own text field, so callers must
 * choose which one to show. No method here writes a field, so every value is null or 0 unless set
 * from outside.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class NormalActivityBean {
    private List<ParamsEntity> params;
    private ExtEntity ext;
    private String text;

    public List<ParamsEntity> getParams() {
        return params;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public String getText() {
        return text;
    }

    /**
     * Each entry names one person by nickname and uid, plus a vname kept as an opaque String.
     */
    public static class ParamsEntity {
        private String nickname;
        private String uid;
        private String vname;

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getVname() {
            return vname;
        }
    }

    /**
     * type is the only int here; record_id and scale are Strings returned unchanged, and color is
     * not parsed.
     */
    public static class ExtEntity {
        private String icon;
        private String color;
        private String text;
        private int type;
        private String url;
        private String scale;
        private String record_id;

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getScale() {
            return scale;
        }

        public String getRecord_id() {
            return record_id;
        }
    }
}
