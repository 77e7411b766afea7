package com.weldetec.agora.bean;

/**
 * A beauty filter picked for the camera: its name and the effect file that draws it.
 */
public class BeautyFilterItem {
    private final String name;
    private final String model;

    public BeautyFilterItem(String name, String model) {
        this.name = name;
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }
}
