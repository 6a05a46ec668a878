/*
 * Stateless action whose invoke just returns the result of the static completedUnit helper.
 */
package com.selrivio.badges.view;

import unnamed.Action;

public final class BadgePopupSupplier implements Action {

    @Override
    public final Object invoke() {
        return BadgeDetailPopupHost$Companion$show$1$1.completedUnit();
    }
}
