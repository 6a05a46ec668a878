/*
 * Checks the rules sign-in depends on as direct calls. UserClient decides whether a player name
 * must be regenerated and what to do when the name is missing. LegacyIdentityGate maps the saved
 * and live account ids to a case and decides account switches and the guest option.
 * AccountSwitchWipe clears the old account's preferences and keeps the signed-out game.
 */
package com.selrivio.sdk.client.signin

import android.content.Context
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.signin.LegacyIdentityGate.Case
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules sign-in rests on: player names, the identity gate, the account-switch wipe. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {
    @get:Rule val fresh = FreshApp()

    @Test
    fun playerNameNeedsRegeneratingWhenNotPlainLettersAndDigitsOrOutOfBounds() {
        // With bounds 5 and 12: "guest12" (7 plain characters) is kept. An underscore, 3
        // characters or 13 characters each force a new name.
        assertFalse(UserClient.needsGeneratedPlayerName("guest12", 5, 12))
        assertTrue(UserClient.needsGeneratedPlayerName("ab_cde", 5, 12))
        assertTrue(UserClient.needsGeneratedPlayerName("abc", 5, 12))
        assertTrue(UserClient.needsGeneratedPlayerName("abcdefghijklm", 5, 12))
        // A present name is kept. An empty one is minted when the flag is true and aborts when it
        // is false.
        assertEquals(UserClient.PlayerNameRecovery.KEEP, UserClient.playerNameRecoveryAction("guest1", false))
        assertEquals(UserClient.PlayerNameRecovery.MINT, UserClient.playerNameRecoveryAction("", true))
        assertEquals(UserClient.PlayerNameRecovery.ABORT, UserClient.playerNameRecoveryAction("", false))
    }

    @Test
    fun identityGateResolvesTheSavedAndLiveAccounts() {
        val gate = LegacyIdentityGate
        // No saved and no live id gives NOTHING. Only a live id gives REBUILD_PROFILE. Equal saved
        // and live ids give LOGGED_IN for both saved types, 0 and 2.
        assertEquals(Case.NOTHING, gate.resolveCase(null, null, null, false))
        assertEquals(Case.REBUILD_PROFILE, gate.resolveCase(null, null, "g1", false))
        assertEquals(Case.LOGGED_IN, gate.resolveCase("g1", 0, "g1", false))
        assertEquals(Case.RESTORE_GOOGLE, gate.resolveCase("g1", 0, null, false))
        assertEquals(Case.RESTORE_GOOGLE_FROM_GUEST, gate.resolveCase("g1", 0, "a1", true))
        assertEquals(Case.NEEDS_SIGN_IN, gate.resolveCase("g1", 0, "g2", false))
        assertEquals(Case.LOGGED_IN, gate.resolveCase("a1", 2, "a1", true))
        assertEquals(Case.NEW_GUEST, gate.resolveCase("a1", 2, "a2", true))
        assertEquals(Case.NEEDS_SIGN_IN, gate.resolveCase("a1", 2, "g1", false))
        // A Google account chosen other than the saved one is a switch; the guest option hides
        // behind a permanent account.
        assertTrue(gate.accountSwitchNeeded("gid1", null, "gid2", null))
        // Emails that differ only in letter case count as the same account, so no switch is
        // needed.
        assertFalse(gate.accountSwitchNeeded(null, "Me@x.org", null, "me@x.org"))
        // The guest option is hidden for saved type 0 with no id, and shown for type 2 with a live
        // id.
        assertTrue(gate.hidesGuestOption(0, null, false))
        assertFalse(gate.hidesGuestOption(2, "a1", true))
    }

    @Test
    fun accountSwitchWipesTheOldAccountsPrefsAndKeepsTheSignedOutGame() {
        val context = RuntimeEnvironment.getApplication()
        val sdk = context.getSharedPreferences("SDK_DATA", Context.MODE_PRIVATE)
        val iam = context.getSharedPreferences("IAM_SDK_DATA", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the values are in place before the wipe reads them.
        sdk.edit().putString("pref_user_data", "{}").putString("pref_room_cache", "[]")
            .putString("pref_bot_queue_7", "x").putString("unrelated", "kept").commit()
        iam.edit().putBoolean("login_reward_claimed", true).putString("other", "kept").commit()

        AccountSwitchWipe.wipePrefs(context, "{\"board\":1}")

        assertNull(sdk.getString("pref_user_data", null))
        assertNull(sdk.getString("pref_room_cache", null))
        // A numbered pref_bot_queue_ key is removed too, while the unrelated key survives.
        assertNull(sdk.getString("pref_bot_queue_7", null))
        assertEquals("kept", sdk.getString("unrelated", null))
        assertEquals("{\"board\":1}", sdk.getString("pref_signed_out_game_data", null))
        // In IAM_SDK_DATA only login_reward_claimed is removed; other keys stay.
        assertFalse(iam.contains("login_reward_claimed"))
        assertEquals("kept", iam.getString("other", null))
    }
}
