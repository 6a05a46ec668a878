package unnamed

import android.view.Gravity
import android.widget.FrameLayout
import dramerex.a2
import dramerex.oi
import dramerex.tf0
import dramerex.v83
import dramerex.zw0
import java.util.Objects

/**
 * Host that reports its volume state and can attach a volume indicator to a view.
 */
public interface VolumeAwareView {
    public fun getVolumeState(): oi

    /**
     * Sends the current mute and volume state, stores [value] on [view] and, when [config]
     * asks for it, adds a volume indicator on top of [view].
     */
    public suspend fun attachVolumeIndicator(
        view: zw0,
        config: a2,
        value: tf0,
    ) {
        val sender = view.a
        val properties = PropertyBag()
        // Both values are sent as strings, and each one comes from its own getVolumeState() call.
        properties.addProperty("app_muted", getVolumeState().d.toString())
        properties.addProperty("app_volume", getVolumeState().c.toString())
        sender.a(properties, "volume")
        view.b = value
        if (config.c0) {
            // Throws NullPointerException when the view has no context, so in that case no
            // indicator is added.
            val indicator = v83(Objects.requireNonNull(view.context))
            // The indicator wraps its content and sits at the top centre of the view.
            view.addView(indicator, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            ))
            view.bringChildToFront(indicator)
        }
    }
}
