/*
 * Holds a saved game's variant, mode, data and save time under a built id.
 */
package com.selrivio.checkers.model

class PausedGame(
    val gameId: String,
    val gameVariant: GameVariant,
    val gameMode: Int,
    val gameData: GameData,
    val savedTime: Long
) {
    companion object {
        fun gameId(gameMode: Int, gameVariant: GameVariant, difficultyLevel: Level): String {
            // Mode 1 includes the difficulty key, mode 2 ignores difficulty, and any other mode
            // yields an empty string.
            return when (gameMode) {
                1 -> "single_player_" + gameVariant.id + "_" + difficultyLevel.key()
                2 -> gameVariant.id.toString() + "multi_player"
                else -> ""
            }
        }
    }
}
