/*
 * Event holding one integer flag, set in the constructor.
 */
package com.wellanix.agora.event;

public class PKFlagChangeEvent {

    int flag;

    public PKFlagChangeEvent(int flag){
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
