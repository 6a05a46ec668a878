/*
 * Casts its single argument to SheetValue and returns whatever onSheetValueChange yields for it.
 */
package com.selrivio.inappmarket.ui.screen.friends;

import unnamed.FieldTransform;
import unnamed.SheetValue;

public final class JoinRoomSheetLambda implements FieldTransform {
    @Override
    public final Object invoke(Object obj) {
        return SocialScreenKt$JoinRoomBottomSheet$1$4$1$1.onSheetValueChange((SheetValue) obj);
    }
}
