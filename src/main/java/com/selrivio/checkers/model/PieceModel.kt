/*
 * Mutable piece record whose defaults are position -1, not king and Player.NONE.
 */
package com.selrivio.checkers.model

class PieceModel(
    var position: Int = -1,
    var king: Boolean = false,
    var player: Player = Player.NONE
)
