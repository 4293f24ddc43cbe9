// Stand-in for the QN scale SDK's background task: the work runs on a worker thread, the
// before and after steps on the main thread.
package sdk.internal.core.util;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Object instance;

    public BackgroundTask(Object instance) {
        this.instance = instance;
    }

    public abstract void onPreExecute(Object instance);

    public abstract Object doInBackground(Object instance, Object[] params);

    public abstract void onPostExecute(Object instance, Object result);

    public final void execute(String... params) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            onPreExecute(instance);
            WORKER.execute(() -> {
                Object result = doInBackground(instance, params);
                main.post(() -> onPostExecute(instance, result));
            });
        });
    }
}
