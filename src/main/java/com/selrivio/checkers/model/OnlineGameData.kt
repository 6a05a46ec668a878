/*
 * Pairs one Move with a Boolean draw flag.
 */
package com.selrivio.checkers.model

class OnlineGameData(val move: Move, val draw: Boolean)
