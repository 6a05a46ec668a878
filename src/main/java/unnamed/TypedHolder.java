package unnamed;

import android.graphics.Region;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.SavedGameReviewActivity;
import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.ByteString;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single holder whose value means something different for each kind. Each method casts value to
 * the type it needs, so a method called on a holder of the wrong kind throws ClassCastException.
 */
public final class TypedHolder implements SnapshotSource, ChildBoundsCallback, ValuesStoreHolder, SurfaceListener, EntryVisitor, Callback, StringResultCallback, RegionHolder {
    public Object value;
    public final int kind;

    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // The store enters composition once. A store that was already entered raises, and a
            // released store is not entered at all.
            case 4:
                this.value = new ManagedValuesStore();
                ManagedValuesStore store = (ManagedValuesStore) this.value;
                if (!store.released) {
                    if (store.entered) {
                        ComposeErrors.raise("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    store.onEnter();
                    store.entered = true;
                }
                break;
            case 5:
                this.value = new HashSet();
                break;
            case 12:
                Level level = Level.FINE;
                Logger logger = Logger.getLogger(FrameTransport.class.getName());
                CommonUtils.checkNotNull(level, "level");
                CommonUtils.checkNotNull(logger, "logger");
                this.value = logger;
                break;
            case 15:
                this.value = new LongKeyMap(null);
                break;
            case 24:
                this.value = new ArrayDeque();
                break;
            case 28:
                this.value = new Region();
                break;
            // Every kind without its own case gets a vector with room for 16 items.
            default:
                this.value = new ObjectVector(new VectorItem[16]);
                break;
        }
    }

    public TypedHolder(BillingHolder billingHolder) {
        this.kind = 19;
        this.value = (zzca) billingHolder.client;
    }

    /**
     * Buffers over 64 bytes show only their first 64 bytes, followed by "...". Shorter buffers are
     * shown in full.
     */
    public static String truncatedText(FrameBuffer buffer) {
        long size = buffer.size;
        long limit = 64;
        if (size > limit) {
            StringBuilder builder = new StringBuilder();
            builder.append(buffer.readBytes((int) Math.min(size, limit)).hex());
            builder.append("...");
            return builder.toString();
        }
        return buffer.readAllBytes().hex();
    }

    public SnapshotWrapper readCachedEntry() {
        CacheSnapshot snapshot;
        CacheEditor editor = (CacheEditor) this.value;
        LruDiskCache cache = (LruDiskCache) editor.cache;
        // The commit and the lookup run under the cache lock, so no other thread can act between
        // them. A missing entry gives null.
        synchronized (cache) {
            editor.complete(true);
            snapshot = cache.get(((CacheEntry) editor.entry).key);
        }
        if (snapshot != null) {
            return new SnapshotWrapper(snapshot, 2);
        }
        return null;
    }

    /**
     * Keeps a stack of pieces that grows smaller toward the top, so the rope built from them stays
     * balanced. Unbalanced ropes are split and fed back in.
     */
    public final void appendByteString(ByteString byteString) {
        com.google.protobuf.RopeByteString balanced;
        if (byteString.isBalanced()) {
            int size = byteString.size();
            int[] depthLengths = com.google.protobuf.RopeByteString.minLengthByDepth;
            int depth = Arrays.binarySearch(depthLengths, size);
            // When binarySearch misses it returns -(insertion point)-1. For example, -5 gives
            // depth 3, the last table entry that is not above size.
            if (depth < 0) {
                depth = (-(depth + 1)) - 1;
            }
            int nextLength = com.google.protobuf.RopeByteString.minLength(depth + 1);
            ArrayDeque stack = (ArrayDeque) this.value;
            // A piece can go straight on top when the top piece is at least as long as the next
            // depth's minimum.
            if (stack.isEmpty() || ((ByteString) stack.peek()).size() >= nextLength) {
                stack.push(byteString);
                return;
            }
            int depthLength = com.google.protobuf.RopeByteString.minLength(depth);
            ByteString prefix = (ByteString) stack.pop();
            // Smaller pieces are merged first. Each popped piece goes on the left to keep the
            // bytes in order.
            while (!stack.isEmpty() && ((ByteString) stack.peek()).size() < depthLength) {
                prefix = new com.google.protobuf.RopeByteString((ByteString) stack.pop(), prefix);
            }
            com.google.protobuf.RopeByteString rope = new com.google.protobuf.RopeByteString(prefix, byteString);
            while (true) {
                if (stack.isEmpty()) {
                    balanced = rope;
                    break;
                }
                int ropeSize = rope.totalLength;
                int[] lengths = com.google.protobuf.RopeByteString.minLengthByDepth;
                int ropeDepth = Arrays.binarySearch(lengths, ropeSize);
                if (ropeDepth < 0) {
                    ropeDepth = (-(ropeDepth + 1)) - 1;
                }
                int ropeNextLength = com.google.protobuf.RopeByteString.minLength(ropeDepth + 1);
                // Merging stops once the piece below is big enough to sit under the new rope.
                if (((ByteString) stack.peek()).size() >= ropeNextLength) {
                    balanced = rope;
                    break;
                } else {
                    rope = new com.google.protobuf.RopeByteString((ByteString) stack.pop(), rope);
                }
            }
            stack.push(balanced);
            return;
        }
        if (byteString instanceof com.google.protobuf.RopeByteString) {
            com.google.protobuf.RopeByteString rope = (com.google.protobuf.RopeByteString) byteString;
            appendByteString(rope.left);
            appendByteString(rope.right);
            return;
        }
        // Only balanced strings and ropes are handled. Any other type fails here.
        Exceptions.failWithType(byteString.getClass(), "Has a new type of ByteString been created? Found ");
    }

    @Override
    public void onSurfaceReady() {
        VideoRenderer renderer = (VideoRenderer) this.value;
        // The surface must be set before this is called.
        TextFieldInvalidator.checkNotNull(renderer.outputSurface);
        ObjectPair dispatcher = renderer.eventDispatcher;
        Surface surface = renderer.outputSurface;
        Handler handler = (Handler) dispatcher.second;
        // The event is posted only when a handler exists, but the first frame is marked rendered
        // either way.
        if (handler != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(new DispatchRunnable(dispatcher, surface, elapsedRealtime, 4));
        }
        renderer.renderedFirstFrame = true;
    }

    @Override
    public void call(Object... args) {
        // A null args array throws here, before the call is made.
        args.getClass();
        switch (this.kind) {
            case 16:
                ((PendingCall) this.value).call();
                break;
            default:
                ((SavedGameReviewActivity) this.value).handleAction(2);
                break;
        }
    }

    @Override
    public int getChildCount() {
        return ((androidx.recyclerview.widget.l) this.value).F();
    }

    @Override
    public View getChildAt(int index) {
        return ((androidx.recyclerview.widget.l) this.value).u(index);
    }

    @Override
    public int getDecoratedBottom(View view) {
        DecoratedLayoutParams layoutParams = (DecoratedLayoutParams) view.getLayoutParams();
        // The bottom adds the decoration inset and the margin, and the top subtracts them. For
        // example, top 100, inset 4 and margin 8 give 88.
        return layoutParams.decorInsets.bottom + view.getBottom() + ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
    }

    @Override
    public int getDecoratedTop(View view) {
        DecoratedLayoutParams layoutParams = (DecoratedLayoutParams) view.getLayoutParams();
        return view.getTop() - ((DecoratedLayoutParams) view.getLayoutParams()).decorInsets.top - ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
    }

    @Override
    public int getRemainingSpace() {
        androidx.recyclerview.widget.l layoutManager = (androidx.recyclerview.widget.l) this.value;
        return layoutManager.o - layoutManager.C();
    }

    @Override
    public void detachFirstChild() {
        ((VideoRenderer) this.value).updateFrameCounters(0, 1);
    }

    public void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        View childAt = recyclerView.getChildAt(index);
        // The detach is reported and the animation cleared before the view is removed. A null
        // child skips both steps but still calls removeViewAt.
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    public boolean isDebugLoggable() {
        return ((Logger) this.value).isLoggable(Level.FINE);
    }

    public void logData(int direction, int streamId, FrameBuffer buffer, int length, boolean endStream) {
        // Each log method checks FINE first, so no text is built when it would not be logged.
        if (isDebugLoggable()) {
            Logger logger = (Logger) this.value;
            Level level = Level.FINE;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameDirections.label(direction));
            builder.append(" DATA: streamId=");
            builder.append(streamId);
            builder.append(" endStream=");
            builder.append(endStream);
            builder.append(" length=");
            builder.append(length);
            builder.append(" bytes=");
            builder.append(truncatedText(buffer));
            logger.log(level, builder.toString());
        }
    }

    public void logGoAway(int direction, int lastStreamId, ErrorCode errorCode, ByteData debugData) {
        if (isDebugLoggable()) {
            Logger logger = (Logger) this.value;
            Level level = Level.FINE;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameDirections.label(direction));
            builder.append(" GO_AWAY: lastStreamId=");
            builder.append(lastStreamId);
            builder.append(" errorCode=");
            builder.append(errorCode);
            builder.append(" length=");
            builder.append(debugData.size());
            builder.append(" bytes=");
            FrameBuffer buffer = new FrameBuffer();
            buffer.write(debugData);
            builder.append(truncatedText(buffer));
            logger.log(level, builder.toString());
        }
    }

    public void logPing(int direction, long data) {
        if (isDebugLoggable()) {
            Logger logger = (Logger) this.value;
            Level level = Level.FINE;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameDirections.label(direction));
            builder.append(" PING: ack=false bytes=");
            builder.append(data);
            logger.log(level, builder.toString());
        }
    }

    public void logRstStream(int direction, int streamId, ErrorCode errorCode) {
        if (isDebugLoggable()) {
            Logger logger = (Logger) this.value;
            Level level = Level.FINE;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameDirections.label(direction));
            builder.append(" RST_STREAM: streamId=");
            builder.append(streamId);
            builder.append(" errorCode=");
            builder.append(errorCode);
            logger.log(level, builder.toString());
        }
    }

    public void logSettings(int direction, Http2Settings settings) {
        if (isDebugLoggable()) {
            Logger logger = (Logger) this.value;
            Level level = Level.FINE;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameDirections.label(direction));
            builder.append(" SETTINGS: ack=false settings=");
            EnumMap enumMap = new EnumMap(SettingId.class);
            for (SettingId setting : SettingId.values()) {
                int bit = setting.bit;
                // Only settings whose bit is set in setMask are listed. For example, bit 2 is
                // tested with the mask 4.
                if (((1 << bit) & settings.setMask) != 0) {
                    enumMap.put(setting, Integer.valueOf(settings.values[bit]));
                }
            }
            builder.append(enumMap.toString());
            logger.log(level, builder.toString());
        }
    }

    public void logWindowUpdate(int direction, long windowSizeIncrement, int streamId) {
        if (isDebugLoggable()) {
            Logger logger = (Logger) this.value;
            Level level = Level.FINE;
            StringBuilder builder = new StringBuilder();
            builder.append(FrameDirections.label(direction));
            builder.append(" WINDOW_UPDATE: streamId=");
            builder.append(streamId);
            builder.append(" windowSizeIncrement=");
            builder.append(windowSizeIncrement);
            logger.log(level, builder.toString());
        }
    }

    @Override
    public Object addEntry(Path2 path, Object entryValue, Object data) {
        ((ArrayList) this.value).add(new AbstractMap.SimpleImmutableEntry(path, entryValue));
        // The entry is added to the list, and null is always returned.
        return null;
    }

    @Override
    public void onError(String message) {
        Exception exception = new Exception(message);
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.value;
        taskCompletionSource.setException(exception);
    }

    @Override
    public void onSuccess(String result) {
        ((TaskCompletionSource) this.value).setResult(result);
    }

    public SettingsData parseSettings(JSONObject json) throws JSONException {
        // getInt throws JSONException when "settings_version" is missing.
        int version = json.getInt("settings_version");
        SettingsJsonTransform transform;
        // Only version 3 has its own transform. Any other version is logged and falls back to
        // default values.
        if (version != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
            transform = new DefaultTransform(11);
        } else {
            transform = new SettingsHelper(2);
        }
        return transform.buildFromJson((SettingsHelper) this.value, json);
    }

    public MultiRoleHolder buildSnapshot(ObjectPair event, AndroidComposeView composeView) {
        LongKeyMap previousData = (LongKeyMap) this.value;
        ArrayList pointers = (ArrayList) event.second;
        LongKeyMap changes = new LongKeyMap(pointers.size());
        int size = pointers.size();
        for (int index = 0; index < size; index++) {
            PointerInputEventData pointer = (PointerInputEventData) pointers.get(index);
            long id = pointer.id;
            PointerInputData previous = (PointerInputData) previousData.get(id);
            long previousUptime;
            long previousPosition;
            boolean previousDown;
            // A pointer seen for the first time uses its current uptime and position as the
            // previous ones, with previousDown false.
            if (previous == null) {
                previousUptime = pointer.uptime;
                previousPosition = pointer.position;
                previousDown = false;
            } else {
                previousUptime = previous.uptime;
                previousDown = previous.down;
                previousPosition = composeView.L(previous.positionOnScreen);
            }
            changes.put(new PointerInputChange(pointer.id, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousUptime, previousPosition, previousDown, pointer.type, pointer.historical, pointer.scrollDelta, pointer.originalEventPosition, pointer.buttonState, pointer.metaState), pointer.id);
            boolean down = pointer.down;
            // Only pointers that are down stay in the map. Once a pointer is released, its next
            // event is treated as new.
            if (down) {
                previousData.put(new PointerInputData(down, pointer.uptime, pointer.positionOnScreen), id);
            } else {
                previousData.remove(id);
            }
        }
        return new MultiRoleHolder(changes, event);
    }

    public TypedHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Only the UUID is kept.
     */
    public TypedHolder(UUID uuid, int version, byte[] data) {
        this.kind = 18;
        this.value = uuid;
    }

    public TypedHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public void setRegion(PixelRect rect) {
        ((Region) this.value).set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setEnabled(boolean enabled) {
        NodeHolder node = (NodeHolder) this.value;
        node.controller.setState(node.key, enabled);
    }
}
