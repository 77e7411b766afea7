// Stand-in for the NetEase IM SDK internals (not served): hands each packet read off the IM link to the filter on the core's executor: as an answer first, else as a notification.
package com.netease.nimlib.d.b;

import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.d.d.a_2;

public class d_2 {
    private final TaskExecutor executor;
    private final h_2 filter;

    public d_2(TaskExecutor executor, h_2 filter) {
        this.executor = executor;
        this.filter = filter;
    }

    public void a(final a_2.a frame) {
        final a_2 packet = a_2.of(frame);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!filter.a(packet)) {
                    filter.b(packet);
                }
            }
        });
    }
}
