/*
 * Holds the settings of one image request and gives the settings value semantics. The constructor
 * stores its 25 arguments in final fields, newBuilder starts an ImageRequestBuilder from an
 * existing instance, and equals and hashCode compare and hash those fields. hashCode may only use
 * fields that equals also compares, or two equal requests could hash differently.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

import okhttp3.Headers;

public final class ImageRequestParams {
    public final boolean allowConversionToBitmap;
    public final boolean allowHardware;
    public final Bitmap.Config bitmapConfig;
    public final CachePolicy diskCachePolicy;
    public final Transformer error;
    public final Extras extras;
    public final Transformer fallback;
    public final Headers headers;
    public final Interceptors interceptors;
    public final BundleKey listener;
    public final Parameters parameters;
    public final Transformer placeholder;
    public final Precision precision;
    public final Scale scale;
    public final ScaleMode scaleMode;
    public final SizeResolver sizeResolver;
    public final Tags tags;
    public final Transformer transitionFactory;
    public final Context context;
    /**
     * equals and hashCode both call methods on data directly, so a null data makes either throw
     * NullPointerException.
     */
    public final Object data;
    public final ColorSpace colorSpace;
    public final String memoryCacheKey;
    public final CachePolicy memoryCachePolicy;
    public final CachePolicy networkCachePolicy;
    /**
     * target, listener and memoryCacheKey are the only fields that hashCode guards against null;
     * each adds 0 when absent.
     */
    public final Target target;

    /**
     * Assigns each argument to its field unchecked; apart from target, listener and
     * memoryCacheKey, a null reference argument later makes hashCode throw.
     */
    public ImageRequestParams(Context context, Object data, Target target, BundleKey listener, String memoryCacheKey, Bitmap.Config bitmapConfig, ColorSpace colorSpace, Precision precision, Headers headers, Tags tags, boolean allowConversionToBitmap, boolean allowHardware, CachePolicy memoryCachePolicy, CachePolicy diskCachePolicy, CachePolicy networkCachePolicy, Transformer placeholder, Transformer error, Transformer fallback, Transformer transitionFactory, SizeResolver sizeResolver, Scale scale, ScaleMode scaleMode, Interceptors interceptors, Parameters parameters, Extras extras) {
        this.context = context;
        this.data = data;
        this.target = target;
        this.listener = listener;
        this.memoryCacheKey = memoryCacheKey;
        this.bitmapConfig = bitmapConfig;
        this.colorSpace = colorSpace;
        this.precision = precision;
        this.headers = headers;
        this.tags = tags;
        this.allowConversionToBitmap = allowConversionToBitmap;
        this.allowHardware = allowHardware;
        this.memoryCachePolicy = memoryCachePolicy;
        this.diskCachePolicy = diskCachePolicy;
        this.networkCachePolicy = networkCachePolicy;
        this.placeholder = placeholder;
        this.error = error;
        this.fallback = fallback;
        this.transitionFactory = transitionFactory;
        this.sizeResolver = sizeResolver;
        this.scale = scale;
        this.scaleMode = scaleMode;
        this.interceptors = interceptors;
        this.parameters = parameters;
        this.extras = extras;
    }

    /**
     * Reading context dereferences the argument, so a null params throws NullPointerException
     * before the builder is made; the builder receives both the params and their context.
     */
    public static ImageRequestBuilder newBuilder(ImageRequestParams imageRequestParams) {
        Context context = imageRequestParams.context;
        imageRequestParams.getClass();
        return new ImageRequestBuilder(imageRequestParams, context);
    }

    /**
     * Identity short-circuits to true; otherwise fields are compared one by one: bitmapConfig,
     * colorSpace, scaleMode, both booleans and the three cache policies with ==, and the rest
     * through equals or hh3.f. The first mismatch returns false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ImageRequestParams) {
                ImageRequestParams other = (ImageRequestParams) obj;
                Context otherContext = other.context;
                if (hh3.f(this.context, otherContext) && this.data.equals(other.data) && hh3.f(this.target, other.target)
                        && hh3.f(this.listener, other.listener) && hh3.f(this.memoryCacheKey, other.memoryCacheKey)
                        && this.bitmapConfig == other.bitmapConfig && this.colorSpace == other.colorSpace) {
                    EmptyMarker marker = EmptyMarker.INSTANCE;
                    if (marker.equals(marker) && hh3.f(this.precision, other.precision) && hh3.f(this.headers, other.headers)
                            && this.tags.equals(other.tags) && this.allowConversionToBitmap == other.allowConversionToBitmap
                            && this.allowHardware == other.allowHardware && this.memoryCachePolicy == other.memoryCachePolicy
                            && this.diskCachePolicy == other.diskCachePolicy && this.networkCachePolicy == other.networkCachePolicy
                            && hh3.f(this.placeholder, other.placeholder) && hh3.f(this.error, other.error)
                            && hh3.f(this.fallback, other.fallback) && hh3.f(this.transitionFactory, other.transitionFactory)
                            && hh3.f(this.sizeResolver, other.sizeResolver) && this.scale.equals(other.scale)
                            && this.scaleMode == other.scaleMode && this.interceptors.equals(other.interceptors)
                            && this.parameters.equals(other.parameters) && hh3.f(this.extras, other.extras)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields into one int in the same order that equals lists them, multiplying by 31
     * between terms and letting int overflow wrap. Fields compared with == agree with any hashCode
     * they have.
     */
    @Override
    public final int hashCode() {
        int result = this.context.hashCode() * 31;
        result = (this.data.hashCode() + result) * 31;
        Target target = this.target;
        // 961 is 31*31, so target's term is multiplied by 31 twice before listener is added.
        result = (result + (target != null ? target.hashCode() : 0)) * 961;
        BundleKey listener = this.listener;
        result = (result + (listener != null ? listener.hashCode() : 0)) * 31;
        String memoryCacheKey = this.memoryCacheKey;
        result = (result + (memoryCacheKey != null ? memoryCacheKey.hashCode() : 0)) * 31;
        result = (this.bitmapConfig.hashCode() + result) * 961;
        // 29791 is 31*31*31; the +1 adds a fixed term that every instance shares, so it shifts all
        // hashes alike.
        result = ((this.colorSpace.hashCode() + result) * 29791 + 1) * 31;
        // Headers are hashed by the contents of namesAndValues, so two headers with the same names
        // and values in the same order contribute the same term.
        result = ((this.precision.hashCode() + result) * 31 + Arrays.hashCode(this.headers.namesAndValues)) * 31;
        // Adds the tags entries hash, then folds a constant true, allowConversionToBitmap,
        // allowHardware and another constant true through Hashing.combine with multiplier 31.
        result = Hashing.combine(Hashing.combine(Hashing.combine(Hashing.combine((this.tags.entries.hashCode() + result) * 31, 31, true), 31, this.allowConversionToBitmap), 31, this.allowHardware), 31, true);
        result = (this.memoryCachePolicy.hashCode() + result) * 31;
        result = (this.diskCachePolicy.hashCode() + result) * 31;
        result = (this.networkCachePolicy.hashCode() + result) * 31;
        result = (this.placeholder.hashCode() + result) * 31;
        result = (this.error.hashCode() + result) * 31;
        result = (this.fallback.hashCode() + result) * 31;
        result = (this.transitionFactory.hashCode() + result) * 31;
        result = (this.sizeResolver.hashCode() + result) * 31;
        result = (this.scale.hashCode() + result) * 31;
        result = (this.scaleMode.hashCode() + result) * 31;
        // -1807454463 is 31 to the eighth power wrapped to a 32-bit int, so this step equals
        // multiplying by 31 eight times.
        result = (this.interceptors.items.hashCode() + result) * -1807454463;
        result = (this.parameters.hashCode() + result) * 31;
        return this.extras.hashCode() + result;
    }
}
