/*
 * Holds one saved game's id, title, variant, mode, game data and save time; only opponentInfo can
 * change after construction, and it starts as null.
 */
package com.selrivio.checkers.model

import com.selrivio.sdk.entity.PlayerInfo

class SavedGame(val gameId: Int,
                val gameTitle: String,
                val gameVariant: GameVariant,
                val gameMode: Int,
                val gameData: GameData,
                val savedTime: Long,
                var opponentInfo: PlayerInfo? = null)
