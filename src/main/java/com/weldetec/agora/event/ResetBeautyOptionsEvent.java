/*
 * Empty marker event with no fields; its type alone carries the signal.
 */
package com.weldetec.agora.event;

public class ResetBeautyOptionsEvent {
        public ResetBeautyOptionsEvent() {
        }
}
