package callbacks;

public interface LoadCallback<T> {
    void onFailure(UploadCall<T> call, Throwable throwable);
    void onSuccess(UploadCall <T> call, SubscribeResult<T> result);
}
