// Stand-in for the NetEase IM SDK internals (not served): waits until a result holder has its outcome.
package com.netease.nimlib.concurrent.monitor;

import com.netease.nimlib.invocation.sync.result.ResultHolder;

public class TimedWaiter extends ConditionWaiter {
    private final ResultHolder<?> holder;

    public TimedWaiter(ResultHolder<?> holder) {
        this.holder = holder;
        holder.setWaiter(this);
    }

    @Override
    public boolean isConditionMet() {
        return holder.isDone();
    }
}
