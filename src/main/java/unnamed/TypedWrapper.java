/*
 * Adapts one object to a dozen unrelated callback and factory interfaces. The constructor stores a
 * type code and puts whatever object that mode needs into the shared target field. Each method
 * casts target to the type it expects, so a wrapper only answers the methods that match how it was
 * built. The largest part compiles a parsed regular-expression tree into an instruction list held
 * by a CodedReader, through addNode and the fragment helpers. Other modes read a Base64-encoded
 * Parcel, parse and cache animation downloads, build certificate chains, transform a canvas, and
 * forward crash, settings and analytics events.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.internal.auth.zzfa;
import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves many roles, chosen by constructor. The type field records the role, and target
 * holds the object it delegates to. Calling a method meant for another role fails at the cast with
 * ClassCastException.
 */
public class TypedWrapper implements MenuCallback, Scale, CipherFactory, FlowCollectable, ContentInfoWrapper, BreadcrumbSource, Counter, CloseSuppressor, AnalyticsReceiver, AnalyticsLogger, DataSourceFactory, InsetsListener {

    /**
     * Two inclusive code-point ranges, [0,9] and [11,1114111], so every code point except 10 (line
     * feed) up to the Unicode maximum; addRangeNode recognises this exact array and gives it
     * opcode 11.
     */
    public static final int[] NON_LINE_FEED_RANGES = new int[]{0, 9, 11, 1114111};
    /**
     * One inclusive range covering every Unicode code point; addRangeNode recognises it and gives
     * it opcode 10.
     */
    public static final int[] ANY_CHAR_RANGES = new int[]{0, 1114111};
    public static final ProtoInfoFactory SHARED_FACTORY_A = new ProtoInfoFactory(1);
    public static final IndexedFactory SHARED_FACTORY_B = new IndexedFactory(9);
    public static final ProtoInfoFactoryLite SHARED_FACTORY_C = new ProtoInfoFactoryLite(1);
    /**
     * Set once by the constructor and never changed; toString reads it, and it shows which cast on
     * target will succeed.
     */
    public final int type;
    /**
     * Holds the role's delegate: a CodedReader, Parcel, File, ContentInfo, AtomicLong, Method and
     * so on. registerBreadcrumbHandler replaces it after construction, so it is not final.
     */
    public Object target;

    /**
     * For each listed code this builds the delegate that code needs; any unlisted code falls to
     * the default, which prepares a regex instruction buffer.
     */
    public TypedWrapper(int type) {
        this.type = type;
        switch (type) {
        case 2: {
            MessageInfoSource rvSchema;
            // Looks up a descriptor-based info factory by reflection. Any failure, whether the
            // class is absent or the cast or invoke fails, falls back to the shared lite factory,
            // so construction never throws here.
            try {
                Class<?> clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
                Method method = clazz.getDeclaredMethod("getInstance");
                rvSchema = (MessageInfoSource) method.invoke(null);
            } catch (Exception exception) {
                rvSchema = SHARED_FACTORY_A;
            }
            // Generated-message info is listed first and the reflective or fallback source second,
            // so the composite consults them in that order.
            MessageInfoSource[] sources = new MessageInfoSource[]{ProtoInfoFactory.GENERATED, rvSchema};
            CompositeInfoSource composite = new CompositeInfoSource();
            composite.sources = sources;
            Charset charset = ProtoInternal.CHARSET;
            target = composite;
            return;
        }
        case 4: {
            MessageInfoSourceLite mlSchema;
            try {
                Class<?> clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
                Method method = clazz.getDeclaredMethod("getInstance");
                mlSchema = (MessageInfoSourceLite) method.invoke(null);
            } catch (Exception exception) {
                mlSchema = SHARED_FACTORY_C;
            }
            MessageInfoSourceLite[] sourcesLite = new MessageInfoSourceLite[]{ProtoInfoFactoryLite.GENERATED, mlSchema};
            CompositeInfoSourceLite compositeLite = new CompositeInfoSourceLite(sourcesLite);
            Charset charset = zzfa.a;
            target = compositeLite;
            return;
        }
        case 5:
            // API 26 and above gets the newer node provider; older releases get the compat one.
            // Both receive this wrapper.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 26) {
                target = new NodeProviderApi26(this);
            } else {
                target = new NodeProviderCompat(this);
            }
            return;
        case 8:
            target = null;
            return;
        case 11:
            target = new AtomicLong();
            return;
        case 13:
            target = new Logger3(17);
            return;
        // Code 14 leaves target null, so every method that casts and uses target would fail until
        // something assigns it.
        case 14:
            return;
        case 25:
            target = new SourceConfig(26);
            return;
        case 26:
            target = HandlerUtils.createAsync(Looper.getMainLooper());
            return;
        default:
            // Starts with room for 10 instructions and a capture count of 2. addNode(5) then fills
            // slot 0, so the first compiled instruction lands at index 1. A fragment starting at 0
            // therefore refers to this reserved instruction, and concatNodes and compileNode use
            // it as a marker.
            CodedReader codedReader = new CodedReader(5);
            codedReader.insts = new ProgInst[10];
            codedReader.count = 0;
            codedReader.captureCount = 2;
            target = codedReader;
            addNode(5);
            return;
        }
    }

    /**
     * Links both ways: the output keeps this wrapper so that writeGroup can hand output.wrapper to
     * a schema as the writer for nested messages.
     */
    public TypedWrapper(CodedOutputSink output) {
        type = 19;
        Charset charset = ProtoInternalLite.CHARSET;
        target = output;
        output.wrapper = this;
    }

    /**
     * Used for network animation loading; only the delegate is kept, and the capture chains
     * argument is ignored.
     */
    public TypedWrapper(TypedDelegate delegate, CaptureChains captureChains) {
        type = 0;
        target = delegate;
    }

    /**
     * Generic form, used when the caller already has the delegate and the matching type code.
     */
    public TypedWrapper(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Builds a ViewModelStoreProvider up front so that getViewModel only has to compute a key and
     * look it up.
     */
    public TypedWrapper(ViewModelStoreData owner, ViewModelProvider.Factory factory, CreationExtrasData defaultCreationExtras) {
        type = 3;
        ViewModelStoreProvider provider = new ViewModelStoreProvider(owner, factory, defaultCreationExtras);
        target = provider;
    }

    /**
     * Of the views passed in, only clFind is kept as target.
     */
    public TypedWrapper(ConstraintLayout constraintLayout, TextView clFind, TextView processNavigation, TextView scrollToSelectedItem) {
        type = 9;
        target = clFind;
    }

    /**
     * Points at the cached settings JSON file inside the holder's directory; readCachedSettings
     * reads it and treats a missing file as no cache.
     */
    public TypedWrapper(ConfigHolder configHolder) {
        type = 15;
        target = new File((File) configHolder.directory, "com.crashlytics.settings.json");
    }

    public TypedWrapper(TextView textView) {
        type = 28;
        target = new TextViewHelper(textView);
    }

    /**
     * Turns a Base64 string back into a Parcel that readVarLong and readDimension read in
     * sequence, so their call order must match the order in which the values were written.
     */
    public TypedWrapper(String base64) {
        type = 24;
        Parcel parcel = Parcel.obtain();
        target = parcel;
        // Base64 flag 0 is the default alphabet with line breaks tolerated. Malformed input makes
        // decode throw IllegalArgumentException after the Parcel has already been obtained.
        byte[] bytes = Base64.decode(base64, 0);
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; rewinding to 0 makes the
        // first read start with the first written value.
        parcel.setDataPosition(0);
    }

    public TypedWrapper(ContentInfo obj) {
        type = 21;
        // Dereferences obj so that a null ContentInfo fails here at construction rather than later
        // inside a getter.
        obj.getClass();
        target = obj;
    }

    /**
     * Has no effect other than the cast and null check: it throws if target is null or is not an
     * InitTarget.
     */
    public void ensureInitialized() {
        InitTarget initTarget = (InitTarget) target;
        initTarget.getClass();
    }

    /**
     * Copies the left, top and right insets into the view before it re-applies them. The bottom
     * inset is not copied. The same insets object is returned so that other listeners still see
     * it.
     */
    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        InsetAwareView insetView = (InsetAwareView) target;
        insetView.insetLeft = insets.leftInset();
        insetView.insetTop = insets.topInset();
        insetView.insetRight = insets.rightInset();
        insetView.applyInsets();
        return insets;
    }

    /**
     * Chooses the format from the content-type string, here named cacheKey, or from the URL path.
     * It then parses either straight from the stream or, when urlHash is non-null, from a cache
     * file written first. The cache file is promoted only after a successful parse.
     */
    public CompositionResult fetchLottieComposition(Context context, String url, InputStream inputStream, String cacheKey, String urlHash) throws IOException {
        TypedDelegate delegate = (TypedDelegate) target;
        // A missing content type counts as plain JSON, so the final else branch handles it unless
        // the URL extension says otherwise.
        if (cacheKey == null) {
            cacheKey = "application/json";
        }
        CompositionResult composition = null;
        CacheFileFormat fileExtension = null;
        // The query string is dropped before the extension check. For example "a/anim.lottie?v=2"
        // splits to "a/anim.lottie" and is read as ZIP even if the server claimed JSON.
        if (cacheKey.contains("application/zip") || cacheKey.contains("application/x-zip") || cacheKey.contains("application/x-zip-compressed") || url.split("\\?")[0].endsWith(".lottie")) {
            LottieLog.trace();
            fileExtension = CacheFileFormat.ZIP;
            if (urlHash != null) {
                // The whole stream is copied to a cache file and parsed from that file, because
                // the source stream has then been consumed. The URL is passed as the cache key for
                // the composition.
                File file = delegate.writeToCache(url, inputStream, fileExtension);
                composition = CompositionLoader.fromZipStream(context, new ZipInputStream(new FileInputStream(file)), url);
            } else {
                composition = CompositionLoader.fromZipStream(context, new ZipInputStream(inputStream), null);
            }
        } else if (cacheKey.contains("application/gzip") || cacheKey.contains("application/x-gzip") || url.split("\\?")[0].endsWith(".tgs")) {
            LottieLog.trace();
            fileExtension = CacheFileFormat.GZIP;
            if (urlHash != null) {
                File file2 = delegate.writeToCache(url, inputStream, fileExtension);
                composition = CompositionLoader.fromJsonStream(new GZIPInputStream(new FileInputStream(file2)), url);
            } else {
                composition = CompositionLoader.fromJsonStream(new GZIPInputStream(inputStream), null);
            }
        } else {
            LottieLog.trace();
            fileExtension = CacheFileFormat.JSON;
            if (urlHash != null) {
                File cacheFile = delegate.writeToCache(url, inputStream, fileExtension);
                composition = CompositionLoader.fromJsonStream(new FileInputStream(cacheFile.getAbsolutePath()), url);
            } else {
                composition = CompositionLoader.fromJsonStream(inputStream, null);
            }
        }
        // Only a successful parse is kept. writeToCache produced a name containing ".temp", and
        // removing that marker here makes the file visible as a completed cache entry. A failed
        // parse leaves the temp file in place.
        if (urlHash != null && composition.value != null) {
            String cacheFileName = TypedDelegate.buildCacheFileName(url, fileExtension, true);
            File tempFile = new File(delegate.getNetworkCacheDir(), cacheFileName);
            String absolutePath = tempFile.getAbsolutePath();
            // Every ".temp" in the absolute path is removed, not only a suffix, so a directory
            // name containing that text would change the destination too.
            String newPath = absolutePath.replace(".temp", "");
            File destinationFile = new File(newPath);
            boolean renamed = tempFile.renameTo(destinationFile);
            destinationFile.toString();
            LottieLog.trace();
            // A failed rename only logs a warning; the parsed composition is still returned.
            if (!renamed) {
                String fromPath = tempFile.getAbsolutePath();
                String toPath = destinationFile.getAbsolutePath();
                LottieLog.warning("Unable to rename cache file " + fromPath + " to " + toPath + ".");
            }
        }
        return composition;
    }

    public void noOpCallback(int id, NodeInfo info, String key, Bundle extras) {
    }

    public NodeInfo getOptionalFactory(int opcode) {
        return null;
    }

    public NodeInfo getNoOpHandler(int opcode) {
        return null;
    }

    @Override
    public DataReader createDataSource() {
        ConfiguredDataReader dataReader = new ConfiguredDataReader((SourceConfig) target);
        return dataReader;
    }

    public boolean handleCommand(int id, int action, Bundle arguments) {
        return false;
    }

    /**
     * Tries the two named security providers in the listed order, skipping any that are not
     * installed, and returns the first cipher one of them yields. Exceptions from those attempts
     * are swallowed.
     */
    @Override
    public Object getCipherWithProvider(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        CipherEngine engine = (CipherEngine) target;
        String[] providerNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL"};
        ArrayList<Provider> providersToTry = new ArrayList<>();
        for (String providerName : providerNames) {
            Provider provider = Security.getProvider(providerName);
            if (provider != null) {
                providersToTry.add(provider);
            }
        }
        Exception failure = null;
        for (Provider provider : providersToTry) {
            try {
                return engine.getInstance(algorithm, provider);
            } catch (Exception error) {
                if (failure == null) {
                    failure = error;
                }
            }
        }
        // Reached only when no named provider is installed or all of them threw. The null provider
        // is handed to the engine, and its exceptions propagate to the caller.
        return engine.getInstance(algorithm, null);
    }

    /**
     * Builds a path from the leaf, the first element of encodedCertChain, up to a trusted
     * certificate. Each round first asks the trusted index for the issuer of the last certificate,
     * then falls back to the untrusted certificates the caller sent. An empty list makes
     * removeFirst throw NoSuchElementException.
     */
    public ArrayList buildCertChain(List encodedCertChain) {
        TrustedCertIndex certIndex = (TrustedCertIndex) target;
        ArrayDeque untrustedCerts = new ArrayDeque(encodedCertChain);
        ArrayList trustAnchorChain = new ArrayList();
        // The leaf is taken out of the deque so that it can never be matched again as its own
        // issuer among the untrusted certificates.
        trustAnchorChain.add((X509Certificate) untrustedCerts.removeFirst());
        boolean foundFullPath = false;
        nextLink:
        for (int i = 0; i < 9; ++i) {
            X509Certificate lastCert = (X509Certificate) CrashLogger.fromEnd(1, trustAnchorChain);
            X509Certificate findByIssuerAndSignature = certIndex.findByIssuerAndSignature(lastCert);
            if (findByIssuerAndSignature != null) {
                // When a lone leaf is itself the trusted certificate, it is not added a second
                // time, so the result stays a single entry.
                boolean isSelfSignedCA = lastCert.equals(findByIssuerAndSignature) && trustAnchorChain.size() == 1;
                if (!isSelfSignedCA) {
                    trustAnchorChain.add(findByIssuerAndSignature);
                }
                // A trusted certificate whose issuer equals its subject and whose signature checks
                // against its own key ends the chain. If verification fails, the walk goes on from
                // that certificate.
                if (findByIssuerAndSignature.getIssuerDN().equals(findByIssuerAndSignature.getSubjectDN())) {
                    try {
                        findByIssuerAndSignature.verify(findByIssuerAndSignature.getPublicKey());
                        return trustAnchorChain;
                    } catch (GeneralSecurityException e) {
                        // not self-signed after all; keep walking the chain
                    }
                }
                // Records that at least one trusted link was found, so a later round with no
                // further issuer returns the chain instead of failing.
                foundFullPath = true;
                continue;
            }
            // Only untrusted certificates whose subject matches the issuer and whose key verifies
            // the signature are used. A match is removed from the deque so that each certificate
            // is used once.
            for (Iterator iterator = untrustedCerts.iterator(); iterator.hasNext(); ) {
                X509Certificate untrustedCert = (X509Certificate) iterator.next();
                if (lastCert.getIssuerDN().equals(untrustedCert.getSubjectDN())) {
                    try {
                        lastCert.verify(untrustedCert.getPublicKey());
                    } catch (GeneralSecurityException e) {
                        continue;
                    }
                    iterator.remove();
                    trustAnchorChain.add(untrustedCert);
                    continue nextLink;
                }
            }
            // No trusted link and no untrusted issuer was found. The last certificate is reported
            // to Failures.failWith, and null is returned if that call returns.
            if (!foundFullPath) {
                Failures.failWith(lastCert, "Failed to find a trusted cert that signed ");
                return null;
            }
            return trustAnchorChain;
        }
        // Nine rounds each added a link without reaching a self-signed trusted root.
        Failures.failWith(trustAnchorChain, "Certificate chain too long: ");
        return null;
    }

    public void translateCanvas(float tx, float ty) {
        DrawCanvas canvas = ((CanvasDrawContext) target).getCanvas();
        canvas.translate(tx, ty);
    }

    /**
     * Scales by (tx, ty) about a pivot point, not about the origin. The pivot packs x in the high
     * 32 bits and y in the low 32 bits as raw float bits. For pivot (10,20) and factor 2, the
     * canvas moves by (10,20), scales, then moves back by (-10,-20), so the point (10,20) stays
     * fixed.
     */
    public void applyPivotTranslate(float tx, float ty, long pivot) {
        DrawCanvas canvas = ((CanvasDrawContext) target).getCanvas();
        float pivotX = Float.intBitsToFloat((int) (pivot >> 32));
        float pivotY = Float.intBitsToFloat((int) (pivot & 4294967295L));
        canvas.translate(pivotX, pivotY);
        canvas.scale(tx, ty);
        float negPivotX = -Float.intBitsToFloat((int) (pivot >> 32));
        float negPivotY = -Float.intBitsToFloat((int) (pivot & 4294967295L));
        canvas.translate(negPivotX, negPivotY);
    }

    /**
     * Moves the pivot to the origin, rotates the canvas by the given amount, then moves it back,
     * so the rotation happens about the pivot. The pivot uses the same packing as
     * applyPivotTranslate.
     */
    public void applyPivotScale(long pivot, float scale) {
        DrawCanvas canvas = ((CanvasDrawContext) target).getCanvas();
        float pivotX = Float.intBitsToFloat((int) (pivot >> 32));
        float pivotY = Float.intBitsToFloat((int) (pivot & 4294967295L));
        canvas.translate(pivotX, pivotY);
        canvas.rotate(scale);
        float negPivotX = -Float.intBitsToFloat((int) (pivot >> 32));
        float negPivotY = -Float.intBitsToFloat((int) (pivot & 4294967295L));
        canvas.translate(negPivotX, negPivotY);
    }

    /**
     * Shrinks the drawing area by the four insets and moves the origin to the new top-left corner.
     */
    public void setRectBounds(float left, float top, float right, float bottom) {
        CanvasDrawContext drawScope = (CanvasDrawContext) target;
        DrawCanvas canvas = drawScope.getCanvas();
        float widthFloat = Float.intBitsToFloat((int) (drawScope.getSize() >> 32));
        float heightFloat = Float.intBitsToFloat((int) (drawScope.getSize() & 4294967295L));
        // For a 100×50 size with left 10, top 5, right 10 and bottom 5, this gives 80×40, and the
        // canvas is later translated by (10,5).
        float adjustedWidth = widthFloat - (left + right);
        float adjustedHeight = heightFloat - (top + bottom);
        // width in the high 32 bits, height in the low 32 bits
        long packedSize = (Float.floatToRawIntBits(adjustedHeight) & 4294967295L) | ((long) Float.floatToRawIntBits(adjustedWidth) << 32);

        float newWidth = Float.intBitsToFloat((int) (packedSize >> 32));
        float newHeight = Float.intBitsToFloat((int) (packedSize & 4294967295L));
        // Written as a negated test so that NaN dimensions are rejected as well as negative ones;
        // the packed value is rebuilt first so the check sees exactly what setSize will store.
        if (!(newWidth >= 0.0f && newHeight >= 0.0f)) {
            GraphicsErrors.throwIllegalArgument("Width and height must be greater than or equal to zero");
        }
        drawScope.setSize(packedSize);
        canvas.translate(left, top);
    }

    /**
     * Returns support level 0 for a missing or non-image MIME type. Level 4 is returned for known
     * image types that this API level supports, and level 1 for other images. For example
     * "image/heic" on API 25 returns level 1, and on API 26 it returns level 4.
     */
    public int getImageFormatSupport(TrackFormat format) {
        String mimeType = format.sampleMimeType;
        if (mimeType != null && MimeTypeUtils.isImage(mimeType)) {
            String mime = format.sampleMimeType;
            int apiLevel = ByteUtils.SDK_INT;
            int apiMin = -1;
            // Maps the MIME type to a small index for the second switch. Unknown image types keep
            // -1 and fall through to level 1.
            switch (mime) {
            case "image/avif":
                apiMin = 0;
                break;
            case "image/heic":
                apiMin = 1;
                break;
            case "image/heif":
                apiMin = 2;
                break;
            case "image/jpeg":
                apiMin = 3;
                break;
            case "image/webp":
                apiMin = 4;
                break;
            case "image/bmp":
                apiMin = 5;
                break;
            case "image/png":
                apiMin = 6;
                break;
            }
            // AVIF needs API 34 and HEIC or HEIF need API 26, while JPEG, WebP, BMP and PNG are
            // accepted on every API level.
            switch (apiMin) {
            case 0:
                if (apiLevel >= 34) return Capabilities.create(4, 0, 0, 0);
                break;
            case 1:
            case 2:
                if (apiLevel >= 26) return Capabilities.create(4, 0, 0, 0);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                return Capabilities.create(4, 0, 0, 0);
            }
            return Capabilities.create(1, 0, 0, 0);
        }
        return Capabilities.create(0, 0, 0, 0);
    }

    /**
     * Appends one instruction with the given opcode and returns a fragment that starts at it with
     * an empty patch list. Callers set out themselves.
     */
    public ProgFragment addNode(int type) {
        CodedReader obj = (CodedReader) this.target;
        ProgInst[] insts = (ProgInst[]) obj.insts;
        int pos = obj.count;
        // Doubles capacity when full. The new array is stored back into the reader before any
        // write, so later casts of obj.insts see the grown array.
        if (pos >= insts.length) {
            insts = Arrays.copyOf(insts, insts.length * 2);
            obj.insts = insts;
        }
        int n = obj.count;
        ProgInst inst = new ProgInst();
        inst.op = type;
        insts[n] = inst;
        obj.count = pos + 1;
        // The fragment's start is the new index. Callers that set out encode the dangling slot as
        // index<<1 for the instruction's out field and (index<<1)|1 for its arg field.
        return new ProgFragment(pos, 0, 1);
    }

    /**
     * Emits an op-7 instruction whose out field is left dangling, so the next concatenation
     * patches it to the following instruction.
     */
    public ProgFragment addRepeatNode() {
        ProgFragment result = this.addNode(7);
        int n = result.start;
        result.out = n << 1;
        return result;
    }

    /**
     * Emits a split instruction (op 1) that points at node and loops node back to it. The flag
     * decides which of the split's two fields leads into node and which one stays dangling as the
     * exit.
     */
    public ProgFragment addAssertNode(ProgFragment node, boolean startFlag) {
        ProgFragment result = this.addNode(1);
        CodedReader obj = (CodedReader) this.target;
        ProgInst inst = ((ProgInst[]) obj.insts)[result.start];
        // When the flag is set, arg leads into node and out is the exit; when clear, out leads
        // into node and arg is the exit.
        if (startFlag) {
            inst.arg = node.start;
            result.out = result.start << 1;
        } else {
            inst.out = node.start;
            result.out = (result.start << 1) | 1;
        }
        // Patches node's exits back to the split, which makes the loop.
        obj.patch(node.out, result.start);
        return result;
    }

    /**
     * Emits a rune-matching instruction (op 8) and narrows the opcode when the range has one of
     * the shapes recognised below.
     */
    public ProgFragment addRangeNode(int opType, int[] range) {
        ProgFragment result = this.addNode(8);
        CodedReader obj = (CodedReader) this.target;
        ProgInst inst = ((ProgInst[]) obj.insts)[result.start];
        inst.runes = range;
        int foldFlag = opType & 1;
        // Case folding is kept only for a single rune that simpleFold maps to a different rune. A
        // range or a rune with no fold partner matches exactly.
        if (range.length != 1 || PrefUtils.simpleFold(range[0]) == range[0]) {
            foldFlag = 0;
        }
        inst.arg = foldFlag;
        result.out = (result.start << 1);
        // Precedence makes this "single unfolded rune, or a two-element range whose ends are
        // equal". Both match exactly one code point and get op 9.
        if ((foldFlag & 1) == 0 && range.length == 1 || range.length == 2 && range[0] == range[range.length - 1]) {
            inst.op = 9;
            return result;
        } else if (range.length == 2 && range[0] == 0 && range[range.length - 1] == 1114111) {
            inst.op = 10;
            return result;
        } else if (range.length == 4 && range[0] == 0 && range[1] == 9 && range[2] == 11 && range[3] == 1114111) {
            inst.op = 11;
            return result;
        } else {
            return result;
        }
    }

    /**
     * Emits a capture instruction (op 3) that records the given slot index in arg, with out left
     * dangling.
     */
    public ProgFragment addCaptureGroup(int index) {
        ProgFragment result = this.addNode(3);
        int n = result.start;
        result.out = (n << 1);
        CodedReader obj = (CodedReader) this.target;
        ((ProgInst[]) obj.insts)[result.start].arg = index;
        // Keeps captureCount at least index+1. For example slot 3 raises a count of 2 to 4, so
        // slots 0 to 3 are allocated.
        int x = obj.captureCount;
        int _x = index + 1;
        if (x < _x) {
            obj.captureCount = _x;
            return result;
        } else {
            return result;
        }
    }

    /**
     * Joins two fragments in sequence by patching node1's exits to node2's start. The result
     * starts where node1 starts and exits where node2 exits.
     */
    public ProgFragment concatNodes(ProgFragment node1, ProgFragment node2) {
        // A fragment starting at 0 refers to the reserved first instruction and absorbs the whole
        // concatenation, so any sequence containing it also becomes that marker fragment.
        if (node1.start == 0 || node2.start == 0) {
            return new ProgFragment(0, 0, 1);
        }
        CodedReader d = (CodedReader) this.target;
        // Done before building the result because node1's exits must all resolve to node2 before
        // node2's exits become the new dangling list.
        d.patch(node1.out, node2.start);
        int bytebuff1 = node1.start;
        int bytebuff2 = node2.out;
        return new ProgFragment(bytebuff1, bytebuff2, 1);
    }

    public ProgFragment addLiteralNode(int opType) {
        ProgFragment result = this.addNode(4);
        CodedReader obj = (CodedReader) this.target;
        ((ProgInst[]) obj.insts)[result.start].arg = opType;
        result.out = (result.start << 1);
        return result;
    }

    /**
     * Recursively turns one parse-tree node into an instruction fragment. The case number is the
     * ordinal of node.op, and sub-nodes are compiled before the instructions that reference them.
     */
    public ProgFragment compileNode(RegexNode node) {
        CodedReader compiler = (CodedReader) this.target;
        switch(CrashLogger.ordinal(node.op)) {
            case 0:
            {
                return new ProgFragment(0, 0, 1);
            }
            case 2:
            {
                // A literal compiles rune by rune into single-rune range nodes, each carrying the
                // node's flags, chained in order. An empty literal becomes one op-7 instruction.
                int[] marks = node.runes;
                if (marks.length == 0) {
                    return this.addRepeatNode();
                } else {
                    ProgFragment result = null;
                    int[] any = marks;
                    int idx = 0;
                    int ies = marks.length;
                    while (idx < ies) {
                        int mark = any[idx];
                        int[] buff = new int[1];
                        buff[0] = mark;
                        ProgFragment rangeNode = this.addRangeNode(node.flags, buff);
                        if (result == null) {
                            result = rangeNode;
                        } else {
                            result = this.concatNodes(result, rangeNode);
                        }
                        idx++;
                    }
                    return result;
                }
            }
            case 3:
            {
                int[] flags = node.runes;
                return this.addRangeNode(node.flags, flags);
            }
            case 4: //all char except new line
            {
                return this.addRangeNode(0, NON_LINE_FEED_RANGES);
            }
            case 5:
            {
                return this.addRangeNode(0, ANY_CHAR_RANGES);
            }
            case 15:
            {
                ProgFragment subNode = this.compileNode(node.subs[0]);
                // Flag bit 32 picks which field of the split enters the sub-fragment. The other
                // field stays dangling and is merged with the sub-fragment's exits, so both
                // skipping and matching continue to the same next instruction.
                int compile = (node.flags & 32) != 0 ? 1 : 0;
                ProgFragment node2 = this.addNode(1);
                ProgInst inst = ((ProgInst[]) compiler.insts)[node2.start];
                if (compile != 0) {
                    inst.arg = subNode.start;
                    node2.out = node2.start << 1;
                } else {
                    inst.out = subNode.start;
                    node2.out = node2.start << 1 | 1;
                }
                // append merges the two patch lists so that a later patch resolves the split's
                // spare branch and the sub-fragment's exits together.
                node2.out = compiler.append(node2.out, subNode.out);
                return node2;
            }
            case 17:
            {
                RegexNode[] children = node.subs;
                if (children.length == 0) {
                    return this.addRepeatNode();
                } else {
                    RegexNode sub;
                    int idx = 0;
                    int ies = children.length;
                    ProgFragment result = null;
                    while (idx < ies) {
                        sub = children[idx];
                        ProgFragment jpc = this.compileNode(sub);
                        if (result == null) {
                            result = jpc;
                        } else {
                            result = this.concatNodes(result, jpc);
                        }
                        idx++;
                    }
                    return result;
                }
            }
            // Alternation. Each further child is combined with the accumulated fragment through a
            // new split instruction whose out leads to the earlier alternatives and whose arg
            // leads to the new child. The exits of both are merged.
            case 18:
            {
                RegexNode[] children = node.subs;
                if (children.length == 0) {
                    return this.addRepeatNode();
                } else {
                    ProgFragment result = null;
                    int idx = 0;
                    int ies = children.length;
                    while (idx < ies) {
                        RegexNode sub = children[idx];
                        ProgFragment jpc = this.compileNode(sub);
                        // Once a usable alternative exists, children that compiled to the marker
                        // fragment at 0 are skipped. Until then, each child simply replaces
                        // result, so a leading marker can be replaced by a later child.
                        if (result != null && result.start != 0) {
                            if (jpc.start == 0) {
                                idx++;
                                continue;
                            }
                            int atype = 1;
                            ProgFragment left = this.addNode(atype);
                            ProgInst[] insts = (ProgInst[]) compiler.insts;
                            insts[left.start].out = result.start;
                            insts[left.start].arg = jpc.start;
                            left.out = compiler.append(result.out, jpc.out);
                            result = left;
                        } else {
                            result = jpc;
                        }
                        idx++;
                    }
                    return result;
                }
            }
            case 1:
            {
                return this.addRepeatNode();
            }
            case 6:
            {
                int type = 1;
                return this.addLiteralNode(type);
            }
            case 7:
            {
                int type = 2;
                return this.addLiteralNode(type);
            }
            case 8:
            {
                int type = 4;
                return this.addLiteralNode(type);
            }
            case 9:
            {
                int type = 8;
                return this.addLiteralNode(type);
            }
            case 10:
            {
                int type = 16;
                return this.addLiteralNode(type);
            }
            case 11:
            {
                int type = 32;
                return this.addLiteralNode(type);
            }
            case 12:
            {
                // A capture uses two slots: cap*2 before the sub-expression and cap*2+1 after it.
                // For example cap 1 writes slots 2 and 3 and raises captureCount to 4.
                int head = node.cap << 1;
                ProgFragment captureNode = this.addCaptureGroup(head);
                ProgFragment captureSub = this.compileNode(node.subs[0]);
                int type = node.cap << 1 | 1;
                ProgFragment tailNode = this.addCaptureGroup(type);
                return this.concatNodes(this.concatNodes(captureNode, captureSub), tailNode);
            }
            // The loop is entered through the split, so the sub-expression may be skipped
            // entirely.
            case 13:
            {
                ProgFragment assertSub = this.compileNode(node.subs[0]);
                boolean assertFlag = (node.flags & 32) != 0;
                return this.addAssertNode(assertSub, assertFlag);
            }
            case 14:
            {
                ProgFragment assertSub = this.compileNode(node.subs[0]);
                boolean assertFlag1 = (node.flags & 32) != 0;
                ProgFragment assertNode = this.addAssertNode(assertSub, assertFlag1);
                // This starts at the sub-expression rather than at the split, so it must match
                // once before the loop can repeat or exit.
                return new ProgFragment(assertSub.start, assertNode.out, 1);
            }
            // Any operator without a case is reported through Logger3.stateError, and null is
            // returned if that call returns.
            default:
            {
                String func = "regexp: unhandled case in compile";
                Logger3.stateError(func);
                return null;
            }
        }
    }

    /**
     * Reads one long and changes it only when its low 6 bits are 16 or more: those bits are
     * replaced by their value plus one. For example 37 in the low bits becomes 38, while 15 stays
     * unchanged.
     */
    public long readVarLong() {
        int marker = PackedLongs.marker;
        Parcel parcel = (Parcel) this.target;
        long packed = parcel.readLong();
        long low = packed & (long) 63;
        return low < 16 ? packed : packed & (long) -64 | low + 1;
    }

    /**
     * Reads a one-byte unit tag, 1 or 2, which selects a unit code of 1 or 2 in the high 32 bits.
     * Only for those two tags is a float value read after it.
     */
    public long readDimension() {
        Parcel parcel = (Parcel) this.target;
        byte unitByte = parcel.readByte();
        long unitType;
        if (unitByte == 1) {
            unitType = 4294967296L;
        } else if (unitByte == 2) {
            unitType = 8589934592L;
        } else {
            unitType = 0L;
        }
        // Any other tag returns the unspecified value without reading a float, so the writer must
        // have omitted the value in that case or later reads will be misaligned.
        if (UnitTypes.isSame(unitType, 0L)) return TextUnits.UNSPECIFIED;
        float value = parcel.readFloat();
        return SetFactory.pack(unitType, value);
    }

    @Override
    public void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
        // A throwable cannot suppress itself; addSuppressed rejects that with
        // IllegalArgumentException, so this pairing is skipped.
        if (thrown == suppressed) {
            return;
        }
        // target is the suppression Method, invoked on the primary throwable. If the reflective
        // call fails, the suppressed exception is logged as a warning instead and is not attached.
        try {
            ((Method)this.target).invoke(thrown, suppressed);
        } catch (Throwable suppressFailure) {
            CloseLogging.logger.log(
                    Level.WARNING,
                    "Suppressing exception thrown when closing " + closeable,
                    suppressed);
        }
    }

    /**
     * Forwards the bundle with a fixed origin and event name; the parameters pass through
     * unchanged.
     */
    @Override
    public void logEvent(Bundle params) {
        ((EventConnectorImpl) (EventConnector) this.target).logEvent("clx", "_ae", params);
    }

    /**
     * Passes menu mode changes on to the callback registered on the ActionMenuView, if any.
     */
    @Override
    public void onMenuModeChange(MenuModel menu) {
        ActionMenuView actionMenuView = (ActionMenuView)this.target;
        MenuCallback mMenuPrs = actionMenuView.mMenuBuilderCallback;
        if (mMenuPrs != null) {
            mMenuPrs.onMenuModeChange(menu);
        }
    }

    @Override
    public ClipData getClip() {
        ContentInfo obj = (ContentInfo)this.target;
        return obj.getClip();
    }

    /**
     * Turns an analytics event into a crash-log breadcrumb, a prefixed JSON string, tagged with
     * milliseconds since the reporter started. The write is queued on the common worker rather
     * than done on the calling thread.
     */
    @Override
    public void onEvent(Bundle params, String name) {
        BreadcrumbSink obj = (BreadcrumbSink)this.target;
        // target stays null until registerBreadcrumbHandler runs, and events arriving before that
        // are dropped.
        if (obj == null) return;
        try {
            String breadcrumb = "$A$:" + serializeEvent(params, name);
            ErrorReporter reporter = obj.core;
            reporter.getClass();
            long elapsed = System.currentTimeMillis() - reporter.startTime;
            ((ErrorContext) reporter.workers.common).submitTask(new LogWriteTask(reporter, elapsed, breadcrumb));
        } catch (JSONException exception) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
        }
    }

    /**
     * Writes a protobuf group: a start-group tag (wire type 3), then the message's fields, then an
     * end-group tag (wire type 4), all with the same field number.
     */
    public void writeGroup(int fieldNumber, Object value, ProtoSchema schema) throws IOException {
        CodedOutputSink output = (CodedOutputSink) this.target;
        androidx.datastore.preferences.protobuf.a message = (androidx.datastore.preferences.protobuf.a) value;
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Sends the message to the platform log level that matches the priority's ordinal. Priorities
     * whose ordinal is below that of 2 are dropped. The tag set limits only ordinal 0 (debug)
     * messages, and a null set allows every tag.
     */
    public void logMessage(int intPriority, String tag, String message) {
        HashSet hashSet = (HashSet) this.target;
        int priorityVerbose = 2;
        if (CrashLogger.ordinal(intPriority) >= CrashLogger.ordinal(priorityVerbose)
                && (hashSet == null || CrashLogger.ordinal(intPriority) > 0 || hashSet.contains(tag))) {
            // Ordinals 0 to 3 map to debug, info, warning and error. Anything else is passed to
            // Failures.fail.
            switch (CrashLogger.ordinal(intPriority)) {
                case 0:
                    Log.d(tag, message);
                    return;
                case 1:
                    Log.i(tag, message);
                    return;
                case 2:
                    Log.w(tag, message);
                    return;
                case 3:
                    Log.e(tag, message);
                    return;
                default:
                    Failures.fail("Should not reach here!");
                    return;
            }
        }
    }

    /**
     * Produces a JSON object with a "name" field and a "parameters" object holding every bundle
     * entry. A value JSONObject cannot accept makes put throw JSONException, which onEvent
     * catches.
     */
    public static String serializeEvent(Bundle bundle, String str) throws JSONException {
        JSONObject obj = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        obj.put("name", str);
        obj.put("parameters", parameters);
        return obj.toString();
    }

    /**
     * The key is a fixed prefix plus the class's qualified name, so each class has one default
     * ViewModel per store and repeated calls return the stored instance.
     */
    public LifecycleViewModel getViewModel(ModelClass modelClass) {
        ViewModelStoreProvider obj = (ViewModelStoreProvider)this.target;
        String className = modelClass.qualifiedName();
        LifecycleViewModel viewModel = null;
        if (className != null) {
            StringBuilder key = new StringBuilder();
            key.append("androidx.lifecycle.ViewModelProvider.DefaultKey:");
            key.append(className);
            viewModel = obj.get(modelClass, key.toString());
            return viewModel;
        } else {
            // Local and anonymous classes have no qualified name. The error goes to
            // Logger3.argumentError, and null is returned if that call returns.
            String error = "Local and anonymous classes can not be ViewModels";
            Logger3.argumentError(error);
            return viewModel;
        }
    }

    /**
     * Locks the controller so that crashes from several threads are handled one at a time. It then
     * blocks until the queued handling task finishes, which keeps the crashing thread alive until
     * the report is recorded.
     */
    public void uncaughtException(SettingsSource settings, Thread thread, Throwable ex) {
        CrashController obj = (CrashController) this.target;
        synchronized(obj)
        {
            StringBuilder builder = new StringBuilder("Handling uncaught exception \"");
            builder.append(ex);
            builder.append("\" from thread ");
            builder.append(thread.getName());
            String message = builder.toString();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null);
            }

            // Runs before the wait below, which blocks the current thread until the task
            // completes.
            ThreadChecks.checkBlockingThread();

            long timestamp = System.currentTimeMillis();
            Task returnCode = ((ErrorContext) obj.workers.common).submitTask(new UncaughtExceptionTask(obj, timestamp, ex, thread, settings));
            try {
                // On a timeout or task failure only an error is logged; the exception is not
                // rethrown.
                ThreadPools.awaitTask(returnCode);
            } catch (TimeoutException timeout) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
                return;
            } catch (Exception failure) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure);
                return;
            }
        }
    }

    /**
     * Swaps target from any previous value to the sink, turning on onEvent forwarding.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbSink sender) {
        this.target = sender;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Returns the parsed settings JSON, or null when the file is missing, unreadable or malformed;
     * every failure is logged rather than thrown.
     */
    public JSONObject readCachedSettings() {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        FileInputStream stream = null;
        try {
            // Set by the ConfigHolder constructor to the settings file in the configured
            // directory.
            File settingsFile = (File) this.target;
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                }
                return null;
            }
            stream = new FileInputStream(settingsFile);
            String content = CommonUtils.streamToString(stream);
            return new JSONObject(content);
        } catch (Exception failure) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", failure);
            return null;
        } finally {
            // The stream is still null when the file is missing or the open failed, so the close
            // helper is given null on those paths.
            CommonUtils.closeOrLog(stream, "Error while closing settings cache file.");
        }
    }

    /**
     * The ContentInfo getters read straight from the wrapped object and require the ContentInfo
     * constructor, type 21.
     */
    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public int getFlags() {
        ContentInfo obj = (ContentInfo)this.target;
        return obj.getFlags();
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    /**
     * Thread-safe counter for the AtomicLong built by constructor code 11.
     */
    @Override
    public void increment() {
        ((AtomicLong) this.target).getAndAdd(1L);
    }

    /**
     * Collects the held flow through an adapter with the given continuation.
     */
    @Override
    public Object collect(SuspendContinuation rs) {
        FlowSource msImpl = ((FlowHolder) this.target).flow;
        return StateFactory.collect(new FlowCollectorAdapter(msImpl, 0), rs);
    }

    /**
     * Tries the toolbar's menu host first, then the toolbar's own listener, which forwards to the
     * window callback with feature id 0. Returns false when no listener is attached or neither
     * handles the item.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        MenuItemClickListener mOnMenuItemClickListener = ((ActionMenuView) this.target).mOnMenuItemClickListener;
        if (mOnMenuItemClickListener != null) {
            Toolbar toolbar = (Toolbar) ((CodedOutput) mOnMenuItemClickListener).owner;
            boolean handled;
            if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
                handled = true;
            } else {
                ToolbarItemClickListener listener = toolbar.mOnMenuItemClickListener;
                handled = listener != null
                        ? ((ToolbarActionBarImpl) ((MenuItemClickBridge) listener).actionBar).windowCallback.onMenuItemSelected(0, item)
                        : false;
            }
            if (handled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the ContentInfo role (21) prints its content; every other role uses Object's default.
     */
    @Override
    public String toString() {
        switch (type) {
        case 21:
            return "ContentInfoCompat{" + (ContentInfo) target + "}";
        default:
            return super.toString();
        }
    }
}
