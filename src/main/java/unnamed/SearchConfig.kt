package unnamed

import com.selrivio.checkers.model.GameVariant

/**
 * Settings of one bot search (MoveSearcher). The defaults are the bot at full strength; the
 * difficulty levels (SearchSettingsFactory) make it shallower, add mistakes and randomness.
 */
class SearchConfig(
    // Search depth in plies, and an optional shallower iteration whose result may be taken instead.
    @JvmField val baseDepth: Int = 6,
    @JvmField val shallowDepth: Int? = null,
    @JvmField val shallowPickChance: Double = 0.0,
    // Extra depth when ahead by a man or more with at most eight pieces left.
    @JvmField val winningDepthBonus: Int = 2,
    @JvmField val quiescenceDepth: Int = 4,
    @JvmField val lateMoveReduction: Boolean = true,
    @JvmField val noReductionWhenCapturing: Boolean = true,
    // Budget of one search.
    @JvmField val maxNodes: Int = 400_000,
    @JvmField val timeLimitMs: Long = 2_000L,
    // Hashing, transposition table and repetitions.
    @JvmField val useZobrist: Boolean = true,
    @JvmField val tableSizeHint: Int = 65_536,
    @JvmField val detectParity: Boolean = true,
    @JvmField val trackPathHashes: Boolean = true,
    @JvmField val repetitionCheck: Boolean = true,
    @JvmField val avoidRepetition: Boolean = false,
    // Iterative deepening stops early once the best move has been stable for this many iterations
    // (0: never), counted from the depth given per board row count (8 rows must be present).
    @JvmField val stabilityWindow: Int = 0,
    @JvmField val stabilityStartDepths: Map<Int, Int> = mapOf(8 to 4, 10 to 4, 12 to 4),
    // Draw by moves without capture or promotion.
    @JvmField val quietMoveLimit: Int = 50,
    @JvmField val conditionalQuietLimit: Boolean = false,
    @JvmField val drawScore: Int = 0,
    @JvmField val kingRuleLevel: Int = 1,
    // Play from the other side's point of view (scores are negated).
    @JvmField val inverted: Boolean = false,
    // Evaluation.
    @JvmField val useProfile: Boolean = true,
    @JvmField val variantOverrides: Map<GameVariant, Int> = emptyMap(),
    @JvmField val defaultLimit: Int = 190,
    @JvmField val minimalEval: Boolean = false,
    @JvmField val advanceWeight: Int = 3,
    @JvmField val forwardHalfBonus: Int = 2,
    @JvmField val kingCentralWeight: Int = 2,
    @JvmField val kingEdgePenalty: Int = 4,
    @JvmField val backRankPenalty: Int = 3,
    @JvmField val materialRatioWeight: Int = 40,
    @JvmField val drawishKingDivisor: Int = 2,
    @JvmField val mopUpWeight: Int = 4,
    @JvmField val mopUpEdgeWeight: Int = 4,
    @JvmField val kingCenterWeight: Int = 4,
    @JvmField val kingChaseWeight: Int = 4,
    @JvmField val mobilityTrapEnabled: Boolean = true,
    @JvmField val progressWeight: Int = 2,
    @JvmField val progressCap: Int = 60,
    @JvmField val scaleLateGame: Boolean = false,
    @JvmField val kingEndgame: Boolean = true,
    // Forcing play in won endgames.
    @JvmField val useForcedWins: Boolean = true,
    @JvmField val alwaysForcing: Boolean = false,
    @JvmField val forcingTurnThreshold: Int = 30,
    @JvmField val quietPlyLimit: Int = 20,
    @JvmField val baseMoveCount: Int = 0,
    // Weaker play: random and unsearched moves.
    @JvmField val randomizeMoves: Boolean = false,
    @JvmField val bestMoveChance: Double = 1.0,
    @JvmField val quickSearchChance: Double = 0.0,
    @JvmField val randomMoveChance: Double = 0.0,
    @JvmField val drawishChance: Double? = null,
    @JvmField val simpleMode: Boolean = false,
    @JvmField val searchChance: Double = 1.0,
    @JvmField val avoidLosses: Boolean = true,
    @JvmField val allowSacrifices: Boolean = false,
    @JvmField val mistakeChance: Double = 0.0,
    // Deliberate, human-like mistakes.
    @JvmField val humanLike: Boolean = false,
    @JvmField val blunderLimit: Int = 0,
    @JvmField val blunderScale: Double = 0.0,
    @JvmField val aggressiveScale: Double = 0.0,
    @JvmField val minAggressiveChance: Double = 0.0,
    @JvmField val minQuietTurns: Int = 3,
    @JvmField val lateBlunders: Boolean = false,
)
