package com.selrivio.sdk.client.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.Spinner

/**
 * A custom [Spinner] that moves its dropdown list back to the top after the dropdown is opened.
 *
 * This implementation does that by:
 * 1. Intercepting the click to let the superclass open the dropdown.
 * 2. Posting a delayed action on this view to access the internal popup via reflection.
 * 3. Resetting the selection of the [ListView] inside the popup to the top (position 0).
 */
class NoScrollSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.spinnerStyle
) : Spinner(context, attrs, defStyleAttr) {

    /**
     * Overrides the standard performClick to reset the dropdown list 50 ms after it opens.
     */
    override fun performClick(): Boolean {
        // Let the spinner open normally
        val result = super.performClick()
        
        // Reset the list shortly after the dropdown opens
        postDelayed({
            // Any exception from reflection or from the popup is caught here, so a missing field
            // or method never crashes the click; the list just stays where it was.
            try {
                // Get the spinner's internal popup
                val dropDownListViewField = Spinner::class.java.getDeclaredField("mPopup")
                // The field is private to Spinner, so it must be made accessible before get().
                dropDownListViewField.isAccessible = true
                val popup = dropDownListViewField.get(this)
                
                // The dropdown popup is a ListPopupWindow, whose list view can be read directly;
                // other popup types fall through to the reflective lookup.
                if (popup is ListPopupWindow) {
                    val listView = popup.listView
                    // Force scroll to top
                    listView?.setSelection(0)
                } else {
                    // Other popup types: look up getListView by reflection
                    val method = popup!!::class.java.getMethod("getListView")
                    val listView = method.invoke(popup) as? ListView
                    listView?.setSelection(0)
                }
            } catch (e: Exception) {
                // Ignore reflection failures
            }
        }, 50)
        
        // The click result comes from the superclass and is returned at once; the delayed reset
        // does not affect it.
        return result
    }
}
