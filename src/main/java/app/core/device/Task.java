/*
 * Base for command runners. A subclass implements execute, and run logs the command and then
 * passes it on. The task id is the command's type, which must be non-negative. The context is read
 * from PushManager2 at construction, so if it yields null there, the logging step in run is
 * skipped.
 */
package app.core.device;

import android.content.Context;

import com.dralefen.StringDecoder;

import app.push.command.PushConfig;
import app.core.device.settings.DebugLogger2;

public abstract class Task implements Runnable {
    private BaseCommand request;
    /**
     * The -1 default is always overwritten in the constructor or the constructor throws.
     */
    private int taskId = -1;
    public Context context;

    public Task(BaseCommand request) {
        this.request = request;
        taskId = request.getType();

        // A negative type throws before the context is read, so no task with an invalid id is
        // built.
        if (taskId < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.context = PushManager2.getInstance().getContext();
    }

    public final int getTaskId() {
        return taskId;
    }

    /**
     * Runs the task.
     */
    @Override
    public final void run() {
        // PushConfig commands are never logged here. Other commands are logged only when a context
        // is present.
        if (context != null && !(request instanceof PushConfig)) {
            DebugLogger2.initialize(context, StringDecoder.decode("") + request);
        }
        execute(request);
    }

    /**
     * Processes the given request.
     *
     * @param request the request of this task
     */
    protected abstract void execute(BaseCommand request);

    @Override
    public String toString() {
        return getClass().getSimpleName() + StringDecoder.decode("") + (request == null ? StringDecoder.decode("") : request.toString()) + StringDecoder.decode("");
    }
}
