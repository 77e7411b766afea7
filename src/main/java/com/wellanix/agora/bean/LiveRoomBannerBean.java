/*
 * Describes one banner: two image strings, an int festival flag, a jump id and type, scale, type,
 * url, and a list of rank entries. currentShowRankItem is the only field with a setter, so it is
 * the one value callers can change after the bean is filled.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveRoomBannerBean {
    /**
     * This is camel-cased, unlike the snake-cased fields around it. Nothing here checks that it is
     * an element of rank_lists, so it can point to any Rank_listsEntity or to null.
     */
    private Rank_listsEntity currentShowRankItem;
    /**
     * images and images_small are separate strings; neither is derived from the other.
     */
    private String images;
    private String images_small;
    private int is_festival;
    private String jump_id;
    private int jump_type;
    /**
     * The getter returns the stored list itself, so changes made through it show up on every later
     * read.
     */
    private List<Rank_listsEntity> rank_lists;
    private String scale;
    private int type;
    private String url;

    public Rank_listsEntity getCurrentShowRankItem() {
        return currentShowRankItem;
    }

    /**
     * This stores the reference as given, null included, and does not copy it.
     */
    public void setCurrentShowRankItem(Rank_listsEntity currentShowRankItem) {
        this.currentShowRankItem = currentShowRankItem;
    }

    public String getImages() {
        return images;
    }

    public String getImages_small() {
        return images_small;
    }

    public int getIs_festival() {
        return is_festival;
    }

    public String getJump_id() {
        return jump_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public List<Rank_listsEntity> getRank_lists() {
        return rank_lists;
    }

    public String getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * current_credit and next_credit are ints, so a progress ratio done in int arithmetic
     * truncates: 30 / 100 gives 0. A next_credit of 0 makes int division throw.
     */
    public static class Rank_listsEntity {
        private int current_credit;
        private int next_credit;
        private int no;
        private String rank_name;
        private String unit;

        public int getCurrent_credit() {
            return current_credit;
        }

        public int getNext_credit() {
            return next_credit;
        }

        public int getNo() {
            return no;
        }

        public String getRank_name() {
            return rank_name;
        }

        public String getUnit() {
            return unit;
        }
    }
}
