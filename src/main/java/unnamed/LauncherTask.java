/*
 * Drives a launcher activity's start-up through numbered steps run as Runnables. Step 0 moves work
 * to the background pool. Step 2 loads the bundled default product list from assets unless a
 * preference says otherwise, hands it to the SDK, then posts step 3 back to the main-thread
 * executor. There the activity proceeds only if it reports ready, while step 1 proceeds at once.
 * Each hop builds a new task with the same activity and the next step id.
 */
package unnamed;

import android.util.Log;

import com.selrivio.checkers.view.activity.LauncherActivity;
import com.selrivio.inappmarket.data.local.IAMPrefDao;
import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.utils.CustomThreadPoolExecutor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class LauncherTask implements Runnable {

    /**
     * Step id chosen by the creator; 0, 1 and 2 have their own branches, and every other value,
     * including 3, takes the default branch.
     */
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
                // Starts the activity's background work (step 2) and returns at once.
                CustomThreadPoolExecutor.threadPoolExecutor.execute(new LauncherTask(launcherActivity, 2));
                return;
            case 1:
                launcherActivity.proceed();
                return;
            case 2:
                // The asset is read and inserted only while the preference stored under this
                // SDK-supplied key is false.
                String defaultIAMProductsInsertedKey = SelriVioSDK.getInstance().getClient().defaultIAMProductsInsertedKey();
                String str = "";
                if (!IAMPrefDao.INSTANCE.getBooleanValue(launcherActivity, defaultIAMProductsInsertedKey)) {
                    try {
                        InputStream open = launcherActivity.getAssets().open("default_iam_products.txt");
                        // getClass() here and below throws a NullPointerException on null, which
                        // the Exception catch records. Gson yields null for empty input, which
                        // leaves str empty, and the file must hold a single JSON string to parse.
                        open.getClass();
                        Object parsed = new Gson().fromJson(new BufferedReader(new InputStreamReader(open, Charset.forName("UTF-8"))), TypeToken.get(String.class));
                        parsed.getClass();
                        str = (String) parsed;
                    } catch (Exception e) {
                        String simpleName = LauncherTask.class.getSimpleName();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(simpleName, "", e);
                    } catch (OutOfMemoryError e2) {
                        String simpleName = LauncherTask.class.getSimpleName();
                        Exception exception = new Exception(e2.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(exception);
                        Log.e(simpleName, "", exception);
                    }

                    // Runs even when reading failed, with str still empty.
                    SelriVioSDK.getInstance().insertDefaultIamProductList(launcherActivity, str);
                }
                CustomThreadPoolExecutor.mainThreadExecutor.execute(new LauncherTask(launcherActivity, 3));
                return;
            default:
                if (launcherActivity.isReady()) {
                    launcherActivity.proceed();
                    return;
                }
                return;
        }
    }
}
