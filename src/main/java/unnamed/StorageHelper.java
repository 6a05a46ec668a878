/*
 * One class fills many unrelated roles, chosen by the kind code each constructor sets and held in
 * two untyped slots, primary and secondary, whose meaning depends on that role. Roles include an
 * atomic file writer with a backup copy, a SQLite store for cache metadata, a database driver
 * wrapper that locks and initializes around each open, per-class caches of coder specs,
 * cross-process file locks, a stream listener that counts outcomes, and enum lookup maps. Most
 * methods cast the slots to the types their role expects, so a method should only be called on an
 * instance built for that role. Order within a role matters too; for example, createMetadataTable
 * sets the table name that the metadata read, delete and upsert methods then use.
 */
package unnamed;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;
import android.widget.EditText;

import androidx.media3.database.DatabaseIOException;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.X509TrustManager;

public final class StorageHelper implements KeyedCache, HandleSource, TrustedCertIndex, DatabaseDriver, AvailabilityCheck, ResultMapper, DataSourceFactory, CancelListener, Callback, StreamListener, Applicable {
    /**
     * Column order matters: readMetadataMap reads index 0 as the name, 1 as the length and 2 as
     * the last-touch time.
     */
    public static final String[] COLUMNS = {"name", "length", "last_touch_timestamp"};
    /**
     * The role code set by the constructor; toString and the int constructor branch on it, while
     * the other methods assume the matching constructor filled the slots.
     */
    public int kind;
    /**
     * First untyped slot, typed by role: for example, the target File for kind 7, the
     * CacheDatabaseHelper for kind 1, and the lock-file path for kind 24.
     */
    public Object primary;
    /**
     * Second untyped slot, typed by role: for example, the backup File for kind 7, the metadata
     * table name for kind 1, and the open FileChannel for kind 24.
     */
    public Object secondary;

    /**
     * Ends the Animator in primary at once, then logs the operation held in secondary, but only if
     * the fragment manager's check for verbose level 2 passes.
     */
    @Override
    public final void onCancel() {
        ((Animator) primary).end();
        if (androidx.fragment.app.t.F(2)) {
            Log.v("FragmentManager", "Animator from operation " + ((androidx.fragment.app.z) secondary) + " has been canceled.");
        }
    }

    /**
     * Kind 20 makes a three-part DifficultyItemViews plus a ten-long array for multiplyInto. Kind
     * 26 makes an empty HashMap that getUnmodifiableMap can snapshot. Kind 29 makes a float
     * AnimatedValue at zero for adjustScroll. Any other code captures the Choreographer and the
     * calling thread's Looper.
     */
    public StorageHelper(int i) {
        this.kind = i;
        switch (i) {
            case 20:
                this.primary = new DifficultyItemViews(3);
                this.secondary = new long[10];
                break;
            case 26:
                this.primary = new HashMap();
                break;
            case 29:
                VectorConverter converter = Converters.floatConverter;
                Float zero = 0.0f;
                // The zero start value is also run through the converter's toVector, so the value
                // and its vector form agree from the start.
                this.secondary = new AnimatedValue(converter, zero, (AnimVector) converter.toVector.invoke(zero), Long.MIN_VALUE, Long.MIN_VALUE, false);
                break;
            default:
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
                break;
        }
    }

    /**
     * Atomic-file role: primary is the target and secondary is the same path with .bak added, so
     * data.xml pairs with data.xml.bak.
     */
    public StorageHelper(File file) {
        this.kind = 7;
        this.primary = file;
        this.secondary = new File(file.getPath() + ".bak");
    }

    /**
     * Prepares the target for rewriting and returns a stream on it. If the target exists and no
     * backup does, the target is renamed to the backup so the last complete copy survives a failed
     * write. If a backup already exists, it is kept and the target is deleted instead. A failed
     * rename is only logged.
     */
    public final SyncedFileOutputStream startAtomicWrite() throws IOException {
        File file = (File) this.secondary;
        File file2 = (File) this.primary;
        if (file2.exists()) {
            if (!file.exists()) {
                if (!file2.renameTo(file)) {
                    CommonUtils.logWarning("AtomicFile", "Couldn't rename file " + file2 + " to backup file " + file);
                }
            } else {
                file2.delete();
            }
        }
        try {
            return new SyncedFileOutputStream(file2);
        } catch (FileNotFoundException e) {
            File parentFile = file2.getParentFile();
            if (parentFile == null || !parentFile.mkdirs()) {
                throw new IOException(StringHelpers.concatWithFile(file2, "Couldn't create "), e);
            }
            try {
                return new SyncedFileOutputStream(file2);
            } catch (FileNotFoundException e2) {
                throw new IOException(StringHelpers.concatWithFile(file2, "Couldn't create "), e2);
            }
        }
    }

    /**
     * Cancels any running scroll job and replaces the animated offset with a new value of zero, so
     * the next adjustScroll reads zero.
     */
    public final void cancelPending() {
        ScrollJob job = (ScrollJob) this.primary;
        if (job != null) {
            job.cancel(null);
        }
        this.secondary = new AnimatedValue(Converters.floatConverter, Float.valueOf(0.0f), null, 60);
    }

    /**
     * Data-source role: keeps the application context, not the passed context itself, plus a
     * TypedWrapper that createDataSource uses as the inner factory.
     */
    public StorageHelper(Context context) {
        this.kind = 16;
        TypedWrapper typedWrapper = new TypedWrapper(25);
        this.primary = context.getApplicationContext();
        this.secondary = typedWrapper;
    }

    /**
     * Looks the object up in secondary's map; an unmapped object raises GeneralSecurityException
     * rather than returning null.
     */
    public final Enum enumFromObject(Object obj) throws GeneralSecurityException {
        Enum value = (Enum) ((Map) this.secondary).get(obj);
        if (value != null) {
            return value;
        }
        throw new GeneralSecurityException(StringFormat.prefixed(obj, "Unable to convert object enum: "));
    }

    /**
     * Cache-metadata role; the table name in secondary stays null until createMetadataTable runs.
     */
    public StorageHelper(CacheDatabaseHelper databaseHelper) {
        this.kind = 1;
        this.primary = databaseHelper;
    }

    /**
     * Folds a scroll delta into the offset animation and restarts it; deltas no larger than
     * toPx(1.0f) are ignored.
     */
    public final void adjustScroll(float f, PointerState pointerState, CoroutineScope coroutineScope) {
        if (f <= pointerState.toPx(1.0f)) {
            return;
        }
        // The value is read inside a snapshot made current here, and the previous snapshot is
        // restored in finally even if a step throws.
        StateSnapshot snapshot = AdActionHandler.current();
        ValueCallback readObserver = snapshot != null ? snapshot.readObserver() : null;
        StateSnapshot previous = AdActionHandler.makeCurrent(snapshot);
        try {
            float floatValue = ((Number) ((AnimatedValue) this.secondary).valueState.getValue()).floatValue();
            ScrollJob job = (ScrollJob) this.primary;
            if (job != null) {
                job.cancel(null);
            }
            AnimatedValue animatedValue = (AnimatedValue) this.secondary;
            // A running animation is copied with its current value minus f, so value 5 and f 12
            // give -7; otherwise a new value starts at -f, here -12.
            if (animatedValue.running) {
                this.secondary = BitmapUtil.copyWithValue(animatedValue, floatValue - f);
            } else {
                this.secondary = new AnimatedValue(Converters.floatConverter, Float.valueOf(-f), null, 60);
            }
            // The new coroutine job replaces the cancelled one in primary, so the next call or
            // cancelPending can cancel it.
            this.primary = FontFactory.launch(coroutineScope, null, null, new CoroutineBlock(this, null, 12), 3);
        } finally {
            AdActionHandler.restore(snapshot, previous, readObserver);
        }
    }

    @Override
    public final Handle getHandle() {
        return (Handle) this.primary;
    }

    @Override
    public final EvaluationResult apply() {
        return ((SubcomposeLayoutState) this.primary).evaluate(this.secondary);
    }

    /**
     * Per-class cache of coder specs. Two racing threads may both run the factory in primary, but
     * putIfAbsent keeps the first CachedValue stored and both callers return it, so each class
     * ends up with a single spec.
     */
    @Override
    public final CoderSpec map(ElementDescriptor elementDescriptor) {
        Class javaClass = Types.javaClassOf(elementDescriptor);
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.secondary;
        Object obj = concurrentHashMap.get(javaClass);
        if (obj == null) {
            obj = new CachedValue((CoderSpec) ((ValueCallback) this.primary).invoke(elementDescriptor));
            Object existing = concurrentHashMap.putIfAbsent(javaClass, obj);
            if (existing != null) {
                obj = existing;
            }
        }
        return ((CachedValue) obj).value;
    }

    /**
     * Two-level cache: the class maps to a softly held ParamCache, and the list of type arguments
     * maps to a stored outcome.
     */
    @Override
    public final Object lookup(ElementDescriptor elementDescriptor, ArrayList arrayList) {
        Object obj = ((ClassCache) this.secondary).get(Types.javaClassOf(elementDescriptor));
        obj.getClass();
        SoftCacheRef cacheRef = (SoftCacheRef) obj;
        Object paramCacheObj = cacheRef.ref.get();
        // The garbage collector may clear the soft reference, so the check is repeated under the
        // holder's lock and only one thread installs a new ParamCache.
        if (paramCacheObj == null) {
            synchronized (cacheRef) {
                paramCacheObj = cacheRef.ref.get();
                if (paramCacheObj == null) {
                    paramCacheObj = new ParamCache();
                    cacheRef.ref = new SoftReference(paramCacheObj);
                }
            }
        }
        ParamCache paramCache = (ParamCache) paramCacheObj;
        // Each argument is wrapped in a TypeArgKey so the list can act as a map key; list equality
        // compares the elements in order.
        ArrayList keys = new ArrayList(ListUtil.sizeOrDefault(arrayList, 10));
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object item = arrayList.get(i);
            i++;
            TypeArg typeArg = (TypeArg) item;
            keys.add(new TypeArgKey(typeArg));
        }
        ConcurrentHashMap concurrentHashMap = paramCache.entries;
        Object entry = concurrentHashMap.get(keys);
        if (entry == null) {
            Object result;
            // A factory exception is caught and stored as a Failure, so a failing argument list is
            // cached and its Failure is returned on each later lookup instead of the factory
            // running again.
            try {
                result = (CoderSpec) ((BinaryFunction2) this.primary).invoke(elementDescriptor, arrayList);
            } catch (Throwable th) {
                result = new Failure(th);
            }
            Outcome outcome = new Outcome(result);
            // If another thread stored its outcome first, that outcome wins and this one is
            // dropped.
            entry = concurrentHashMap.putIfAbsent(keys, outcome);
            if (entry == null) {
                entry = outcome;
            }
        }
        return ((Outcome) entry).value;
    }

    /**
     * Shows the rules for the variant's child variant when one exists, but for the variant itself
     * when forced capture is on or childVariant returns null. It then logs a rules-click event
     * tagged with the mode and the variant key.
     */
    @Override
    public final void call(Object... objArr) {
        objArr.getClass();
        DifficultySelectionActivity difficultySelectionActivity = (DifficultySelectionActivity) this.primary;
        GameVariant gameVariant = (GameVariant) this.secondary;
        int i = DifficultySelectionActivity.ZERO;
        GameVariant shownVariant;
        if (difficultySelectionActivity.forcedCaptureOn || (shownVariant = gameVariant.childVariant()) == null) {
            shownVariant = gameVariant;
        }
        PrefUtils.showGameRules(difficultySelectionActivity, difficultySelectionActivity.getContainer(), shownVariant, new PopupCallback(difficultySelectionActivity, 2));
        AppAnalytics.INSTANCE.logEventWithParams("GameRulesClicked", AnalyticsEvents.buildCategoryOnlineParams("DifficultySelection", String.valueOf(difficultySelectionActivity.modeTag), StringFormat.joinKey(difficultySelectionActivity.modeTag, gameVariant.key()), gameVariant, 48), "");
    }

    /**
     * Needs both a key size, set through setKeySize, and a variant. The size is checked first; a
     * missing value is reported through GameOverHandler.fail, and null is returned.
     */
    public final KeyParameters build() {
        Integer num = (Integer) this.primary;
        if (num != null) {
            KeyVariant keyVariant = (KeyVariant) this.secondary;
            if (keyVariant != null) {
                return new KeyParameters(num, keyVariant);
            }
            GameOverHandler.fail("Variant is not set");
            return null;
        }
        GameOverHandler.fail("Key size is not set");
        return null;
    }

    /**
     * Counts the call in the scope's success or failure counter by its status before handing the
     * close on, so the count is made even if the wrapped listener throws.
     */
    @Override
    public final void onClosed(CallStatus callStatus, ProgressKind progressKind, HeaderMetadata headerMetadata) {
        Scope scope = ((ForwardingSink) this.secondary).owner.scope;
        if (callStatus.isOk()) {
            ((Counter) scope.successes).increment();
        } else {
            ((Counter) scope.failures).increment();
        }
        ((StreamListener) this.primary).onClosed(callStatus, progressKind, headerMetadata);
    }

    /**
     * Opens through the wrapped driver. It runs initialize while the initializer is not yet
     * initialized; otherwise it reapplies the per-connection settings and fires the onOpen
     * callbacks.
     */
    @Override
    public final Database open(String name) {
        try {
            name.getClass();
            DatabaseInitializer initializer = (DatabaseInitializer) this.secondary;
            // The name :memory: is kept as it is; any other name is resolved to an absolute path
            // in the app's database directory.
            if (!name.equals(":memory:")) {
                name = initializer.configuration.context.getDatabasePath(name).getAbsolutePath();
                name.getClass();
            }
            // The flag is true only for a file database whose initializer has neither finished nor
            // started.
            FileLockGuard guard = new FileLockGuard(name, !initializer.initialized && !initializer.initializing && !name.equals(":memory:"));
            ReentrantLock lock = guard.lock;
            // Held across the whole open, so the initialization checks and updates don't
            // interleave with another thread that holds the same lock.
            lock.lock();
            try {
                StorageHelper processLock = guard.processLock;
                if (processLock != null) {
                    try {
                        // Blocks until the lock file is locked; a failure is rethrown as
                        // IllegalStateException naming the path.
                        processLock.lockOutputFile();
                    } catch (Throwable th) {
                        throw new IllegalStateException("Unable to open database '" + name
                                + "'. Was a proper path / name used in Room's database builder?", th);
                    }
                }
                Database database;
                try {
                    // The initializing flag is set only during initialize, so seeing it here means
                    // a callback reopened the database on the same thread. ReentrantLock lets that
                    // thread back in, so this flag is the only guard.
                    if (initializer.initializing) {
                        throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                    }
                    database = ((DatabaseDriver) this.primary).open(name);
                    if (!initializer.initialized) {
                        try {
                            // The flag is cleared in finally, so a failed initialize doesn't make
                            // later opens look recursive.
                            initializer.initializing = true;
                            initializer.initialize(database);
                        } finally {
                            initializer.initializing = false;
                        }
                    } else {
                        if (initializer.configuration.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                            SqlExec.execute(database, "PRAGMA synchronous = NORMAL");
                        } else {
                            SqlExec.execute(database, "PRAGMA synchronous = FULL");
                        }
                        DatabaseInitializer.applyPragmas(database);
                        initializer.callbacks.onOpen(database);
                    }
                } finally {
                    // The cross-process lock file is only held while the database is being opened
                    if (processLock != null) {
                        // Closing the channel releases the file lock taken through it. The slot is
                        // cleared even if close throws, so a later lockOutputFile opens a fresh
                        // channel.
                        FileChannel fileChannel = (FileChannel) processLock.secondary;
                        if (fileChannel != null) {
                            try {
                                fileChannel.close();
                            } finally {
                                processLock.secondary = null;
                            }
                        }
                    }
                }
                return database;
            } finally {
                lock.unlock();
            }
        } catch (Throwable th) {
            // sneakyThrow rethrows the original throwable unchanged; writing it as throw lets the
            // compiler treat this branch as ending.
            throw sneakyThrow(th);
        }
    }

    /**
     * Passed to the wrapped listener unchanged; onClosed is the only callback that adds counting.
     */
    @Override
    public final void onMessages(MessageSupplier messageSupplier) {
        ((StreamListener) this.primary).onMessages(messageSupplier);
    }

    /**
     * Looks the enum up in primary's map; an unmapped enum goes to throwSecurityError, and null is
     * returned after that call.
     */
    public final Object protoEnumToObject(Enum value) {
        Object obj = ((Map) this.primary).get(value);
        if (obj != null) {
            return obj;
        }
        LegacyKmsSerialization.throwSecurityError(value, "Unable to convert proto enum: ");
        return null;
    }

    /**
     * A kind-20 instance whose parts are filled at once from navigationAction by multiplyInto.
     */
    public StorageHelper(NavigationAction navigationAction) {
        this(20);
        multiplyInto(this, navigationAction);
    }

    /**
     * Kind 0: the time source goes into secondary and a clock built from its time base goes into
     * primary.
     */
    public static StorageHelper createWithClock(TimeSource timeSource) {
        return new StorageHelper(0, (Object) timeSource, (Object) ClockFactory.create(timeSource.getTimeBase()));
    }

    /**
     * The order is swapped: the first object goes to secondary and the second to primary.
     */
    public StorageHelper(int i, Object obj, Object obj2) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    public StorageHelper(Object obj, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = null;
    }

    /**
     * The boolean is ignored; it only picks this overload over the (int, Object, Object) one,
     * which stores the objects in the opposite slots.
     */
    public StorageHelper(Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.secondary = obj2;
        this.primary = obj;
    }

    /**
     * Token role: the AtomicReference starts empty, and whenAvailable is handed an
     * AnalyticsCollector bound to this instance. While the reference is empty, fetch resolves with
     * null.
     */
    public StorageHelper(DeferredProvider provider) {
        this.kind = 3;
        this.primary = provider;
        this.secondary = new AtomicReference();
        provider.whenAvailable(new AnalyticsCollector(this, 2));
    }

    /**
     * Wraps a driver so each open goes through the initializer's locking and setup; a null driver
     * fails at once with NullPointerException.
     */
    public StorageHelper(DatabaseInitializer initializer, DatabaseDriver driver) {
        this.kind = 9;
        driver.getClass();
        this.secondary = initializer;
        this.primary = driver;
    }

    public StorageHelper(EditText editText) {
        this.kind = 21;
        this.primary = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        this.secondary = watcher;
        editText.addTextChangedListener(watcher);
        // Double-checked creation under the class lock makes one ProxyEditableFactory shared by
        // all fields. If the framework class can't be loaded, the error is swallowed and
        // editableClass stays unset, but the factory is still installed.
        if (ProxyEditableFactory.instance == null) {
            synchronized (ProxyEditableFactory.lock) {
                if (ProxyEditableFactory.instance == null) {
                    ProxyEditableFactory proxyEditableFactory = new ProxyEditableFactory();
                    try {
                        ProxyEditableFactory.editableClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, ProxyEditableFactory.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    ProxyEditableFactory.instance = proxyEditableFactory;
                }
            }
        }
        editText.setEditableFactory(ProxyEditableFactory.instance);
    }

    /**
     * Event role: primary holds the repo's event target and secondary a logger named EventRaiser.
     */
    public StorageHelper(RepoContext repoContext) {
        this.kind = 23;
        this.primary = (EventTarget) repoContext.eventTarget;
        this.secondary = repoContext.logger("EventRaiser");
    }

    /**
     * Kind 11: the factory for map, plus an empty concurrent cache keyed by class.
     */
    public StorageHelper(ValueCallback factory) {
        this.kind = 11;
        this.primary = factory;
        this.secondary = new ConcurrentHashMap();
    }

    @Override
    public final boolean accepts(Candidate candidate) {
        return true;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onReady() {
        ((StreamListener) this.primary).onReady();
    }

    @Override
    public final void onHeaders(HeaderMetadata headerMetadata) {
        ((StreamListener) this.primary).onHeaders(headerMetadata);
    }

    public StorageHelper(Animator animator) {
        this.kind = 25;
        this.primary = null;
        this.secondary = animator;
    }

    /**
     * Kind 24 turns a database path into its lock-file path by adding .lck, so app.db gives
     * app.db.lck, which lockOutputFile later opens. Any other kind stores the default policy
     * registry and the given default policy name, each checked for null.
     */
    public StorageHelper(String str, int i) {
        this.kind = i;
        switch (i) {
            case 24:
                this.primary = str.concat(".lck");
                break;
            default:
                PolicyRegistry registry = PolicyRegistry.getDefault();
                CommonUtils.checkNotNull(registry, "registry");
                this.primary = registry;
                CommonUtils.checkNotNull(str, "defaultPolicy");
                this.secondary = str;
                break;
        }
    }

    /**
     * Kind 10: the two-argument factory for lookup, plus an empty per-class cache.
     */
    public StorageHelper(BinaryFunction2 factory) {
        this.kind = 10;
        this.primary = factory;
        this.secondary = new ClassCache();
    }

    /**
     * Sets only the kind; both slots stay null and the boolean is unused.
     */
    public StorageHelper(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Takes an exclusive lock on a fixed file in the app's files directory, blocking until other
     * holders let go. On an IOException, an Error or an overlapping lock, it logs, releases and
     * closes whatever it got, and returns null, so callers must handle null. On success it returns
     * kind 14 with the channel in primary and the lock in secondary, as releaseLock expects.
     */
    public static StorageHelper acquireProcessLock(Context context) {
        FileChannel channel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            fileLock = channel.lock();
            return new StorageHelper(channel, fileLock, false, 14);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Builds a holder with two separate empty HashMaps, so filling one leaves the other untouched.
     */
    public static MapPair newMapPair() {
        MapPair pair = new MapPair();
        pair.first = new HashMap();
        pair.second = new HashMap();
        return pair;
    }

    /**
     * Selects, and when needed recreates, the metadata table for one cache id. The name is a fixed
     * prefix plus the id in lower-case hex, so 255 adds ff, and a negative id gives 16 hex digits.
     * If the stored schema version for the id isn't 1, the version is recorded and the old table
     * is dropped and recreated in one transaction. This must run before the read, delete and
     * upsert methods.
     */
    public final void createMetadataTable(long j) throws DatabaseIOException {
        CacheDatabaseHelper databaseHelper = (CacheDatabaseHelper) this.primary;
        try {
            String hexString = Long.toHexString(j);
            this.secondary = "ExoPlayerCacheFileMetadata" + hexString;
            if (SchemaVersions.getVersion(databaseHelper.getReadableDatabase(), 2, hexString) != 1) {
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                writableDatabase.beginTransactionNonExclusive();
                try {
                    SchemaVersions.setVersion(writableDatabase, 2, hexString);
                    writableDatabase.execSQL("DROP TABLE IF EXISTS " + ((String) this.secondary));
                    writableDatabase.execSQL("CREATE TABLE " + ((String) this.secondary) + " (name TEXT PRIMARY KEY NOT NULL,length INTEGER NOT NULL,last_touch_timestamp INTEGER NOT NULL)");
                    writableDatabase.setTransactionSuccessful();
                } finally {
                    writableDatabase.endTransaction();
                }
            }
        } catch (SQLException e) {
            // SQL errors are rethrown as the checked DatabaseIOException, as in the other metadata
            // methods.
            throw new DatabaseIOException(e);
        }
    }

    /**
     * Calls the reflective method in secondary on the trust manager in primary to find a trust
     * anchor for the certificate. It returns that anchor's trusted certificate, or null when none
     * matches or the call itself throws; an access error goes to GameOverHandler.unexpected.
     */
    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        try {
            TrustAnchor trustAnchor = (TrustAnchor) ((Method) this.secondary).invoke((X509TrustManager) this.primary, x509Certificate);
            if (trustAnchor != null) {
                return trustAnchor.getTrustedCert();
            }
            return null;
        } catch (IllegalAccessException unused) {
            GameOverHandler.unexpected();
            return null;
        } catch (InvocationTargetException unused2) {
            return null;
        }
    }

    /**
     * With a provider present, it requests a token, the boolean passed straight to getToken, and
     * lets success and failure listeners built from navigationAction settle it. Without one,
     * navigationAction resolves with null at once.
     */
    @Override
    public final void fetch(boolean z, NavigationAction navigationAction) {
        TokenProvider tokenProvider = (TokenProvider) ((AtomicReference) this.secondary).get();
        if (tokenProvider != null) {
            tokenProvider.getToken(z).addOnSuccessListener(new TaskResultListener(navigationAction, 2)).addOnFailureListener(new TaskResultListener(navigationAction, 3));
        } else {
            navigationAction.resolve(null);
        }
    }

    /**
     * Lazily builds, under this object's lock, an unmodifiable copy of the map in primary and
     * caches it in secondary. Changes made to primary after the first call are never seen.
     */
    public final synchronized Map getUnmodifiableMap() {
        Object obj = this.secondary;
        if (obj == null) {
            obj = Collections.unmodifiableMap(new HashMap((HashMap) this.primary));
            this.secondary = obj;
        }
        return (Map) obj;
    }

    /**
     * Locks the path in primary across processes; it does nothing if a channel is already held.
     * Parent directories are created first, and lock() blocks until other processes let go. On any
     * failure the channel is closed, the slot cleared so a retry starts fresh, and the error
     * passed with the path to GameOverHandler.failWith.
     */
    public final void lockOutputFile() throws IOException {
        String str = (String) this.primary;
        FileChannel fileChannel = (FileChannel) this.secondary;
        if (fileChannel == null) {
            try {
                File file = new File(str);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileChannel channel = new FileOutputStream(file).getChannel();
                this.secondary = channel;
                if (channel != null) {
                    channel.lock();
                }
            } catch (Throwable th) {
                FileChannel fileChannel2 = (FileChannel) this.secondary;
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
                this.secondary = null;
                GameOverHandler.failWith(HashHelper.join("Unable to lock file: '", str, "'."), th);
            }
        }
    }

    @Override
    public final ByteSource createDataSource() {
        // Each call wraps a fresh inner source from the TypedWrapper in a source that carries the
        // application context.
        return new ContextualDataSource((Context) this.primary, ((TypedWrapper) this.secondary).createDataSource());
    }

    /**
     * Reads every row of the selected table into a map from name to length and last-touch time. It
     * fails with NullPointerException if createMetadataTable hasn't set the table name. The cursor
     * is closed on both paths, and a close error is attached as suppressed to the original one.
     */
    public final HashMap readMetadataMap() throws DatabaseIOException {
        try {
            ((String) this.secondary).getClass();
            Cursor cursor = ((CacheDatabaseHelper) this.primary).getReadableDatabase().query((String) this.secondary, COLUMNS, null, null, null, null, null);
            HashMap map;
            try {
                map = new HashMap(cursor.getCount());
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    string.getClass();
                    map.put(string, new FileMetadata(cursor.getLong(1), cursor.getLong(2)));
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursor.close();
            return map;
        } catch (SQLException e) {
            throw new DatabaseIOException(e);
        }
    }

    /**
     * Routes an analytics message by its origin. A message without a name is dropped after
     * logging, and missing params become an empty bundle. Origin clx goes to the Scope in primary;
     * any other origin, or none, goes to the TypedWrapper in secondary, and a null receiver is
     * skipped.
     */
    public final void onAnalyticsMessage(int i, Bundle bundle) {
        Locale locale = Locale.US;
        String str = "Analytics listener received message. ID: " + i + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", str, null);
        }
        String string = bundle.getString("name");
        if (string == null) {
            return;
        }
        Bundle bundle2 = bundle.getBundle("params");
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        String string2 = bundle2.getString("_o");
        EventReceiver receiver = "clx".equals(string2) ? (Scope) this.primary : (TypedWrapper) this.secondary;
        if (receiver != null) {
            receiver.onEvent(bundle2, string);
        }
    }

    /**
     * Deletes each named row inside one transaction, so on an SQL error none of the deletions
     * commit; an empty set commits an empty transaction. The table name is checked for null before
     * any database work.
     */
    public final void deleteEntries(Set set) throws DatabaseIOException {
        ((String) this.secondary).getClass();
        try {
            SQLiteDatabase writableDatabase = ((CacheDatabaseHelper) this.primary).getWritableDatabase();
            writableDatabase.beginTransactionNonExclusive();
            try {
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String[] strArr = {(String) it.next()};
                    writableDatabase.delete((String) this.secondary, "name = ?", strArr);
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } catch (SQLException e) {
            throw new DatabaseIOException(e);
        }
    }

    /**
     * Writes one row keyed by name, replacing any row with the same name, since name is the
     * primary key. The arguments come in the order length, last-touch time, then name.
     */
    public final void upsertEntry(long j, long j2, String str) throws DatabaseIOException {
        ((String) this.secondary).getClass();
        try {
            SQLiteDatabase writableDatabase = ((CacheDatabaseHelper) this.primary).getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", str);
            contentValues.put("length", Long.valueOf(j));
            contentValues.put("last_touch_timestamp", Long.valueOf(j2));
            writableDatabase.replaceOrThrow((String) this.secondary, null, contentValues);
        } catch (SQLException e) {
            throw new DatabaseIOException(e);
        }
    }

    @Override
    public final String toString() {
        // Only kinds 15 and 27 have custom text: 15 shows the database id with a fixed host, and
        // 27 names the wrapped listener as delegate. Every other kind uses Object's default.
        switch (this.kind) {
            case 15:
                return "DatabaseInfo(databaseId:" + ((DatabaseId) this.primary) + " host:firestore.googleapis.com)";
            case 27:
                ToStringBuilder builder = Logger2.toStringHelper(this);
                builder.add((StreamListener) this.primary, "delegate");
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Makes a virtual autofill id for child j under the view's own id. Below API 29 there is no
     * ContentCaptureSession, so null is returned; a view with no autofill id fails in
     * requireNonNull.
     */
    public final AutofillId getAutofillId(long j) {
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        ContentCaptureSession session = (ContentCaptureSession) this.primary;
        AutofillIdWrapper wrapper = ViewCompatHelper.autofillIdOf((View) this.secondary);
        Objects.requireNonNull(wrapper);
        return ContentCaptureHelper.newAutofillId(session, (AutofillId) wrapper.value, j);
    }

    /**
     * Only 16 and 32 are accepted; for example, 24 throws and leaves any earlier size in place.
     */
    public final void setKeySize(int i) throws InvalidAlgorithmParameterException {
        if (i != 16 && i != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(i)));
        }
        this.primary = Integer.valueOf(i);
    }

    /**
     * Releases the lock taken by acquireProcessLock and closes its channel; an IOException is
     * logged and otherwise ignored.
     */
    public final void releaseLock() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Fills the target from four products of the source parts: x with second, y with z, z with
     * second, and x with y. The results go into the target's x, y, z and scratch arrays, so the
     * target needs the arrays made by the kind-20 constructor.
     */
    public static void multiplyInto(StorageHelper storageHelper, NavigationAction navigationAction) {
        FieldArithmetic.multiply((long[]) ((DifficultyItemViews) storageHelper.primary).x, (long[]) ((DifficultyItemViews) navigationAction.first).x, (long[]) navigationAction.second);
        FieldArithmetic.multiply((long[]) ((DifficultyItemViews) storageHelper.primary).y, (long[]) ((DifficultyItemViews) navigationAction.first).y, (long[]) ((DifficultyItemViews) navigationAction.first).z);
        FieldArithmetic.multiply((long[]) ((DifficultyItemViews) storageHelper.primary).z, (long[]) ((DifficultyItemViews) navigationAction.first).z, (long[]) navigationAction.second);
        FieldArithmetic.multiply((long[]) storageHelper.secondary, (long[]) ((DifficultyItemViews) navigationAction.first).x, (long[]) ((DifficultyItemViews) navigationAction.first).y);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
