package com.weldetec.agora.bean;

/**
 * A beauty filter picked for the camera.
 */
public class BeautyFilterItem {
}
