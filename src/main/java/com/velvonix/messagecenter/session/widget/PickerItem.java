/*
 * Immutable pair of an id and a display name. WheelView shows the name as the text of a row.
 */
package com.velvonix.messagecenter.session.widget;

/**
 * 价格选择项
 */
public class PickerItem {
    private final int id;
    private final String name;

    public PickerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
