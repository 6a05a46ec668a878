/*
 * Bundles many small deferred jobs into one Action. The constructor stores an argument and a kind;
 * invoke casts the argument to the type that kind expects and runs the matching job, so a
 * mismatched pair fails with ClassCastException. Most kinds forward to a single helper or
 * accessor. Kind 11 is a full bitmap decode: it reads the image bounds and EXIF orientation, picks
 * a config and sample size, decodes, then rotates or mirrors the result. Any throwable, checked
 * ones included, leaves invoke unchanged through sneakyThrow, and any kind without its own case
 * runs the input-method lookup in default.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrivio.GameRootActivity;
import com.selrivio.ads.appopen.AdmobSelriVioAppOpenAd;
import com.selrivio.ads.interstitial.AdmobSelriVioInterstitialAd;
import com.selrivio.ads.interstitial.AdmobSelriVioInterstitialSpotAd;
import com.selrivio.ads.reward.AdmobSelriVioRewardAd;
import com.selrivio.badges.view.BadgesPopupHelper;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.chat.EmojiChatPopup;
import com.selrivio.sdk.client.signin.v2.IdentityGateV2;
import com.selrivio.sdk.xsell.CrossSell;
import com.selrivio.sdk.xsell.XsellPlacement;
import com.inmobi.media.B0;
import com.inmobi.media.D2;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class LoadTaskFactory implements Action {
    /**
     * Selects the job in invoke. Values 0 to 28 have their own case; anything else, negatives
     * included, runs the default branch.
     */
    public final int kind;
    public final Object arg;

    public LoadTaskFactory(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        try {
            Object obj = this.arg;
            // Returned by jobs that only have side effects.
            Unit unit = Unit.INSTANCE;
            switch (this.kind) {
                case 0:
                    // Kinds 0 to 3 pass the cast argument to a static helper on its own class and
                    // return whatever that helper returns.
                    return AdmobSelriVioAppOpenAd.showAdLogMessage((AdmobSelriVioAppOpenAd) obj);
                case 1:
                    return AdmobSelriVioInterstitialAd.loadAdWithAppContext((AdmobSelriVioInterstitialAd) obj);
                case 2:
                    return AdmobSelriVioInterstitialSpotAd.describeLoadRequest((AdmobSelriVioInterstitialSpotAd) obj);
                case 3:
                    return AdmobSelriVioRewardAd.describeShow((AdmobSelriVioRewardAd) obj);
                case 4:
                    Helpers.runTask((Task) obj);
                    return unit;
                case 5:
                    return ((PageSource) obj).getPages();
                case 6:
                    return new ArrayIterator((Object[]) obj);
                case 7:
                    // Unwraps the value held by the holder's lazy state and casts it to the
                    // request parameters.
                    return (ImageRequestParams) ((LazyHolder) obj).lazyState.getValue();
                case 8:
                    return B0.b((B0) obj);
                case 9:
                    return BadgesPopupHelper.runCallback((CommonCallback) obj);
                case 10:
                    return (ValueHolder) obj;
                case 11: {
                    // Decodes an image from the runner's dispatcher source using the options in
                    // its cache store. Returns null when the platform decoder yields no bitmap.
                    MutexGuardedRunner mutexGuardedRunner = (MutexGuardedRunner) obj;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    CacheStore cacheStore = mutexGuardedRunner.cache;
                    Dispatcher dispatcher = mutexGuardedRunner.dispatcher;
                    StreamSource streamSource = (StreamSource) dispatcher.createSource();
                    // The wrapper keeps any read failure in its error field. That field is checked
                    // after each pass below, so a failed read is rethrown instead of being taken
                    // for a bad image.
                    ErrorTrackingSource errorTrackingSource = new ErrorTrackingSource(streamSource);
                    InputStreamHolder inputStreamHolder = new InputStreamHolder(errorTrackingSource);
                    // The first pass reads only the header, filling outWidth, outHeight and
                    // outMimeType without allocating pixels.
                    options.inJustDecodeBounds = true;
                    InputStreamHolder open = inputStreamHolder.open();
                    BitmapFactory.decodeStream(new BufferedSourceStream(open, 1), null, options);
                    Exception boundsError = (Exception) errorTrackingSource.error;
                    if (boundsError != null) {
                        throw boundsError;
                    }
                    options.inJustDecodeBounds = false;
                    Paint paint = PaintConstants.antiAliasedPaint;
                    String mimeType = options.outMimeType;
                    Rotation rotation;
                    // EXIF orientation is read only for MIME types in the supported set; other
                    // types use the default rotation.
                    if (mimeType != null && MimeTypes.supportedTypes.contains(mimeType)) {
                        ExifReader exifReader = new ExifReader(new LimitedInputStream(new BufferedSourceStream(inputStreamHolder.open(), 1)));
                        int orientation = exifReader.getOrientation();
                        // Orientations 2, 4, 5 and 7 are treated as mirrored. The switch below
                        // maps 3 and 4 to 180 degrees, 5 and 8 to 270, 6 and 7 to 90, and
                        // everything else to 0. For example, 7 gives a mirrored 90-degree
                        // rotation.
                        boolean flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5;
                        int exifDegrees;
                        switch (exifReader.getOrientation()) {
                            case 3:
                            case 4:
                                exifDegrees = 180;
                                break;
                            case 5:
                            case 8:
                                exifDegrees = 270;
                                break;
                            case 6:
                            case 7:
                                exifDegrees = 90;
                                break;
                            default:
                                exifDegrees = 0;
                                break;
                        }
                        rotation = new Rotation(flipped, exifDegrees);
                    } else {
                        rotation = Rotation.DEFAULT;
                    }
                    int degrees = rotation.degrees;
                    boolean mirrored = rotation.mirrored;
                    Exception headerError = (Exception) errorTrackingSource.error;
                    if (headerError != null) {
                        throw headerError;
                    }
                    options.inMutable = false;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 26) {
                        ColorSpace colorSpace = cacheStore.colorSpace;
                        if (colorSpace != null) {
                            BitmapOptionsHelper.applyColorSpace(options, colorSpace);
                        }
                    }
                    boolean premultiplied = cacheStore.premultiply;
                    Context context = cacheStore.context;
                    SizeSpec sizeSpec = cacheStore.size;
                    options.inPremultiplied = premultiplied;
                    Bitmap.Config config = cacheStore.config;
                    // A bitmap that needs a transform is later drawn through a Canvas, so in that
                    // case a missing or hardware config becomes ARGB_8888.
                    if ((mirrored || degrees > 0) && (config == null || RandomUtils.isHardwareConfig(config))) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // RGB_565 is used only for JPEG, which carries no alpha, and only when
                    // ARGB_8888 was the choice so far.
                    if (cacheStore.preferRgb565 && config == Bitmap.Config.ARGB_8888 && Intrinsics.areEqual(options.outMimeType, "image/jpeg")) {
                        config = Bitmap.Config.RGB_565;
                    }
                    // On API 26 and up, a source whose own config is RGBA_F16 keeps that depth
                    // unless HARDWARE was requested.
                    if (sdkInt < 26 || options.outConfig != Bitmap.Config.RGBA_F16 || config == Bitmap.Config.HARDWARE) {
                        options.inPreferredConfig = config;
                    } else {
                        options.inPreferredConfig = Bitmap.Config.RGBA_F16;
                    }
                    ImageSource imageSource = dispatcher.getImageSource();
                    // Resources at original size are scaled by the platform from the resource
                    // density to the screen density, instead of by the sampling math below.
                    if ((imageSource instanceof ResourceSource) && Intrinsics.areEqual(sizeSpec, SizeSpec.ORIGINAL)) {
                        options.inSampleSize = 1;
                        options.inScaled = true;
                        options.inDensity = ((ResourceSource) imageSource).density;
                        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                    } else {
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        // Unknown bounds leave the image unsampled and unscaled.
                        if (outWidth <= 0 || outHeight <= 0) {
                            options.inSampleSize = 1;
                            options.inScaled = false;
                        } else {
                            // At 90 or 270 degrees, width and height swap, so the target is
                            // compared with the image as it will be shown.
                            int srcWidth = (degrees == 90 || degrees == 270) ? outHeight : outWidth;
                            int srcHeight = (degrees == 90 || degrees == 270) ? outWidth : outHeight;
                            ScaleMode scaleMode = cacheStore.scaleMode;
                            SizeSpec original = SizeSpec.ORIGINAL;
                            int dstWidth = Intrinsics.areEqual(sizeSpec, original) ? srcWidth : DimensionResolverKt.computeSize(sizeSpec.width, scaleMode);
                            int dstHeight = Intrinsics.areEqual(sizeSpec, original) ? srcHeight : DimensionResolverKt.computeSize(sizeSpec.height, scaleMode);
                            // Sample sizes are powers of two. For a 4000x3000 source and a
                            // 1000x1000 target, the width ratio 4 gives 4 and the height ratio 3
                            // gives 2. Mode 0 takes the smaller, 2; mode 1 takes the larger, 4.
                            int widthSample = Integer.highestOneBit(srcWidth / dstWidth);
                            int heightSample = Integer.highestOneBit(srcHeight / dstHeight);
                            int sampleSize;
                            switch (scaleMode.ordinal()) {
                                case 0:
                                    sampleSize = Math.min(widthSample, heightSample);
                                    break;
                                case 1:
                                    sampleSize = Math.max(widthSample, heightSample);
                                    break;
                                default:
                                    Assertions.fail();
                                    return null;
                            }
                            // A target larger than the source gives a ratio of 0, so the sample is
                            // raised to 1.
                            if (sampleSize < 1) {
                                sampleSize = 1;
                            }
                            options.inSampleSize = sampleSize;
                            double sample = sampleSize;
                            // This is the scale still needed after sampling. With sample 2, the
                            // 2000x1500 intermediate gives 0.5 and about 0.667, and mode 0 keeps
                            // the larger so both sides reach the target (1333x1000). Mode 1 with
                            // sample 4 gets 1.0 and 1.333 and keeps 1.0.
                            double widthScale = dstWidth / (srcWidth / sample);
                            double heightScale = dstHeight / (srcHeight / sample);
                            double scale;
                            switch (scaleMode.ordinal()) {
                                case 0:
                                    scale = Math.max(widthScale, heightScale);
                                    break;
                                case 1:
                                    scale = Math.min(widthScale, heightScale);
                                    break;
                                default:
                                    Assertions.fail();
                                    return null;
                            }
                            // With downscaleOnly set, the scale is capped at 1, so the image is
                            // never enlarged.
                            if (cacheStore.downscaleOnly && scale > 1.0d) {
                                scale = 1.0d;
                            }
                            options.inScaled = scale != 1.0d;
                            if (scale != 1.0d) {
                                // The platform scales by inTargetDensity/inDensity. Putting
                                // Integer.MAX_VALUE on one side keeps the ratio precise; for
                                // example, a scale of 2/3 gives a target density near 1431655765
                                // over MAX_VALUE.
                                if (scale > 1.0d) {
                                    options.inDensity = MathUtils.toIntClamped(2.147483647E9d / scale);
                                    options.inTargetDensity = Integer.MAX_VALUE;
                                } else {
                                    options.inDensity = Integer.MAX_VALUE;
                                    options.inTargetDensity = MathUtils.toIntClamped(2.147483647E9d * scale);
                                }
                            }
                        }
                    }
                    Bitmap decodeStream;
                    try {
                        // Final full decode. If it throws, the holder is closed with the thrown
                        // error passed along and the error is rethrown; a normal return closes the
                        // holder on the next line instead.
                        decodeStream = BitmapFactory.decodeStream(new BufferedSourceStream(inputStreamHolder, 1), null, options);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            SetFactory.closeFinally(inputStreamHolder, th);
                        }
                    }
                    inputStreamHolder.close();
                    Exception decodeError = (Exception) errorTrackingSource.error;
                    if (decodeError != null) {
                        throw decodeError;
                    }
                    CacheResult cacheResult;
                    if (decodeStream != null) {
                        // Marking the bitmap with the screen density stops the drawable from
                        // rescaling it again when drawn.
                        decodeStream.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        if (mirrored || degrees > 0) {
                            Matrix matrix = new Matrix();
                            // Mirroring and rotation pivot on the bitmap's centre. mapRect then
                            // finds where the result lands, and a translate moves its top-left
                            // corner back to the origin.
                            float width = decodeStream.getWidth() / 2.0f;
                            float height = decodeStream.getHeight() / 2.0f;
                            if (mirrored) {
                                matrix.postScale(-1.0f, 1.0f, width, height);
                            }
                            if (degrees > 0) {
                                matrix.postRotate(degrees, width, height);
                            }
                            RectF rectF = new RectF(0.0f, 0.0f, decodeStream.getWidth(), decodeStream.getHeight());
                            matrix.mapRect(rectF);
                            float f = rectF.left;
                            if (f != 0.0f || rectF.top != 0.0f) {
                                matrix.postTranslate(-f, -rectF.top);
                            }
                            // A 90- or 270-degree turn swaps the output dimensions, and a null
                            // source config falls back to ARGB_8888.
                            Bitmap createBitmap = (degrees == 90 || degrees == 270) ? Bitmap.createBitmap(decodeStream.getHeight(), decodeStream.getWidth(), decodeStream.getConfig() == null ? Bitmap.Config.ARGB_8888 : decodeStream.getConfig()) : Bitmap.createBitmap(decodeStream.getWidth(), decodeStream.getHeight(), decodeStream.getConfig() == null ? Bitmap.Config.ARGB_8888 : decodeStream.getConfig());
                            new Canvas(createBitmap).drawBitmap(decodeStream, matrix, PaintConstants.antiAliasedPaint);
                            // The source is recycled once copied, so only the transformed bitmap
                            // is kept.
                            decodeStream.recycle();
                            decodeStream = createBitmap;
                        }
                        // The flag is true when sampling or density scaling changed the size from
                        // that of the source.
                        cacheResult = new CacheResult(new BitmapDrawable(context.getResources(), decodeStream), options.inSampleSize > 1 || options.inScaled);
                    } else {
                        Logger3.warn("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.");
                        cacheResult = null;
                    }
                    return cacheResult;
                }
                case 12:
                    PieceSelectionController pieceSelectionController = (PieceSelectionController) obj;
                    // Clears the container before hiding it, and only then runs the callbacks.
                    pieceSelectionController.container.removeAllViews();
                    // 8 is View.GONE, so the emptied container also takes up no layout space.
                    pieceSelectionController.container.setVisibility(8);
                    pieceSelectionController.callbacks.invoke();
                    return unit;
                case 13:
                    return (BoundsRect) obj;
                case 14:
                    StorageHelper storageHelper = (StorageHelper) obj;
                    // ":memory:" is SQLite's name for a database held only in memory.
                    return storageHelper.open(":memory:");
                case 15:
                    return ((TextFieldState) obj).getSnapshot();
                case 16:
                    Orientation orientation = (Orientation) obj;
                    return new FloatAnimator(orientation, 0.0f);
                case 17:
                    return CrossSell.selectPlacementCampaign((XsellPlacement) obj);
                case 18:
                    return D2.a((D2) obj);
                case 19:
                    ((ResourceCloser) obj).close();
                    return unit;
                case 20:
                    ItemsHolder itemsHolder = (ItemsHolder) obj;
                    ItemSource[] items = itemsHolder.items;
                    // Collects each source's item in array order; the list is pre-sized to the
                    // array length.
                    ArrayList arrayList = new ArrayList(items.length);
                    for (ItemSource itemSource : items) {
                        arrayList.add(itemSource.getItem());
                    }
                    return CollectionHelpers.fromList(arrayList);
                case 21:
                    return EmojiChatPopup.dismissCompose((EmojiChatPopup) obj);
                case 22:
                    ClientManager clientManager = (ClientManager) obj;
                    // With no callbacks, a fixed result is returned. With callbacks, API 31 and up
                    // resolves the stored context and older versions get a legacy result.
                    if (clientManager.callbacks != null) {
                        return Build.VERSION.SDK_INT >= 31 ? ServiceHelper.resolveContext(clientManager.context) : Logger2.LEGACY_RESULT;
                    }
                    return Logger2.NO_CALLBACKS_RESULT;
                case 23:
                    LatchHolder latchHolder = (LatchHolder) obj;
                    // Blocks the calling thread until the latch opens; an interrupt is rethrown
                    // through sneakyThrow.
                    latchHolder.latch.await();
                    return unit;
                case 24:
                    DatabaseOpenRequest databaseOpenRequest = (DatabaseOpenRequest) obj;
                    Context requestContext = databaseOpenRequest.context;
                    String name = databaseOpenRequest.name;
                    // The no-backup files directory is used only when a name is given and
                    // noBackupDir is set. Otherwise the name is passed on unchanged, null
                    // included.
                    SQLiteOpenHelper databaseHelper = (name == null || !databaseOpenRequest.noBackupDir) ? new DatabaseHelper(requestContext, databaseOpenRequest.name, new DatabaseConfig(6, false), databaseOpenRequest.handler, databaseOpenRequest.deleteOnError) : new DatabaseHelper(requestContext, new File(Objects.requireNonNull(requestContext.getNoBackupFilesDir()), name).getAbsolutePath(), new DatabaseConfig(6, false), databaseOpenRequest.handler, databaseOpenRequest.deleteOnError);
                    // Write-ahead logging follows the request's flag on whichever helper was
                    // built.
                    databaseHelper.setWriteAheadLoggingEnabled(databaseOpenRequest.walEnabled);
                    return databaseHelper;
                case 25:
                    return GameRootActivity.dismissInvitation((GameRootActivity) obj);
                case 26:
                    return IdentityGateV2.runFlushCallback((FlushCallback) obj);
                case 27:
                    return IdentityGateV2.HeldCalls.invokeCallback((CallbackHolder) obj);
                case 28:
                    return Helpers.asFlow(((ContextOwner) obj).getContext());
                default:
                    NavigationAction navigationAction = (NavigationAction) obj;
                    Object systemService = ((View) navigationAction.view).getContext().getSystemService("input_method");
                    // Calling getClass on a null service throws NullPointerException, so a missing
                    // input method service fails here rather than at the caller.
                    systemService.getClass();
                    return (InputMethodManager) systemService;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable, checked or not, propagates
        // unchanged and the method never returns normally. The return type lets callers write
        // throw.
        throw (T) thrown;
    }
}
