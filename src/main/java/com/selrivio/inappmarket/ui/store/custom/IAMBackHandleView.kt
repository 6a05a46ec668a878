/*
 * Base of every store view: a ConstraintLayout with a back-key hook. A screen forwards back
 * presses to whichever store view it is showing, and that view decides whether to cancel, step
 * back or close.
 */
package com.selrivio.inappmarket.ui.store.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A view shown in a screen's popup container that handles the back key itself while it is shown;
 * the screen passes its back presses on to it.
 */
abstract class IAMBackHandleView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    abstract fun onBackPressed()
}
