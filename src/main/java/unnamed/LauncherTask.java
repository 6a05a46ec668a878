package unnamed;

import android.util.Log;

import com.selrivio.checkers.view.activity.LauncherActivity;
import com.selrivio.inappmarket.data.local.IAMPrefDao;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;

/**
 * One Runnable type for several launcher steps; taskId selects the step.
 */
public final class LauncherTask implements Runnable {

    public final int taskId;
    public final LauncherActivity activity;

    public LauncherTask(LauncherActivity launcherActivity, int i) {
        this.taskId = i;
        this.activity = launcherActivity;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        LauncherActivity launcherActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = LauncherActivity.flag;
                SchedulerDispatcher defaultDispatcher = CoroutineDispatchers.defaultDispatcher;
                // Starts the activity's work in a background coroutine scope and returns at once.
                CoroutineBuilders.launch(ScopeFactory.create(CoroutineContexts.background), null, null, new Continuation2(launcherActivity, null), 3);
                return;
            case 1:
                int i3 = LauncherActivity.flag;
                launcherActivity.proceed();
                return;
            case 2:
                int i4 = LauncherActivity.flag;
                String defaultIAMProductsInsertedKey = SdkProvider.get().getClient().defaultIAMProductsInsertedKey();
                String str = "";
                // The default product list is read from assets only until the preference flag is
                // set.
                if (!IAMPrefDao.INSTANCE.getBooleanValue(launcherActivity, defaultIAMProductsInsertedKey)) {
                    try {
                        InputStream open = launcherActivity.getAssets().open("default_iam_products.txt");
                        open.getClass();
                        // The asset is decoded as UTF-8 and parsed as a single JSON string.
                        Object parsed = new JsonConverter().fromJson(new BufferedReader(new InputStreamReader(open, Charset.forName("UTF-8"))), TypeToken.get(String.class));
                        parsed.getClass();
                        str = (String) parsed;
                    } catch (Exception e) {
                        String simpleName = AssetLoader.class.getSimpleName();
                        ReportingCore core = LoggerProvider.getInstance().core;
                        Map map = Collections.EMPTY_MAP;
                        ExceptionRecorder.record(core, e, (BackgroundWorker) core.workers.common);
                        Log.e(simpleName, "", e);
                    } catch (OutOfMemoryError e2) {
                        String simpleName = AssetLoader.class.getSimpleName();
                        Exception exception = new Exception(e2.getMessage());
                        ReportingCore core = LoggerProvider.getInstance().core;
                        Map map = Collections.EMPTY_MAP;
                        ExceptionRecorder.record(core, exception, (BackgroundWorker) core.workers.common);
                        Log.e(simpleName, "", exception);
                    }

                    SdkProvider.get().insertDefaultIamProductList(launcherActivity, str);
                }
                // Runs on both paths, so task 3 is always queued on the main thread after this
                // step.
                CustomThreadPoolExecutor.mainThreadExecutor.execute(new LauncherTask(launcherActivity, 3));
                return;
            default:
                int i5 = LauncherActivity.flag;
                // Proceeds only when the activity reports it is ready; otherwise nothing happens.
                if (launcherActivity.isReady()) {
                    launcherActivity.proceed();
                    return;
                }
                return;
        }
    }
}
