/*
 * Groups a saved game with its current move and an integer review history list.
 */
package com.selrivio.checkers.model

class GameLogs(
    val savedGame: SavedGame,
    val currentMove: Move,
    val reviewMoveHistory: ArrayList<Int>
)
