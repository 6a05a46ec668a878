/*
 * One class serves many unrelated interfaces, and the int kind chosen at construction decides what
 * delegate holds and which branch the switching methods take. Each constructor sets kind and
 * builds or stores delegate. Other methods cast delegate to the one type they expect, so calling a
 * method that does not match the object's kind fails with ClassCastException. A group of cache
 * methods builds file names from keys, finds existing files and writes streams into a directory
 * under the context's cache dir.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;

import androidx.compose.ui.node.LayoutNode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.internal.firebase_auth_api.zzakw;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class TypedDelegate implements MenuPresenterCallback, DelegateContract, DrawableTarget, ValueProvider,
        ContentInfoBuilder, EngineFactory, SuccessContinuation, InsetsListener, ScopeCombiner, MediaViewListener,
        ActivityResultListener, SdkInitListener, Continuation {

  /**
   * kind drives the int constructor and the switches in onCloseMenu, get, onOpenSubMenu and
   * toString; other methods ignore it.
   */
  public final int kind;
  /**
   * delegate is not final and its runtime type depends on kind.
   */
  public Object delegate;

  public TypedDelegate(Object delegate, int kind) {
    this.kind = kind;
    this.delegate = delegate;
  }

  /**
   * PRIMARY_FACTORY is the fallback in the default constructor branch, and TERTIARY_FACTORY is the
   * second entry in the kind 3 array.
   */
  public static final BasicInfoSource PRIMARY_FACTORY = new BasicInfoSource(1);

  public static final SecondaryInfoSource SECONDARY_FACTORY = new SecondaryInfoSource(7);

  public static final FallbackSchemaSource TERTIARY_FACTORY = new FallbackSchemaSource(16);

  /**
   * Builds delegate from kind alone; any kind not listed falls to the default branch, which
   * assembles a composite message-info source.
   */
  public TypedDelegate(int kind) {
    this.kind = kind;
    switch (kind) {
      case 2:
        this.delegate = DefaultValues.create();
        break;

      case 3:
        // Default schema source first, then TERTIARY_FACTORY, stored as the target of a
        // MultiDelegate created with code 26.
        SchemaSource[] sources = {SchemaSources.DEFAULT, TERTIARY_FACTORY};
        MultiDelegate composite = new MultiDelegate(26, false);
        composite.target = sources;
        byte[] b = zzakw.a;
        this.delegate = composite;
        break;

      case 9:
        this.delegate = new AtomicInteger(0);
        break;

      case 20:
        this.delegate = StateFlows.create(IdleStates.IDLE);
        break;

      case 21:
        final NodeComparator THIS_COMPARATOR = NodeComparators.DEPTH_ORDER;
        this.delegate = new NodeTreeSet(THIS_COMPARATOR);
        break;

      case 29:
        this.delegate = new BoundedPool(10);
        break;

      default:
        MessageInfoSource info;
        try {
          // Looks up a getInstance factory by reflection; any exception, including a missing class
          // or a failed cast inside the try, falls back to PRIMARY_FACTORY.
          Class<?> clazz = Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory");
          Method method = clazz.getDeclaredMethod("getInstance");
          info = (MessageInfoSource) method.invoke(null);
        } catch (Exception e) {
          // fallback strategy
          info = PRIMARY_FACTORY;
        }
        CompositeInfoSource f = new CompositeInfoSource();
        // BasicInfoSource.DEFAULT stays first in the array, with the looked-up or fallback source
        // second.
        f.sources = new MessageInfoSource[] {BasicInfoSource.DEFAULT, info};
        Charset CHARSET = ProtoInternal.CHARSET;
        this.delegate = f;
        break;
    }
  }

  /**
   * Sets only kind; delegate stays null until assigned elsewhere.
   */
  public TypedDelegate(int f, boolean b) {
    this.kind = f;
  }

  public TypedDelegate(CodedOutputSink output) {
    this.kind = 14;
    NullChecks.checkNotNull(output, "output");
    this.delegate = output;
    // Links the sink back to this object, which writeGroup later passes to the schema as
    // output.wrapper.
    output.wrapper = this;
  }

  public TypedDelegate(PlaybackAttributes attributes) {
    this.kind = 10;
    // Content type 0, flags 0 and usage 1 are always set; the capture policy is added only from
    // SDK 29 and spatialization behaviour only from SDK 32, the levels where those builder calls
    // exist.
    AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
    int sdk = DeviceInfo.SDK_INT;
    if (sdk >= 29) {
      AudioApi29.setAllowedCapturePolicy(builder, 1);
    }
    if (sdk >= 32) {
      AudioApi32.setSpatializationBehavior(builder, 0);
    }
    this.delegate = builder.build();
  }

  public static String cacheFileName(String key, CacheFileType extension, boolean tempName) {
    String extString = extension.extension;
    if (tempName) {
      extString = ".temp" + extString;
    }
    // \W+ removes every character other than letters, digits and underscore, so "a/b-c.json"
    // becomes "abcjson".
    String fileName = key.replaceAll("\\W+", "");
    // If the cleaned name exceeds 242 minus the extension length, it is replaced by a hex MD5
    // digest; with a 5-character extension the cap is 237. A temp name adds ".temp" to the
    // extension, so it lowers the cap by 5.
    final int avgFileNameLen = 242;
    if (fileName.length() > avgFileNameLen - extString.length()) {
      MessageDigest mD;
      try {
        mD = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
        // If MD5 is unavailable, the name is cut to exactly the allowed length instead.
        fileName = fileName.substring(0, avgFileNameLen - extString.length());
        return HashHelper.concat("lottie_cache_", fileName, extString);
      }
      byte[] digest = mD.digest(fileName.getBytes());
      StringBuilder sb = new StringBuilder();
      for (byte c : digest) {
        // %02x prints each signed byte as two hex digits of its low eight bits, e.g. -1 gives
        // "ff", so the 16-byte digest becomes 32 characters.
        sb.append(String.format("%02x", c));
      }
      fileName = sb.toString();
    }

    // Add a prefix
    return HashHelper.concat("lottie_cache_", fileName, extString);
  }

  public TypedDelegate(ClipData clip, int flags) {
    this.kind = 17;
    this.delegate = ContentInfoBuilders.create(clip, flags);
  }

  @Override
  public void setLinkUri(Uri contentUri) {
    ContentInfoBuilders.setLinkUri((ContentInfo.Builder) this.delegate, contentUri);
  }

  @Override
  public void onCloseMenu(MenuStructure menu, boolean allMenusAreClosing) {
    // Kind 4 closes the root of a submenu's parent, then forwards to the presenter's callback if
    // set; every other kind asks the compat delegate to close its action menu.
    switch (this.kind) {
      case 4:
        if (menu instanceof SubMenuModel) {
          SubMenuModel mb = (SubMenuModel) menu;
          mb.parentMenu.getRootMenu().close(false);
        }
        MenuPresenterCallback delegate = ((MenuPresenterBase) this.delegate).callback;
        if (delegate != null) {
          delegate.onCloseMenu(menu, allMenusAreClosing);
        }
        break;
      default:
        ((CompatDelegate) this.delegate).closeActionMenu(menu);
    }
  }

  @Override
  public ContentPayload build() {
    return new ContentPayload(
            new TypedWrapper(
                    ((ContentInfo.Builder) this.delegate).build()
            )
    );
  }

  @Override
  public void onActivityResult(Object activityResult) {
    ActivityOutcome result = (ActivityOutcome) activityResult;
    androidx.fragment.app.t manager = (androidx.fragment.app.t) this.delegate;

    // pollFirst removes the first launch record; with none, a warning is logged and the result is
    // dropped.
    LaunchRecord requestedFragment = (LaunchRecord) manager.C.pollFirst();
    if (requestedFragment == null) {
      Log.w("FragmentManager", "No Activities were started for result for " + this);
      return;
    }
    String who = requestedFragment.fragmentWho;
    int requestCode = requestedFragment.requestCode;

    // The fragment is looked up by its who string, and the result reaches it only if that lookup
    // finds one.
    Fragment instance = manager.c.c(who);
    if (instance == null) {
      Log.w(
              "FragmentManager",
              "Activity result delivered for unknown Fragment " + who
      );
    } else {
      instance.onActivityResult(
              requestCode,
              result.resultCode,
              result.data
      );
    }
  }

  @Override
  public void onError(Drawable errorDrawable) {
  }

  @Override
  public void onSuccess(Drawable result) {
    ImageStateHolder holder = (ImageStateHolder) this.delegate;
    // A null drawable gives a SuccessState with a null painter instead of calling toPainter.
    holder.updateState(new SuccessState(result != null ? holder.toPainter(result) : null));
  }

  @Override
  public void setFlags(int flags) {
    ContentInfoBuilders.setFlags((ContentInfo.Builder) this.delegate, flags);
  }

  @Override
  public Object get() {
    // Kind 24 wraps the held EventSource; every other kind returns the component from the held
    // bundle.
    switch (this.kind) {
      case 24:
        EventSource event = (EventSource) ((InstanceHolder) this.delegate).instance;
        return new EventSourceWrapper(event);
      default:
        ComponentBundle che = (ComponentBundle) ((ValueHolder) this.delegate).value;
        return che.component;
    }
  }

  @Override
  public void onStart(Drawable placeHolderDrawable) {
  }

  public void addNode(LayoutNode node) {
    // If node.F() is false, StateChecks.fail runs before the set is touched; removeNode applies
    // the same check.
    if (!node.F()) {
      StateChecks.fail("DepthSortedSet.add called on an unattached node");
    }
    ((NodeTreeSet) this.delegate).add(node);
  }

  public void writeByte2(byte value) {
    ((Parcel) this.delegate).writeByte(value);
  }

  public void writeFloat2(float value) {
    ((Parcel) this.delegate).writeFloat(value);
  }

  // Writes the unit type as a byte, then the value unless the type is 0.
  public void writeUnitLong(long unitInput) {
    long unitRaw = TextUnits.rawType(unitInput);
    byte unitByte;
    // Raw types 0, 1L<<32 and 2L<<32 map to bytes 0, 1 and 2; any other raw type also writes 0.
    if (TextUnitTypes.equal(unitRaw, 0L)) {
      unitByte = 0;
    } else if (TextUnitTypes.equal(unitRaw, 4294967296L)) {
      unitByte = 1;
    } else if (TextUnitTypes.equal(unitRaw, 8589934592L)) {
      unitByte = 2;
    } else {
      unitByte = 0;
    }
    writeByte2(unitByte);
    // The float follows only for a nonzero raw type, so a reader must read the byte first to know
    // whether a value comes next.
    if (!TextUnitTypes.equal(TextUnits.rawType(unitInput), 0L)) {
      float unitFloat = TextUnits.value(unitInput);
      writeFloat2(unitFloat);
    }
  }

  @Override
  public Object combine(Scope key, Object argument, Object handler) {
    final ScopeArgument c = (ScopeArgument) argument;
    final ScopeHandler target = (ScopeHandler) handler;

    // Merges the key into the held scope and passes that result with the argument to the handler.
    return target.handle(((Scope) this.delegate).merge(key), c);
  }

  public void writeGroup(int fieldNumber, Object message, MessageSchema schema) throws IOException {
    CodedOutputSink output = (CodedOutputSink) this.delegate;
    SchemaMessage msg = (SchemaMessage) message;
    // The message is framed by the same field number with protobuf wire types 3 (start group) and
    // 4 (end group); the schema writes the body between them.
    output.writeTag(fieldNumber, 3);
    schema.writeTo(msg, output.wrapper);
    output.writeTag(fieldNumber, 4);
  }

  @Override
  public Object getInstance(String alg) {
    // Providers are tried in this order, and names with no registered provider are skipped.
    final String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};

    List<Provider> providers = new ArrayList<Provider>();
    for (String name : providerNames) {
      Provider provider = Security.getProvider(name);
      if (provider == null) {
        // do nothing
      } else {
        providers.add(provider);
      }
    }

    // The first exception is kept while later providers are tried, and it is handed to
    // GameOverHandler.fail if none succeeds; with no registered providers it stays null.
    Exception exception = null;
    for (Provider prov : providers) {
      try {
        return ((EngineWrapper) this.delegate).getInstance(alg, prov);
      } catch (Exception e) {
        if (exception == null) {
          exception = e;
        }
      }
    }
    GameOverHandler.fail(
            "No good Provider found.",
            exception
    );
    return null;
  }

  @Override
  public void onPlay(MediaView view) {
  }

  @Override
  public void onComplete(MediaView view) {
    // With no ad callback set, the completion event is dropped.
    MediationNativeAdCallback mediationCallback = ((NativeAdRelay) this.delegate).adCallback;
    if (mediationCallback != null) {
      mediationCallback.onVideoComplete();
    }
  }

  @Override
  public void onPause(MediaView view) {
  }

  @Override
  public void onEnterFullscreen(MediaView view) {
  }

  @Override
  public void onExitFullscreen(MediaView view) {
  }

  @Override
  public void onVolumeChange(MediaView view, float volume) {
  }

  @Override
  public void onFullscreenBackground(MediaView view) {
  }

  @Override
  public void onFullscreenForeground(MediaView view) {
  }

  @Override
  public void onInitializeSuccess() {
    ((InitializationCompleteCallback) this.delegate).onInitializationSucceeded();
  }

  /**
   * Returns the cached file for the key, trying the JSON, ZIP and GZIP names in turn, or null.
   */
  public File findCachedFile(String cacheKey) {
    // json file
    File jsonFile = new File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFileType.JSON, false));
    // Lookups use tempName false, so a file still under the temp name that writeToCache uses is
    // not found here.
    if (jsonFile.exists()) {
      return jsonFile;
    }
    // zip file
    File zipFile = new File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFileType.ZIP, false));
    if (zipFile.exists()) {
      return zipFile;
    }
    // gzip file
    File gzipFile = new File(getNetworkCacheDir(), cacheFileName(cacheKey, CacheFileType.GZIP, false));
    if (gzipFile.exists()) {
      return gzipFile;
    }
    return null;
  }

  public UiState getStateValue() {
    return (UiState) ((AtomicStateFlow) delegate).getValue();
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  public File getNetworkCacheDir() {
    // A plain file with the directory's name is deleted first so that mkdirs can create the
    // directory in its place.
    File cacheRoot = new File(((ContextHolder) delegate).context.getCacheDir(), "lottie_network_cache");

    if (cacheRoot.isFile()) {
      cacheRoot.delete();
    }
    if (!cacheRoot.exists()) {
      cacheRoot.mkdirs();
    }
    return cacheRoot;
  }

  public boolean removeNode(LayoutNode node) {
    if (!node.F()) {
      StateChecks.fail("DepthSortedSet.remove called on an unattached node");
    }
    return ((NodeTreeSet) this.delegate).remove(node);
  }

  @Override
  public void setExtras(Bundle extras) {
    ContentInfoBuilders.setExtras((ContentInfo.Builder) this.delegate, extras);
  }

  public void updateValue(UiState value) {
    // getClass throws NullPointerException for a null value before the state is read.
    value.getClass();
    final AtomicStateFlow _uiState = (AtomicStateFlow) delegate;

    Object expect;
    Object next;
    // Compare-and-set loop: it reads the current state, decides the next one and retries until no
    // other writer has changed the state in between.
    do {
      expect = _uiState.getValue();
      final UiState current = (UiState) expect;
      next = current;

      // Ready and idle states always accept the new value, a progress state accepts it only with
      // strictly higher priority, and an error state keeps itself; any other state reaches
      // Assertions.unreachable and returns.
      if (next instanceof ReadyState || ObjectChecks.areEqual(next, IdleStates.IDLE)) {
        // accept new
        next = value;
      } else if (next instanceof ProgressState) {
        if (value.priority > current.priority) {
          next = value;
        }
      } else if (!(next instanceof ErrorState)) {
        Assertions.unreachable();
        return;
      }
      // Null expected or next values are replaced with the flow's NULL sentinel before
      // compareAndSet.
      final NullMarker NULL = FlowSentinels.NULL;
      if (expect == null) {
        expect = NULL;
      }
      if (next == null) {
        next = NULL;
      }
    } while (!_uiState.compareAndSet(expect, next));
  }

  @Override
  public Object then(Task task) {
    ItemVariantBinding binding = (ItemVariantBinding) this.delegate;
    binding.getClass();
    // registration_id wins over unregistered; if both are missing, "RST" maps to
    // INSTANCE_ID_RESET, any other error string is passed on as is, and a bundle with none of
    // these keys is logged as unexpected.
    Bundle bundle = (Bundle) task.getResult(IOException.class);
    if (bundle != null) {
      String r = bundle.getString("registration_id");
      if (r == null) r = bundle.getString("unregistered");

      if (r != null) {
        return r;
      }
      String err = bundle.getString("error");
      if ("RST".equals(err)) {
        InstanceIdErrors.fail("INSTANCE_ID_RESET");
        return null;
      }
      if (err != null) {
        InstanceIdErrors.fail(err);
        return null;
      }
      String message = String.valueOf(bundle);
      // 21 is the length of "Unexpected response: ", so the builder is sized for the prefix plus
      // the message.
      StringBuilder builder = new StringBuilder(message.length() + 21);
      Log.w("FirebaseInstanceId", HashHelper.concatInto("Unexpected response: ", message, builder), new Throwable());
      InstanceIdErrors.fail("SERVICE_NOT_AVAILABLE");
      return null;
    }
    // A null bundle is reported as SERVICE_NOT_AVAILABLE.
    InstanceIdErrors.fail("SERVICE_NOT_AVAILABLE");
    return null;
  }

  @Override
  public boolean onOpenSubMenu(MenuStructure menu) {
    // Kind 4 defers to the presenter's callback only for a menu other than its own and otherwise
    // returns false; every other kind passes 108 as the feature id to the window callback, if
    // there is one, and returns true.
    switch (kind) {
      case 4:
        MenuPresenterBase setting = (MenuPresenterBase) this.delegate;
        if (menu != setting.menu) {
          SubMenuModel subMenu = (SubMenuModel) menu;
          MenuEntry item = subMenu.item;
          MenuPresenterCallback callback = setting.callback;

          if (callback != null) {
            return callback.onOpenSubMenu(menu);
          } else {
            break;
          }
        }
        break;
      default:
        CompatDelegate delegate = (CompatDelegate) this.delegate;
        Window.Callback cb = delegate.window.getCallback();
        if (cb != null) {
          cb.onMenuOpened(108, menu);
        }
        return true;
    }
    return false;
  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 21:
        // Kind 21 shows the node set's contents; other kinds use the default Object text.
        return ((NodeTreeSet) this.delegate).toString();
      default:
        return super.toString();
    }
  }

  public File writeToCache(final String key, final InputStream src, final CacheFileType extension) throws IOException {
    // The stream is written under the temp name, which findCachedFile does not look up.
    final String THIS_CACHE_FILE = cacheFileName(key, extension, true);
    final File cacheFile = new File(getNetworkCacheDir(), THIS_CACHE_FILE);

    try {
      final OutputStream dest = new FileOutputStream(cacheFile);
      try {
        final int memBuffer = 1024;
        byte[] actualBuffer = new byte[memBuffer];

        int reads = 0;
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes each read
        // returned.
        while ((reads = src.read(actualBuffer)) != -1) {
          dest.write(actualBuffer, 0, reads);
        }
        dest.flush();
      } finally {
        dest.close();
      }
    } finally {
      // The outer finally closes src even if opening the output file throws.
      src.close();
    }
    return cacheFile;
  }

  @Override
  public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
    InsetsImpl inner = insets.impl;

    CoordinatorLayout lay = (CoordinatorLayout) this.delegate;
    // Work happens only when the insets differ from the stored ones: the view draws if the top
    // system-window inset is positive or it has a background, and layout is requested.
    if (!Objects.equals(lay.n, insets)) {
      lay.n = insets;
      boolean willDraw = insets.getSystemWindowInsetTop() > 0;
      lay.o = willDraw;
      lay.setWillNotDraw(!willDraw && lay.getBackground() == null);
      if (!inner.isConsumed()) {
        int childCount = lay.getChildCount();
        for (int i = 0; i < childCount; ++i) {
          View ch = lay.getChildAt(i);
          if (ch.getFitsSystemWindows() && ((ChildLayoutParams) ch.getLayoutParams()).behavior != null
                  && inner.isConsumed()) {
            break;
          }
        }
      }
      lay.requestLayout();
    }
    return insets;
  }

  @Override
  public Task then(Object then) {
    AppSettings app = (AppSettings) then;
    SettingsTaskHolder context = (SettingsTaskHolder) this.delegate;

    // Null settings are logged and still yield a completed task, so the chain continues without
    // sending reports.
    if (app == null) {
      Log.w("FirebaseCrashlytics",
              "Received null app settings at app startup. Cannot send cached reports",
              null);
      return Tasks.forResult(null);
    }
    ReportController ref = (ReportController) context.controller;
    // The controller is refreshed before cached reports are sent, and its completion source is set
    // only after sending begins.
    ref.refresh();
    ref.coordinator.sendReports(
            null,
            (ErrorContext) ref.contextHolder.value
    );
    ref.completion.trySetResult(null);
    return Tasks.forResult(null);
  }
}
