/*
 * Picker state: Hidden, or Visible with rows, the current selection and a pending purchase flow
 * request.
 */
package com.selrivio.inappmarket.ui.screen.profile

sealed class AvatarSelectionUiState {
    data object Hidden : AvatarSelectionUiState()

    data class Visible(
        val avatars: List<AvatarRowUi>,
        val selectedProductId: String? = null,
        val purchaseFlowRequest: String? = null,
    ) : AvatarSelectionUiState() {
        /**
         * False for no selection, an id matching no row, or an unpurchased row; duplicate ids use
         * the first match.
         */
        val submitEnabled: Boolean
            get() {
                val id = selectedProductId ?: return false
                return avatars.find { it.productId == id }?.isPurchased == true
            }
    }
}
