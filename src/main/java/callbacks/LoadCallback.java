/*
 * Receives the outcome of a Retrofit call, either a failure or a response.
 */
package callbacks;

import retrofit2.Call;
import retrofit2.Response;

public interface LoadCallback<T> {
    void onFailure(Call<T> call, Throwable throwable);
    void onSuccess(Call<T> call, Response<T> result);
}
