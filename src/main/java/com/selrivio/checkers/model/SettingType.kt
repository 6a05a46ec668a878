/*
 * Kinds of setting, with SOUND at id 1 as the only one, plus a companion lookup from an id back to
 * its type.
 */
package com.selrivio.checkers.model

enum class SettingType(private val id: Int, private val description: String) {
    SOUND(1, "Sound");

    fun description(): String {
        return description
    }

    fun id(): Int {
        return id
    }

    companion object {
        private val settings: HashMap<Int, SettingType> = HashMap()

        /**
         * Returns null for any id except 1.
         */
        fun valueOf(id: Int): SettingType? {
            return settings[id]
        }

        init {
            SettingType.values().forEach { settings[it.id] = it }
        }
    }
}
