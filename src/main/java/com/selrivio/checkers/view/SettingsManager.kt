/*
 * Keeps each setting's status in the preferences as the status id; reading goes through
 * SettingStatus.valueOf, and an id it doesn't map also gives ON.
 */
package com.selrivio.checkers.view

import android.content.Context
import com.selrivio.checkers.model.SettingStatus
import com.selrivio.checkers.model.SettingType
import unnamed.PrefUtils

/** A setting's status, kept in the preferences under the setting's description (SoundPlayer reads the same value). */
object SettingsManager {
    /** ON while nothing is stored. */
    fun getSettingStatus(context: Context, type: SettingType): SettingStatus =
        SettingStatus.valueOf(PrefUtils.getInt(context, type.description(), SettingStatus.ON.id())) ?: SettingStatus.ON

    fun setSettingStatus(context: Context, type: SettingType, status: SettingStatus) {
        // Stored under type.description(), the key getSettingStatus reads.
        PrefUtils.putInt(context, status.id(), type.description())
    }
}
