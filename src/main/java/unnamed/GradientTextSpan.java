package unnamed;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Character style that paints text with a shader derived from a brush, applying the given alpha.
 */
public final class GradientTextSpan extends CharacterStyle implements UpdateAppearance {
    public final StateValue animatedColor;
    public final DerivedValue shader;
    public final GradientBrush gradientSpec;
    public final float fraction;

    public GradientTextSpan(GradientBrush gradientSpec, float fraction) {
        this.gradientSpec = gradientSpec;
        this.fraction = fraction;
        // Packed pair of NaN floats: no size is known yet.
        this.animatedColor = StateFactory.createState(new PackedSize(9205357640488583168L));
        this.shader = DerivedStates.of(new SwitchedCallable(this, 1));
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Alpha is applied before the shader is set on the paint.
        Context2.applyAlpha(paint, this.fraction);
        paint.setShader((Shader) this.shader.getValue());
    }
}
