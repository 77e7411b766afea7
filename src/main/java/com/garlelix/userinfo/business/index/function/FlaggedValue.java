/*
 * Immutable-looking pair of a FunctionType target and a boolean flag, both set in the constructor
 * and only read afterwards.
 */
package com.garlelix.userinfo.business.index.function;

public class FlaggedValue {
    private FunctionType target;
    private boolean flag;
    public FlaggedValue(FunctionType function, boolean flag) {
        target = function;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public FunctionType getTarget() {
        return target;
    }

}
