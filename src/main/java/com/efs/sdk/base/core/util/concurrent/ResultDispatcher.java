/*
 * Runs a ResultSource once and passes its value to registered listeners, either directly through
 * fetchAndNotify or as a Runnable handed to another executor. Each listener first gets onPreResult
 * with the source and value, and only after all of those does any listener get result.
 */
package com.efs.sdk.base.core.util.concurrent;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ResultDispatcher<T> implements Runnable {
    private List<ResultListener<T>> listeners = new ArrayList<ResultListener<T>>(5);
    private ResultSource<T> source;

    public ResultDispatcher(ResultSource<T> s) {
        this.source = s;
    }

    public final void addListeners(List<ResultListener<T>> ls) {
        this.listeners.addAll(ls);
    }

    @Override
    public void run() {
        this.fetchAndNotify();
    }

    /**
     * Any throwable from the fetch or from a listener is logged and swallowed. The caller then
     * gets null if the fetch failed, or the fetched value if a listener threw afterwards.
     */
    public final T fetchAndNotify() {
        T t = null;
        try {
            for (ResultListener<T> l : this.listeners) {

            }

            t = this.source.fetch();

            for (ResultListener<T> l : this.listeners) {
                l.onPreResult(this.source, t);
            }
            for (ResultListener<T> l : this.listeners) {
                l.result(t);
            }
        } catch (Throwable e) {
            Log.w(StringDecoder.decode(""), e);
            for (ResultListener<T> l : this.listeners) {

            }
        }
        return t;
    }
}
