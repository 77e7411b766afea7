// Stand-in for Huawei HMS tasks (not served): where an HMS API call puts its result or its failure.
package tasks.core.completion.source;

public class TaskResultSource<T> {
    private T result;
    private Exception exception;
    private boolean complete;

    public synchronized void setResult(T value) {
        result = value;
        complete = true;
    }

    public synchronized void setException(Exception e) {
        exception = e;
        complete = true;
    }
}
