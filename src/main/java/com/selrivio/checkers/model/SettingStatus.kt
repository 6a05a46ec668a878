/*
 * An on/off value with integer ids 1 and 2. isOn gives its boolean form, and valueOf maps a stored
 * id back to a status through a companion map filled from values().
 */
package com.selrivio.checkers.model

enum class SettingStatus(private val id: Int, private val description: String) {
    ON(1, "ON") {
        override fun isOn(): Boolean {
            return true
        }
    },

    OFF(2, "OFF") {
        override fun isOn(): Boolean {
            return false
        }
    };

    abstract fun isOn(): Boolean

    fun description(): String {
        return description
    }

    fun id(): Int {
        return id
    }

    companion object {
        private val statuses: HashMap<Int, SettingStatus> = HashMap()

        /**
         * Any id other than 1 or 2 yields null.
         */
        fun valueOf(id: Int): SettingStatus? {
            return statuses[id]
        }

        init {
            SettingStatus.values().forEach { statuses[it.id] = it }
        }
    }
}
