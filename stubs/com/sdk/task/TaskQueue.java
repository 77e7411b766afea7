// Stand-in for the China Unicom/Telecom one-tap SDK (not served): the SDK executor's work queue.
package com.sdk.task;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue<E> extends LinkedBlockingQueue<E> {
}
