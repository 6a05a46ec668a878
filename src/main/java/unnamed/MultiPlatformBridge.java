/*
 * One class that implements many small strategy interfaces, most with fixed answers such as true,
 * false, 0 or 1.0, or with an exception for an unsupported call; kind changes behavior only in
 * copyBytes and toString. The methods that do real work build a one-thread scheduled executor,
 * arrange items evenly through Arrangements.spaceEvenly, divide packed float pairs, hit-test
 * through a layout node's outer coordinator, look up key-pair generators and package signatures,
 * and wrap Firestore Value messages.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.compose.ui.node.LayoutNode;

import com.google.firestore.v1.Value;
import com.google.protobuf.Timestamp;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MultiPlatformBridge implements HorizontalArrangement, VerticalArrangement, ByteSlicer, ScaleRule, ExtractorSink, ElementFilter, ResourceFactory, HitTestPolicy, CipherProvider2, SizeBounds, MotionSpecSource, SlotRules, ItemTypeRules, ShutdownHook, DrawHook, ScrollRules {

    /**
     * Selects the copy method in copyBytes and the name in toString.
     */
    public final int kind;

    @Override
    public void reset() {
    }

    @Override
    public void setCustom(int index, Object customObject) {
    }

    /**
     * The cast rejects a key that is not an ItemKey, and getClass() rejects null; every ItemKey
     * counts as stable.
     */
    @Override
    public boolean isStable(Object key) {
        ((ItemKey)key).getClass();
        return true;
    }

    @Override
    public boolean evaluate(Object element) {
        return true;
    }

    @Override
    public float getScale() {
        return 1.0F;
    }

    @Override
    public TrackWriter track(int id, int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isAnimatable(float value) {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Same checks as isStable; every ItemKey gets type hash 5.
     */
    @Override
    public int getTypeHash(Object element) {
        ((ItemKey)element).getClass();
        return 5;
    }

    @Override
    public MotionSpec newAnimationSpec() {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Both arguments are ignored and kind is always 29.
     */
    public MultiPlatformBridge(BridgeHost host, int i) {
        this.kind = 29;
    }

    public MultiPlatformBridge(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createScheduler() {
        // Core pool of one thread, with thread names made from the "grpc-timer-%d" pattern.
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"));

        // setRemoveOnCancelPolicy(true) makes a cancelled task leave the work queue at once
        // instead of staying until its delay ends.
        try {
            // Called reflectively; a missing method is tolerated.
            exec.getClass().getMethod("setRemoveOnCancelPolicy", Boolean.TYPE).invoke(exec, Boolean.TRUE);
        } catch (NoSuchMethodException e) {
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged; any other checked exception from the
            // reflective call goes to CryptoKeyAdapter.throwRuntime.
            throw e;
        } catch (Exception e) {
            CryptoKeyAdapter.throwRuntime(e);
            return null;
        }

        // The unconfigurable wrapper hides the pool's configuration methods from callers.
        return Executors.unconfigurableScheduledExecutorService(exec);
    }

    @Override
    public boolean isWithin(float offset) {
        return false;
    }

    @Override
    public float getMinSize() {
        return 0.0F;
    }

    /**
     * Each argument packs two floats with the first in the high 32 bits; only the high halves are
     * read, and actual / desired is packed into both halves, so desired 2.0 and actual 3.0 give
     * 1.5 in both.
     */
    @Override
    public long divideRatio(long desired, long actual) {
        float desiredHeight = Float.intBitsToFloat((int) (desired >> 32));
        float actualHeight =  Float.intBitsToFloat((int) (actual >> 32));
        float factor = actualHeight / desiredHeight;
        long packed = (long) Float.floatToRawIntBits(factor) << 32 | Float.floatToRawIntBits(factor) & 0xffffffffL;
        int constant = ScaleFactorConstants.value;
        return packed;
    }

    /**
     * A node is placeable unless it has a NodeConfig marked blocking; a null config counts as
     * placeable.
     */
    @Override
    public boolean isPlaceable(LayoutNode node) {
        NodeConfig layoutState = node.v();
        return !(layoutState != null && layoutState.blocking);
    }

    /**
     * Converts position into the outer coordinator's local space and hit-tests there with
     * POINTER_SOURCE, writing hits into node.
     */
    @Override
    public void placeChild(LayoutNode child, long position, HitResult node, int parentWidth, boolean animated){
        NodeList state = child.F;
        LayoutCoordinator coordinator = (LayoutCoordinator) state.outer;
        CoordinatorKey defaultKey = LayoutCoordinator.DEFAULT_KEY;
        long target = coordinator.toLocal(position);
        ((LayoutCoordinator) state.outer).hitTest(LayoutCoordinator.POINTER_SOURCE, target, node, 1, animated);
    }

    @Override
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean canPlaceInSlot(HitResult availableSlotKey, LayoutNode node) {
        return false;
    }

    @Override
    public float getWeight() {
        return 0.0F;
    }

    @Override
    public void drawContent(DrawTarget scope) {
    }

    @Override
    public void attachListener(PositionMap listener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Expects a ScheduledExecutorService such as the one createScheduler returns; any other object
     * fails the cast.
     */
    @Override
    public void shutdownExecutor(Object executor) {
        ((ScheduledExecutorService)executor).shutdown();
    }

    @Override
    public void shutdown() {
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES, so the returned info carries the signatures array;
     * an unknown package throws NameNotFoundException.
     */
    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public boolean isExcluded(Node node) {
        return false;
    }

    @Override
    public boolean isScrollable(Node node) {
        return Conditions.isTrue(NodeSearch.find(NodeLookup.ownerOf(node), false));
    }

    /**
     * Returns a KeyPairGenerator for algorithm, taken from securityProvider when given, otherwise
     * from the installed providers.
     */
    @Override
    public Object getCipher(String algorithm, Provider securityProvider) throws NoSuchAlgorithmException {
        return securityProvider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, securityProvider);
    }

    @Override
    public int getItemCount() {
        return 8;
    }

    /**
     * Only advances measurable by index and always reports 0.
     */
    @Override
    public int measureItem(ItemMeasurer measurable, int index, Object value, int spacingArg) {
        Void item = (Void) value;
        measurable.advance(index);
        return 0;
    }

    /**
     * Any direction other than Ltr passes true as the last spaceEvenly argument.
     */
    @Override
    public void arrange(PointerState state, int totalSize, int[] sizes, DirectionMode layoutDirection, int[] outPositions) {
        if (layoutDirection == DirectionMode.Ltr) {
            Arrangements.spaceEvenly(totalSize, sizes, outPositions,false);
        } else {
            Arrangements.spaceEvenly(totalSize, sizes, outPositions, true);
        }
    }

    @Override
    public void arrangeWithoutDirection(PointerState state, int totalSize, int[] sizes, int[] outPositions) {
        Arrangements.spaceEvenly(totalSize, sizes, outPositions, false);
    }

    /**
     * Both branches copy length bytes from offset into a new array; for 4 bytes of data, offset 2
     * and length 4, kind 2 returns the last two bytes followed by two zeros, while
     * System.arraycopy throws IndexOutOfBoundsException.
     */
    @Override
    public byte[] copyBytes(byte[] data, int offset, int length) {
        switch (kind) {
            case 2: return Arrays.copyOfRange(data, offset, offset+length);

            default:
                byte[] newData = new byte[length];
                System.arraycopy(data, offset, newData, 0, length);
                return newData;
        }
    }

    /**
     * Each factory builds a protobuf Value with one field set and wraps it in a WrappedValue.
     */
    public static WrappedValue ofBoolean(boolean value) {
        ValueBuilder builder = Value.newBuilder();
        builder.setBooleanValue(value);
        com.google.protobuf.x message = builder.build();
        return new WrappedValue((Value) message);
    }

    public static WrappedValue ofDouble(double value) {
        ValueUtils utils = ValueUtils.INSTANCE;
        ValueBuilder builder = Value.newBuilder();
        builder.setDoubleValue(value);
        com.google.protobuf.x message = builder.build();
        return new WrappedValue((Value) message);
    }

    /**
     * The list is converted by ValueUtils.arrayOf instead of a builder here.
     */
    public static WrappedValue ofList(List value) {
        return new WrappedValue(ValueUtils.arrayOf(value));
    }

    public static WrappedValue ofLong(long value) {
        ValueUtils utils = ValueUtils.INSTANCE;
        ValueBuilder builder = Value.newBuilder();
        builder.setIntegerValue(value);
        com.google.protobuf.x message = builder.build();
        return new WrappedValue((Value) message);
    }

    /**
     * Takes nanos first, then seconds; an IllegalArgumentException while building the timestamp
     * returns ValueConstants.FALLBACK instead of throwing.
     */
    public static FirestoreValue ofTimestamp(int nanos, long seconds) {
        try {
            Timestamp timestamp = ValueUtils.timestampOf(nanos, seconds);
            ValueBuilder builder = Value.newBuilder();
            builder.setTimestampValue(timestamp);
            com.google.protobuf.x message = builder.build();
            return new WrappedValue((Value) message);
        } catch (IllegalArgumentException e) {
            return ValueConstants.FALLBACK;
        }
    }

    @Override
    public String toString() {
        // Kind 0 names the space-evenly arrangement; other kinds use Object.toString.
        switch (kind) {
            case 0: return "Arrangement#SpaceEvenly";
        }

        return super.toString();
    }
}
