package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

/** Helpers for process checks. */
public abstract class ProcessUtils {
  public static final String TAG = AppLogger.tag("ProcessUtils");

  /**
   * True when the current process name matches the application's default process name.
   */
  public static final boolean isMainProcess(final Context context, final ProcessConfig processConfig) {
    final String myProcName = getProcessName(context);
    return ObjectsUtil.areEqual(myProcName, context.getApplicationInfo().processName);
  }

  /**
   * Get the current process name.
   *
   * @param context The application context.
   * @return The current process name, if available; null, otherwise.
   */
  private static String getProcessName(final Context context) {
    String processName = null;

    // On API 28 and later the provider is used. Older versions try reflection first and then scan
    // the running processes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      processName = ProcessNameProvider.currentProcessName();
    } else {
      // First try using an internal API to check the current process name
      try {
        Class<?> activityThread = Class.forName("android.app.ActivityThread", false, ClassLoaderAnchor.class.getClassLoader());
        Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
        getProcessName.setAccessible(true);
        Object threadName = getProcessName.invoke(null);
        if (threadName instanceof String) {
          // A String result returns at once and skips the ActivityManager scan.
          return (String) threadName;
        }
      } catch (Throwable e) {
        // Any failure here, including a missing class or method, is logged, and the scan runs
        // instead.
        AppLogger.get().error(TAG, "Unable to check ActivityThread for processName", e);
      }

      int myPid = android.os.Process.myPid();

      // Instead, ask the ActivityManager for the current process name
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
      // getRunningAppProcesses can return null, and no pid may match; either way the result stays
      // null.
      if (runningProcesses != null) {
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
          if (processInfo.pid == myPid) {
            processName = processInfo.processName;
            break;
          }
        }
      }
    }

    return processName;
  }
}
