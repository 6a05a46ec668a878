package com.selrivio.sdk.client.signin

import com.selrivio.sdk.entity.User

/**
 * The platform dependencies [LegacyIdentityGate] needs, behind one interface.
 */
internal interface LegacyIdentityPorts {

    // --- saved account ---
    fun savedUser(): User?
    fun saveUser(user: User)
    fun hasSavedUserKey(): Boolean
    fun readSavedUserFromDisk()
    fun reloadSavedUser()

    // --- current auth user ---
    data class AuthState(val uid: String, val isAnonymous: Boolean)
    fun authUser(): AuthState?
    fun onAuthChanged(listener: () -> Unit)
    fun refreshIdToken(callback: (TokenRefresh) -> Unit)
    fun anonIdToken(callback: (String?) -> Unit)
    fun signInWithGoogleIdToken(idToken: String, callback: (AuthOutcome) -> Unit)
    fun createGuest(callback: (Boolean) -> Unit)

    // --- interactive prompt ---
    /** True if a sign-in prompt can be opened for [host] right now. */
    fun canOpenPrompt(host: Any): Boolean
    fun openPrompt(host: Any)
    /** Starts the guest login flow, reporting cancellation or the result. */
    fun createGuestLogin(
        silent: Boolean,
        cancelled: () -> Boolean,
        callback: (success: Boolean, failureReason: String?) -> Unit,
    )

    /**
     * Records the uid being left during an account switch; the Boolean reports whether the write
     * succeeded.
     */
    fun writeSwitchMarker(oldUid: String): Boolean
    fun switchMarker(): String?
    fun accountSwitchHook(oldUid: String?, done: () -> Unit)
    fun whenAuthSettled(action: () -> Unit)

    // --- silent Google restore ---
    sealed class SilentResult {
        // Both fields are nullable, so an Account result does not guarantee an id or id token to
        // use.
        data class Account(val id: String?, val idToken: String?) : SilentResult()
        object Network : SilentResult()
        object SignInRequired : SilentResult()
        // Carries the raw status code for any failure that is neither a network error nor a
        // required sign-in.
        data class Other(val statusCode: Int) : SilentResult()
    }
    fun silentGoogleSignIn(callback: (SilentResult) -> Unit)

    // --- connectivity / scheduling / IO ---
    fun isConnected(): Boolean
    fun post(action: () -> Unit)
    fun postDelayed(delayMs: Long, action: () -> Unit)
    /**
     * onMain may be null when no follow-up is needed after the background work.
     */
    fun io(work: () -> Unit, onMain: (Throwable?) -> Unit)

    // --- network-return hooks ---
    fun onNetworkRegained(action: () -> Unit)
    /**
     * The Boolean reports whether the auto-guest action was registered to run when the network
     * returns.
     */
    fun onNetworkRegainedForAutoGuest(action: () -> Unit): Boolean

    // --- remote reads / cleanup ---
    fun readPlayerDoc(uid: String, callback: (User?) -> Unit)
    fun deleteOnlineRooms(done: () -> Unit)

    // --- prefs / caches / FCM / analytics ---
    fun wipePrefs(savedGameData: String?)
    fun clearSwitchMarker()
    fun clearMemoryCaches()
    fun retireFcmTopics()
    fun signOutFirebase()
    fun wipeTables()
    fun event(name: String, action: String, label: String?)

    // --- feature gating ---
    fun autoGuestEnabled(): Boolean
    fun autoGuestNetworkPending(): Boolean

    // --- runner / errors ---
    fun runStep(step: LegacyIdentityGate.Held)
    fun log(e: Exception)
    fun nowMs(): Long

    /**
     * Takes the anonymous uid so a silent restore can be finished for an account that began as a
     * guest.
     */
    fun completeSilentRestoreFromGuest(anonUid: String)
    /** Stores a guest's uid and id token for a later migration. */
    fun rememberGuestToMigrate(anonUid: String, idToken: String?)

    enum class AuthOutcome { OK, NETWORK, FAILED }

    /** Result of an id-token refresh. */
    enum class TokenRefresh { OK, ACCOUNT_GONE, FAILED }
}
