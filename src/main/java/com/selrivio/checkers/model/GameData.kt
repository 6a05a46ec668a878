/*
 * Bundles a game's difficulty, move history, piece grid and result into one holder.
 */
package com.selrivio.checkers.model

class GameData(
    val difficultyLevel: Level,
    val moveHistory: ArrayList<Move>,
    val pieces: Array<Array<Piece>>,
    val gameResult: GameResult
)
