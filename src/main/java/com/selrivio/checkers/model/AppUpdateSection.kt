/*
 * Gives each app section a fixed integer id and maps ids back to sections. The companion fills an
 * id-to-section table once from values(), and valueOf(Int) reads from that table.
 */
package com.selrivio.checkers.model

/**
 * [AppUpdateSection] names a section of the app, looked up by its [id].
 */
enum class AppUpdateSection(private val id: Int) {
    APP(id = 1),
    SINGLE_PLAYER(id = 2),
    MULTI_PLAYER(id = 3),
    QUICK_MATCH(id = 4),
    PLAY_WITH_FRIENDS(id = 5),
    LEADERBOARD(id = 6),
    PROFILE(id = 7),
    MATCH_HISTORY(id = 8),
    PUZZLE(id = 9);

    fun id(): Int = id

    companion object {
        private val sections = HashMap<Int, AppUpdateSection>()

        init {
            for (section in values()) {
                sections[section.id] = section
            }
        }

        /**
         * An id outside 1..9 finds no entry, and the forced non-null lookup then throws
         * NullPointerException.
         */
        fun valueOf(id: Int): AppUpdateSection = sections[id]!!
    }
}
