/*
 * Callback with no arguments, signalling that received messages changed.
 */
package com.velvonix.messagecenter.msgreceive.interfaces;

public interface OnMessageReceiveChangeListener {
    void onMessageReceiveChange();
}
