/*
 * getClient builds a new Retrofit instance on every call, with AppConfig.siteUrl as the base URL
 * and Gson parsing the JSON bodies. The custom executor posts each callback to a Handler on the
 * main looper, so enqueue callbacks can update views directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app catalog at AppConfig.siteUrl. Callbacks run on the main thread.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.siteUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
