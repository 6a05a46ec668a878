/*
 * Keeps one bold Typeface per process, loaded on the first applyFont call and reused for every
 * later view.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.selrivio.inappmarket.R

/** The app's bold font, loaded once and shared. */
object FontManager {
    @JvmField
    var boldTypeface: Typeface? = null

    /** Sets the app's bold font on [view] (the default bold font if it cannot be loaded). */
    @JvmStatic
    fun applyFont(view: TextView, context: Context) {
        var typeface = boldTypeface
        if (typeface == null) {
            // A null from getFont falls back to the default bold face. That fallback is cached
            // too, so later calls do not try to load the font again.
            typeface = ResourcesCompat.getFont(context, R.font.selrivio_font_bold) ?: Typeface.DEFAULT_BOLD
            boldTypeface = typeface
        }
        view.typeface = typeface
    }
}
