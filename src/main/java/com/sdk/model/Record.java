/*
 * Plain data holder in which a Record owns one Details, and a Details owns lists of Item, name and
 * value entries. Every toString joins decoded labels with field values, so printing a Record
 * prints its whole nested tree.
 */
package com.sdk.model;

import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class Record {

    /**
     * Captured when the object is constructed, in epoch milliseconds, not when its fields are
     * later filled in.
     */
    public long timestamp = System.currentTimeMillis();
    public Details info = new Details();
    public String tag = "";

    @Override
    public String toString() {
        return StringDecoder.decode("") + timestamp + StringDecoder.decode("") + info + "";
    }

    public static class Details {
        public List<Item> items = new ArrayList<>();
        public List<String> names = new ArrayList<>();
        public List<String> values = new ArrayList<>();

        public String summary = "";

        public static class Item {
            public String name = "";
            public long size;

            @Override
            public String toString() {
                return StringDecoder.decode("") + name + "" + StringDecoder.decode("") + size + "";
            }
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + items + StringDecoder.decode("") + names + StringDecoder.decode("") + values + StringDecoder.decode("") + summary + "";
        }
    }

}
