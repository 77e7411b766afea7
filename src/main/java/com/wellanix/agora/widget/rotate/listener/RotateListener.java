package com.wellanix.agora.widget.rotate.listener;

/**
 * Told when the lottery wheel has stopped on a segment.
 */
public interface RotateListener {
    void onRotateEnd(int position, String des);
}
