/*
 * Runs a request off the main thread and delivers its stages on the main thread. The worker, run
 * through the FutureTask on the shared pool of five core threads, opens the connection from a
 * RequestEnums and reads the response. It posts progress messages tagged 1 for started, 3 for a
 * failure with a code and text, or 4 for a response holder. MainHandler, on the main looper,
 * updates the RequestResult2 state, and for tags 3 and 4 it forwards or parses the outcome to the
 * Requester behind the task's RequestListener2 callback. Both the worker and the handler cast the
 * job to RequestResult2, so any other subclass fails at that cast.
 */
package com.sdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.sdk.callback.ResponseListener;
import com.sdk.model.SdkConfig;
import com.sdk.http.RequestEnums;
import com.sdk.http.RequestResult2;
import com.sdk.http.ResultHolder;
import com.sdk.request.RequestListener2;
import com.sdk.request.Requester;
import com.sdk.util.ConfigStore;
import com.sdk.util.LogUtil;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class AsyncJob<Params, Progress, Result> {

    /**
     * Values for Message.what that separate the final result from progress updates.
     */
    private static final int MSG_POST_RESULT = 1;
    private static final int MSG_PROGRESS = 2;

    /**
     * Once cancelled is set, publishProgress stops posting messages.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set as soon as the worker runs; done() reads it so it posts a result only for a job that
     * never started.
     */
    public final AtomicBoolean started = new AtomicBoolean();

    public volatile boolean published = false;

    public static final MainHandler mainHandler = new MainHandler();
    /**
     * One static pool shared by every job.
     */
    public static final Executor executor = new TaskExecutor(5);

    public Boolean debug = SdkConfig.logEnabled;

    public final Worker<Params, Result> worker = new Worker<Params, Result>() {
        @Override
        public Result call() {
            started.set(true);
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            AsyncJob<Params, Progress, Result> job = AsyncJob.this;
            // Filled by Requester before submission; a cancelled task or empty args skip straight
            // to postResult(null).
            Params[] args = this.params;
            RequestResult2 task = (RequestResult2) job;
            if (task.state != RequestResult2.State.CANCELLED && args != null && args.length != 0) {
                // A four-element array carries text at index 1 and Booleans at indices 2 and 3,
                // and a two-element array carries one Boolean at index 1.
                if (args.length == 4) {
                    task.paramText = String.valueOf(args[1]);
                    task.hasParamText = true;
                    task.firstOption = (Boolean) args[2];
                    task.secondOption = (Boolean) args[3];
                }
                if (args.length == 2) {
                    task.singleOption = (Boolean) args[1];
                }
                try {
                    task.startTime = SystemClock.uptimeMillis();
                    task.publishProgress(new Object[]{Integer.valueOf(1)});
                    RequestEnums request = (RequestEnums) args[0];
                    // task.url is set to the built URL before the connection is opened.
                    HttpURLConnection connection = request.openConnection(task.url = request.buildUrl(), false);
                    // A null connection is reported as tag 4 with a holder built from
                    // defaultResponse, so the handler parses that default body rather than
                    // treating it as a failure.
                    if (connection == null) {
                        task.publishProgress(Integer.valueOf(4), new ResultHolder(0, task.defaultResponse(), false));
                    } else {
                        ResultHolder response = task.readResponse(request, connection);
                        // A holder code of 0 goes to the success path; any other code is sent as
                        // tag 3 with the holder's value, which the handler casts to String.
                        if (response.code == 0) {
                            task.publishProgress(Integer.valueOf(4), response);
                        } else {
                            task.publishProgress(new Object[]{Integer.valueOf(3), Integer.valueOf(response.code), response.value});
                        }
                    }
                } catch (Exception e) {
                    // Any exception is recorded in ConfigStore's history and reported as tag 3
                    // with code 302002.
                    ConfigStore.addHistory(e.toString());
                    String message = StringDecoder.decode("") + e.toString();
                    Boolean debugFlag = task.debug;
                    LogUtil.logError(StringDecoder.decode(""), message, debugFlag);
                    task.publishProgress(new Object[]{Integer.valueOf(3), Integer.valueOf(302002),
                            StringDecoder.decode("")});
                }
            }
            // Always posts a result message; the handler only reads it, and the worker returns
            // null.
            return job.postResult(null);
        }
    };

    /**
     * When the worker never started, for example because the job was cancelled before it ran,
     * get() throws and the catch still posts one null result.
     */
    public final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        public void done() {
            try {
                final Result result = get();
                if (!started.get()) {
                    postResult(result);
                }
            } catch (Exception e) {
                if (!started.get()) {
                    postResult(null);
                }
                LogUtil.logError(StringDecoder.decode(""), e.getMessage(), debug);
            }
        }

    };

    /**
     * Each message carries the job itself, so the handler knows which task to update.
     */
    public final void publishProgress(Progress... values) {
        if (!cancelled.get()) {
            mainHandler.obtainMessage(MSG_PROGRESS, new TaskMessage<>(this, values)).sendToTarget();
        }
    }

    /**
     * Returns its argument unchanged so the worker can return whatever it posted.
     */
    public final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = mainHandler.obtainMessage(MSG_POST_RESULT, new TaskMessage<>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * A Callable whose argument array is set before the FutureTask runs it.
     */
    public abstract static class Worker<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread posted
     * the message.
     */
    public static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                // The result message only reads its payload and the cancelled flag; nothing is
                // delivered to callers here.
                case MSG_POST_RESULT: {
                    Object data = result.data[0];
                    result.task.cancelled.get();
                    break;
                }
                case MSG_PROGRESS: {
                    Object[] values = result.data;
                    RequestResult2 task = (RequestResult2) result.task;
                    // Messages are dropped when the task is cancelled, carries no values, or has
                    // no callback.
                    if (task.state != RequestResult2.State.CANCELLED && values != null && values.length != 0
                            && task.callback != null) {
                        int type = (Integer) values[0];
                        if (type == 1) {
                            task.state = RequestResult2.State.STARTED;
                        } else if (type == 2) {
                            if (values.length == 3) {
                                task.state = RequestResult2.State.LOADING;
                                Long.parseLong(String.valueOf(values[1]));
                                Long.parseLong(String.valueOf(values[2]));
                            }
                        } else if (type == 3) {
                            // For a failure, the worker's code goes into notifyError's first slot
                            // and 302002 into the error slot, so every failure routed this way
                            // reports 302002; an example is holder code 500, which becomes
                            // notifyError(500, 302002, text).
                            if (values.length == 3) {
                                task.state = RequestResult2.State.FAILURE;
                                ResponseListener listener = task.callback;
                                int code = (Integer) values[1];
                                String text = (String) values[2];
                                // The callback must be a RequestListener2, because its requester
                                // receives the notification.
                                Requester requester = ((RequestListener2) listener).requester;
                                requester.notifyError(code, 302002, "" + text);
                            }
                        } else if (type == 4 && values.length == 2) {
                            task.state = RequestResult2.State.SUCCESS;
                            ResponseListener listener = task.callback;
                            ResultHolder response = (ResultHolder) values[1];
                            String path = task.requestParams.path;
                            RequestListener2 requestListener = (RequestListener2) listener;
                            // A null holder gives an empty body; JSONObject rejects that, so it
                            // falls into the parse-failure branch below.
                            String body = response != null ? (String) response.value : "";
                            int code = 1;
                            String dispose;
                            int pid;
                            String data;
                            String extra;
                            // optInt and optString return 0 or an empty string for missing keys,
                            // so an object lacking every key still parses and reaches the empty
                            // check below.
                            try {
                                JSONObject object = new JSONObject(body);
                                code = object.optInt(StringDecoder.decode(""));
                                dispose = object.optString(StringDecoder.decode(""));
                                pid = object.optInt(StringDecoder.decode(""));
                                data = object.optString(StringDecoder.decode(""));
                                extra = object.optString(StringDecoder.decode(""));
                            } catch (Throwable e) {
                                // A parse failure is written into the summary of ConfigStore's
                                // settings, ignoring any error in doing so. It is then reported
                                // through notifySuccess with code 1, since the constructor threw
                                // before any opt call, along with 302003 in the pid slot and a
                                // null object.
                                String error = e.toString();
                                try {
                                    ConfigStore.settings.info.summary = error;
                                } catch (Throwable ignored) {
                                }
                                Requester requester = requestListener.requester;
                                String tag = ConfigStore.getSettings().tag;
                                requester.notifySuccess(code, StringDecoder.decode(""), 302003, null, tag);
                                LogUtil.logError(Requester.logTag, StringDecoder.decode("") + e.toString(),
                                        Boolean.valueOf(Requester.debugEnabled));
                                return;
                            }
                            // When all three strings are empty, the same 302003 report is sent
                            // with code 1; otherwise the parsed values are passed through
                            // unchanged.
                            if (LogUtil.isEmpty(dispose) && LogUtil.isEmpty(extra) && LogUtil.isEmpty(data)) {
                                Requester requester = requestListener.requester;
                                String tag = ConfigStore.getSettings().tag;
                                requester.notifySuccess(1, StringDecoder.decode(""), 302003, null, tag);
                                LogUtil.logError(Requester.logTag, StringDecoder.decode(""),
                                        Requester.debugEnabled);
                            } else {
                                // The data string is passed as the callback's result object.
                                requestListener.requester.notifySuccess(code, dispose, pid, data, extra);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Pairs a job with its varargs payload so the handler can update the job that posted it.
     */
    public static class TaskMessage<Data> {
        public final AsyncJob task;
        public final Data[] data;

        @SuppressWarnings({"unchecked"})
        public TaskMessage(AsyncJob task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
