package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.selrivio.checkers.SelriVioApplication;
import com.google.android.gms.internal.consent_sdk.zzqp;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.clarity.Clarity;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * One shared class acts as the empty, do-nothing implementation of many unrelated interfaces, so
 * each interface method returns a fixed neutral value.
 */
public final class AppAnalytics implements ContextBoundsProvider, DrawCacheParams, InstanceFactory, StreamCodec, TraversalTarget, ImmutableTree, Continuation, UiBoundsCalculator, zzqp {
    public static FirebaseAnalytics analytics;
    /**
     * Holds the lazily created FirebaseAnalytics; the static helpers read and write it without
     * locking, while the instance methods touch it under the object lock.
     */
    public static final AppAnalytics INSTANCE = new AppAnalytics();
    public static final Alignment2D TOP_START = new Alignment2D(-1.0f, -1.0f);
    public static final Alignment2D TOP_CENTER = new Alignment2D(0.0f, -1.0f);
    public static final Alignment2D TOP_END = new Alignment2D(1.0f, -1.0f);
    public static final Alignment2D CENTER_START = new Alignment2D(-1.0f, 0.0f);
    public static final Alignment2D CENTER = new Alignment2D(0.0f, 0.0f);
    public static final Alignment2D CENTER_END = new Alignment2D(1.0f, 0.0f);
    public static final Alignment2D BOTTOM_START = new Alignment2D(-1.0f, 1.0f);
    public static final Alignment2D BOTTOM_CENTER = new Alignment2D(0.0f, 1.0f);
    public static final Alignment2D BOTTOM_END = new Alignment2D(1.0f, 1.0f);
    public static final AlignmentHorizontal HORIZONTAL_START = new AlignmentHorizontal(-1.0f);
    public static final AlignmentHorizontal HORIZONTAL_CENTER = new AlignmentHorizontal(0.0f);
    public static final AlignmentHorizontal HORIZONTAL_END = new AlignmentHorizontal(1.0f);
    public static final AlignmentVertical VERTICAL_TOP = new AlignmentVertical(-1.0f);
    public static final AlignmentVertical VERTICAL_CENTER = new AlignmentVertical(0.0f);
    public static final AlignmentVertical VERTICAL_BOTTOM = new AlignmentVertical(1.0f);
    /**
     * Several separately allocated instances exist so callers that compare by identity can tell
     * the roles apart; their behavior is identical.
     */
    public static final AppAnalytics NOOP_R = new AppAnalytics();
    public static final AppAnalytics NOOP_S = new AppAnalytics();
    public static final AppAnalytics NOOP_T = new AppAnalytics();
    public static final LayoutDirection DEFAULT_LAYOUT_DIRECTION = LayoutDirection.Ltr;
    public static final FloatSize DEFAULT_SIZE = new FloatSize(1.0f, 1.0f);
    public static final AppAnalytics NOOP_W = new AppAnalytics();
    /**
     * All four edges are NaN so any comparison against a real coordinate is false, which marks the
     * rectangle as unspecified.
     */
    public static final BoundsRect UNSPECIFIED_RECT = new BoundsRect(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    public static final AppAnalytics NOOP_Y = new AppAnalytics();
    public static final AppAnalytics NOOP_Z = new AppAnalytics();
    public static final AppAnalytics NOOP_A = new AppAnalytics();
    public static final SuccessValue DIRECTION_END = new SuccessValue(1);
    public static final SuccessValue DIRECTION_START = new SuccessValue(0);
    public static final AppAnalytics NOOP_D = new AppAnalytics();
    public static final AppAnalytics NOOP_E = new AppAnalytics();
    public static final SlotKey SLOT_23 = new SlotKey(23);
    public static final SlotKey SLOT_24 = new SlotKey(24);
    public static final SlotKey SLOT_25 = new SlotKey(25);
    public static final SlotKey SLOT_26 = new SlotKey(26);
    public static final AppAnalytics NOOP_J = new AppAnalytics();
    public static final AppAnalytics NOOP_K = new AppAnalytics();
    public static final AppAnalytics NOOP_L = new AppAnalytics();
    public static final AppAnalytics NOOP_M = new AppAnalytics();
    public static final AppAnalytics NOOP_N = new AppAnalytics();
    public static final AppAnalytics NOOP_O = new AppAnalytics();
    public static final AppAnalytics NOOP_P = new AppAnalytics();
    public static final AppAnalytics NOOP_Q = new AppAnalytics();
    public static final AppAnalytics NOOP_RR = new AppAnalytics();
    public static final AppAnalytics NOOP_SS = new AppAnalytics();
    public static final AppAnalytics NOOP_TT = new AppAnalytics();
    public static final AppAnalytics NOOP_U = new AppAnalytics();
    public static final AppAnalytics NOOP_V = new AppAnalytics();
    public static final AppAnalytics NOOP_W2 = new AppAnalytics();

    /**
     * A null category throws at once; a null action fails inside the try, so it is reported and
     * logged rather than thrown.
     */
    public static void trackEvent(String str, String str2, String str3, String str4) {
        if (str2 != null) {
            Objects.requireNonNull(str3);
            try {
                // FirebaseAnalytics is created on first use from the application context, so an
                // early call before the application holder is ready fails into the catch block.
                if (analytics == null) {
                    SelriVioApplication selriVioApplication = SelriVioApplication.instance;
                    analytics = FirebaseAnalytics.getInstance(ApplicationHolder.getApplication().getApplicationContext());
                }
                Bundle bundle = new Bundle();
                bundle.putString("Category", str2);
                bundle.putString("Action", str3);
                bundle.putString("Label", str4);
                FirebaseAnalytics firebaseAnalytics = analytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.a(bundle, str);
                } else {
                    // Unreachable once the lazy init succeeded, but it keeps the null case inside
                    // the try so it is reported like any other failure.
                    throw null;
                }
            } catch (Exception e) {
                // Every failure is both submitted to the error reporter and written to logcat; the
                // event itself is dropped, never retried.
                String simpleName = AppAnalytics.class.getSimpleName();
                ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
                Map emptyMap = Collections.EMPTY_MAP;
                ErrorReports.submit(errorReporter, e, (ErrorContext) errorReporter.dispatcher.context);
                Log.e(simpleName, "", e);
            }
        } else {
            throw null;
        }
    }

    /**
     * Only ever writes true under the given key; apply() persists asynchronously, so a reader
     * right after may still see the old value briefly.
     */
    public static void setPrefFlag(Context context, String str) {
        if (context != null) {
            try {
                SharedPreferences.Editor edit = context.getSharedPreferences("pref_table", 0).edit();
                edit.putBoolean(str, true);
                edit.apply();
            } catch (Exception e) {
                String simpleName = DashboardLogger.class.getSimpleName();
                ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
                Map emptyMap = Collections.EMPTY_MAP;
                ErrorReports.submit(errorReporter, e, (ErrorContext) errorReporter.dispatcher.context);
                Log.e(simpleName, "", e);
            }
        } else {
            throw null;
        }
    }

    /**
     * The store name is the fixed prefix plus the suffix as given, so different suffixes get
     * separate files.
     */
    public static SharedPreferences getBrowserSignInPrefs(Context context, String str) {
        return context.getSharedPreferences("com.google.firebase.auth.internal.browserSignInSessionStore." + str, 0);
    }

    /**
     * Removes every key one by one in a single editor, then commits asynchronously with apply().
     */
    public static void clearPrefs(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            Iterator<String> it = sharedPreferences.getAll().keySet().iterator();
            while (it.hasNext()) {
                edit.remove(it.next());
            }
            edit.apply();
            return;
        }
        throw null;
    }

    /**
     * Buckets the count: zero or negative gives "a0", 1 to 4 are formatted individually, 5 and
     * above share "a5plus"; for example 7 with "win" gives the "a5plus" key joined to "win" by an
     * underscore.
     */
    public static String formatBucketKey(int i, String str) {
        String str2;
        if (str != null) {
            if (i <= 0) {
                str2 = "a0";
            } else if (i < 5) {
                str2 = StringFormat.format(i, "a");
            } else {
                str2 = "a5plus";
            }
            return HashHelper.join(str2, "_", str);
        }
        throw null;
    }

    public static PersistentStore buildPager(StoreSerializer storeSerializer, StoreScope storeScope, Action action) {
        if (storeSerializer != null) {
            DataSourceImpl dataSourceImpl = new DataSourceImpl(storeSerializer, LayoutAlignments.DEFAULT, action);
            StoreConfig storeConfig = new StoreConfig(25);
            List initTasks = ArrayUtils2.listOf(new PageData(Defaults2.EMPTY, null, 18));
            return new PersistentStore(dataSourceImpl, initTasks, storeConfig, storeScope);
        }
        throw null;
    }

    /**
     * Lists only processes running under this app's uid; an unavailable ActivityManager or a null
     * process list yields an empty result.
     */
    public static ArrayList getSameUidProcesses(Context context) {
        if (context != null) {
            int i = context.getApplicationInfo().uid;
            String str = context.getApplicationInfo().processName;
            Object systemService = context.getSystemService("activity");
            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
            List runningAppProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;
            if (runningAppProcesses == null) {
                runningAppProcesses = Defaults2.EMPTY;
            }
            ArrayList arrayList = CollectionHelpers.toMutableList((Iterable) runningAppProcesses);
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : arrayList) {
                if (((ActivityManager.RunningAppProcessInfo) obj).uid == i) {
                    arrayList2.add(obj);
                }
            }
            ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList2, 10));
            Iterator it = arrayList2.iterator();
            while (true) {
                boolean z = true;
                if (it.hasNext()) {
                    Object next = it.next();
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) next;
                    ProcessEntryBuilder processEntryBuilder = new ProcessEntryBuilder();
                    String str2 = runningAppProcessInfo.processName;
                    if (str2 != null) {
                        processEntryBuilder.processName = str2;
                        processEntryBuilder.pid = runningAppProcessInfo.pid;
                        // Each set field also sets one bit in initBits (1 pid, 2 importance, 4
                        // isDefault), presumably checked by build() before it creates the entry.
                        processEntryBuilder.initBits = (byte) (processEntryBuilder.initBits | 1);
                        processEntryBuilder.importance = runningAppProcessInfo.importance;
                        processEntryBuilder.initBits = (byte) (processEntryBuilder.initBits | 2);
                        if (!ObjectChecks.areEqual(str2, str)) {
                            z = false;
                        }
                        // Marks the process whose name equals the application's main process name.
                        processEntryBuilder.isDefault = z;
                        processEntryBuilder.initBits = (byte) (processEntryBuilder.initBits | 4);
                        arrayList3.add(processEntryBuilder.build());
                    } else {
                        // A process without a name aborts the whole listing instead of skipping
                        // that entry.
                        Assertions2.failWith("Null processName");
                        return null;
                    }
                } else {
                    return arrayList3;
                }
            }
        } else {
            throw null;
        }
    }

    /**
     * Custom events are cut to 250 characters before sending; any failure is reported and
     * swallowed.
     */
    public static void sendClarityEvent(String str) {
        try {
            Clarity.sendCustomEvent(StringUtils.truncate(250, str));
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
            Map emptyMap = Collections.EMPTY_MAP;
            ErrorReports.submit(errorReporter, e, (ErrorContext) errorReporter.dispatcher.context);
            Log.e(simpleName, "", e);
        }
    }

    public synchronized void logAppRateFeedback(Bundle bundle) {
        try {
            if (analytics == null) {
                SelriVioApplication selriVioApplication = SelriVioApplication.instance;
                analytics = FirebaseAnalytics.getInstance(ApplicationHolder.getApplication().getApplicationContext());
            }
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.a(bundle, "AppRateFeedbackSubmitted");
                return;
            }
            throw null;
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
            Map emptyMap = Collections.EMPTY_MAP;
            ((ErrorContext) errorReporter.dispatcher.context).report(new IndexedTask(errorReporter, e));
            Log.e(simpleName, "", e);
        }
    }

    /**
     * Each channel fires only when its own name is non-empty, so either may be skipped
     * independently.
     */
    public synchronized void trackEventAndClarity(String str, String str2, String str3, String str4, String str5) {
        if (!StringUtils.isNullOrEmpty(str)) {
            trackEvent(str, str2, str3, str4);
        }
        if (!StringUtils.isNullOrEmpty(str5)) {
            sendClarityEvent(str5);
        }
    }

    public synchronized void logContentSelect(String str, String str2, String str3) {
        try {
            if (analytics == null) {
                SelriVioApplication selriVioApplication = SelriVioApplication.instance;
                analytics = FirebaseAnalytics.getInstance(ApplicationHolder.getApplication().getApplicationContext());
            }
            Bundle bundle = new Bundle();
            bundle.putString("Category", str);
            bundle.putString("Action", str2);
            bundle.putString("Label", str3);
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.a(bundle, "select_content");
                return;
            }
            throw null;
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
            Map emptyMap = Collections.EMPTY_MAP;
            ((ErrorContext) errorReporter.dispatcher.context).report(new IndexedTask(errorReporter, e));
            Log.e(simpleName, "", e);
        }
    }

    public synchronized void logItemSelected(String str) {
        try {
            if (analytics == null) {
                SelriVioApplication selriVioApplication = SelriVioApplication.instance;
                analytics = FirebaseAnalytics.getInstance(ApplicationHolder.getApplication().getApplicationContext());
            }
            Bundle bundle = new Bundle();
            bundle.putString("item_name", str);
            bundle.putString("EVENT_LABEL", str);
            FirebaseAnalytics firebaseAnalytics = analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.a(bundle, "select_content");
                return;
            }
            throw null;
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
            Map emptyMap = Collections.EMPTY_MAP;
            ((ErrorContext) errorReporter.dispatcher.context).report(new IndexedTask(errorReporter, e));
            Log.e(simpleName, "", e);
        }
    }

    @Override
    public ImmutableTree getLeft() {
        return this;
    }

    @Override
    public PointerState getDefaultSize() {
        return DEFAULT_SIZE;
    }

    /**
     * Starts from the app-usable display area; outside multi-window mode it may grow over the
     * navigation bar.
     */
    @Override
    public Rect getUsableDisplayRect(Activity activity) {
        Rect rect = new Rect();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        defaultDisplay.getRectSize(rect);
        if (!activity.isInMultiWindowMode()) {
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            Resources resources = activity.getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int i2 = 0;
            if (identifier > 0) {
                i2 = resources.getDimensionPixelSize(identifier);
            }
            // Extend the bounds over the navigation bar when it fills the gap to the real display size
            int i3 = rect.bottom + i2;
            // Bottom is tried first, so a portrait bottom bar wins; right is extended only when
            // the bar fills the horizontal gap instead.
            if (i3 == point.y) {
                rect.bottom = i3;
            } else {
                int i4 = rect.right + i2;
                if (i4 == point.x) {
                    rect.right = i4;
                }
            }
        }
        return rect;
    }

    @Override
    public void inOrderTraversal(NodeVisitor nodeVisitor) {
    }

    @Override
    public long getUnspecifiedPacked() {
        // Both packed float halves are NaN
        return 9205357640488583168L;
    }

    @Override
    public InputStream decompress(DecodedInputStream inputStream) {
        return inputStream;
    }

    @Override
    public boolean isRed() {
        return false;
    }

    @Override
    public Object getKey() {
        return null;
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return DEFAULT_LAYOUT_DIRECTION;
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * Inserting into the empty tree yields a single node whose both children are the shared empty
     * instance.
     */
    @Override
    public ImmutableTree put(Object key, Object value, Comparator comparator) {
        AppAnalytics emptyNode = NOOP_Z;
        return new RedBlackNode(key, value, emptyNode, emptyNode);
    }

    @Override
    public String getDebugName() {
        return "identity";
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public ImmutableTree remove(Object key, Comparator comparator) {
        return this;
    }

    /**
     * Activity contexts use the per-SDK window bounds strategy; input method and application
     * contexts fall back to the full real display size.
     */
    @Override
    public UiBounds getUiContextBounds(ContextWrapper wrapper, DensityProvider densityProvider) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Context context = wrapper;
        // Unwrap to the nearest Activity or InputMethodService, else fall back to the given wrapper
        while (true) {
            // A non-wrapper reached while unwrapping resets to the original argument.
            if (!(context instanceof ContextWrapper)) {
                context = wrapper;
                break;
            }
            if (context instanceof Activity || context instanceof InputMethodService) {
                break;
            }
            ContextWrapper innerWrapper = (ContextWrapper) context;
            // Stops at a wrapper without a base context and then treats that wrapper itself as the
            // result.
            if (innerWrapper.getBaseContext() == null) {
                break;
            }
            context = innerWrapper.getBaseContext();
            context.getClass();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ContextBoundsProvider.DEFAULT_PROVIDER.getClass();
            int i = Build.VERSION.SDK_INT;
            // Picks the bounds source by API level: 30 and up, 29, 28, and the no-op default below
            // that.
            Rect rect = (i >= 30 ? WindowMetricsProvider.instance : i >= 29 ? JsonValueConverter.TYPE_2 : i >= 28 ? LegacyWindowBounds.INSTANCE : NOOP_R).getUsableDisplayRect(activity);
            BoundsWrapper boundsWrapper = new BoundsWrapper(rect);
            float density = densityProvider.getPixelDensity(activity);
            return new UiBounds(boundsWrapper, density);
        }
        // Any other context kind is rejected because it carries no display of its own.
        if (!(context instanceof InputMethodService) && !(context instanceof Application)) {
            Logger3.fail("Must provide a UiContext or Application Context");
            return null;
        }
        Object systemService = wrapper.getSystemService("window");
        systemService.getClass();
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        defaultDisplay.getClass();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        Rect rect = new Rect(0, 0, point.x, point.y);
        float density = densityProvider.getPixelDensity(wrapper);
        return new UiBounds(rect, density);
    }

    @Override
    public Object provideExecutor(MultilineLabel multilineLabel) {
        Object executor = multilineLabel.resolve(new DependencyKey(ExecutorQualifier.class, Executor.class));
        executor.getClass();
        return DashboardLogger.toExecutor((Executor) executor);
    }

    @Override
    public ImmutableTree copy(int color, ValueNode left, ValueNode right) {
        return this;
    }

    @Override
    public OutputStream compress(EncodedOutputStream outputStream) {
        return outputStream;
    }

    @Override
    public ImmutableTree getRight() {
        return this;
    }

    @Override
    public ImmutableTree getMin() {
        return this;
    }

    @Override
    public ImmutableTree getMax() {
        return this;
    }

    public void renderDrawable(Drawable drawable, UiComposer composer, int changed) {
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        composerImpl.startRestartGroup(257732500);
        // Bit 4 marks the drawable argument as changed, 2 as unchanged, merged with the caller's
        // flags; the body is skipped only when nothing changed.
        int dirty = (composerImpl.changedInstance(drawable) ? 4 : 2) | changed;
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            ModifierElement modifier = SizeModifiers.fillSize(BaseModifier.INSTANCE, SizeConstants.DEFAULT);
            boolean drawableChanged = composerImpl.changedInstance(drawable);
            Object drawAction = composerImpl.rememberedValue();
            // The draw callback is rebuilt only when the drawable instance changes or nothing has
            // been remembered yet.
            if (drawableChanged || drawAction == RememberSentinel.EMPTY) {
                drawAction = new DrawableDrawCallback(drawable, 1);
                composerImpl.updateRememberedValue(drawAction);
            }
            BoxLayout.render(DrawModifiers.withDrawAction(modifier, (UnaryFunction) drawAction), composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Registers how to recompose this group later with the same arguments.
            scope.updateBlock = new ComposableRestart(this, drawable, changed, 20);
        }
    }

    public void renderIcon(Icon icon, UiComposer composer, int changed) {
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        composerImpl.startRestartGroup(2116504409);
        int dirty = (composerImpl.changedInstance(icon) ? 4 : 2) | changed;
        RestartScope scope;
        IconRestart restart;
        // Mask 0x13 with expected value 18 means the icon is unchanged and no forced run was
        // requested, so the group may be skipped.
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Context context = (Context) composerImpl.consume(CompositionLocals.LOCAL_CONTEXT);
            boolean inputsChanged = composerImpl.changed(icon) | composerImpl.changed(context);
            Object remembered = composerImpl.rememberedValue();
            if (inputsChanged || remembered == RememberSentinel.EMPTY) {
                // Loading the drawable is cached and redone only when the icon or the context
                // changes.
                remembered = icon.loadDrawable(context);
                composerImpl.updateRememberedValue(remembered);
            }
            Drawable drawable = (Drawable) remembered;
            // A failed load ends the group early, still registering a restart, and draws nothing.
            if (drawable == null) {
                scope = composerImpl.endRestartGroup();
                if (scope != null) {
                    restart = new IconRestart(this, icon, changed, 0);
                    scope.updateBlock = restart;
                    return;
                }
                return;
            }
            // Passes 48 as the change flags for the nested draw call.
            renderDrawable(drawable, composerImpl, 48);
        } else {
            composerImpl.skipToGroupEnd();
        }
        scope = composerImpl.endRestartGroup();
        if (scope == null) {
            return;
        }
        restart = new IconRestart(this, icon, changed, 1);
        scope.updateBlock = restart;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object then(Task task) {
        return ((ResultHolder) task.getResult()).value;
    }

    /**
     * Prefers this pid's entry from the uid process list; otherwise builds one from the platform
     * process name with importance 0 and not default.
     */
    public ProcessDetails getCurrentProcess(Context context) {
        context.getClass();
        int myPid = android.os.Process.myPid();
        ArrayList processes = getSameUidProcesses(context);
        int size = processes.size();
        int index = 0;
        Object candidate;
        do {
            if (index >= size) {
                candidate = null;
                break;
            }
            candidate = processes.get(index);
            index++;
        } while (((ProcessEntry) (ProcessDetails) candidate).pid != myPid);
        ProcessDetails details = (ProcessDetails) candidate;
        if (details == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            String processName;
            // myProcessName is used only above API 33; 28 to 33 use Application.getProcessName,
            // and older levels get an empty name.
            if (sdkInt > 33) {
                processName = android.os.Process.myProcessName();
                processName.getClass();
            } else if (sdkInt >= 28) {
                processName = Application.getProcessName();
                if (processName == null) {
                    processName = "";
                }
            } else {
                processName = "";
            }
            ProcessEntryBuilder processEntryBuilder = new ProcessEntryBuilder();
            processEntryBuilder.processName = processName;
            processEntryBuilder.pid = myPid;
            byte bits = (byte) (processEntryBuilder.initBits | 1);
            processEntryBuilder.importance = 0;
            processEntryBuilder.isDefault = false;
            processEntryBuilder.initBits = (byte) ((byte) (bits | 2) | 4);
            return processEntryBuilder.build();
        }
        return details;
    }

    /**
     * Double-checked lazy singleton: the second read under the lock stops two threads from both
     * creating a holder.
     */
    public AppStateHolder getStateHolder(Context context) {
        context.getClass();
        AppStateHolder current = AppStateHolder.instance;
        if (current == null) {
            AppStateHolder created;
            synchronized (this) {
                created = AppStateHolder.instance;
                if (created == null) {
                    created = new AppStateHolder(context);
                    AppStateHolder.instance = created;
                }
            }
            return created;
        }
        return current;
    }

    public synchronized void logEventWithParams(String str, Map map, String str2) {
        try {
            if (!StringUtils.isNullOrEmpty(str)) {
                if (analytics == null) {
                    SelriVioApplication selriVioApplication = SelriVioApplication.instance;
                    analytics = FirebaseAnalytics.getInstance(ApplicationHolder.getApplication().getApplicationContext());
                }
                Bundle bundle = new Bundle();
                // Every map key and value must be a String; anything else raises a
                // ClassCastException that is reported and drops the event.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    bundle.putString((String) entry.getKey(), (String) entry.getValue());
                }
                FirebaseAnalytics firebaseAnalytics = analytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.a(bundle, str);
                } else {
                    throw null;
                }
            }
            if (!StringUtils.isNullOrEmpty(str2)) {
                sendClarityEvent(str2);
            }
        } catch (Exception e) {
            String simpleName = AppAnalytics.class.getSimpleName();
            ErrorReporter errorReporter = LoggerProvider.getInstance().errorReporter;
            Map emptyMap = Collections.EMPTY_MAP;
            ((ErrorContext) errorReporter.dispatcher.context).report(new IndexedTask(errorReporter, e));
            Log.e(simpleName, "", e);
        }
    }
}
