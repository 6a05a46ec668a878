/*
 * Delivers friend invitations while the app is open. While at least one screen is registered, a
 * child listener watches the signed-in player's invitation records in the realtime database. Each
 * added record that still has no joiner becomes a PushNotification, posted on the main thread to
 * the callback registered last. Registering starts the listener, removing the last callback stops
 * it, and resetListener restarts it. seenRooms survives restarts and shrinks when a record is
 * removed, which keeps any room from being delivered twice.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PushNotification
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.SDKLoggingHelper

/**
 * Delivers friend invitations in-app: while a screen has a callback registered, the signed-in
 * player's invitation records are watched and each new room is handed to the screen registered
 * last, as the push notification it would otherwise arrive as.
 */
class InvitationReceiver {

    /**
     * Kept in registration order; only the last entry receives invitations.
     */
    private val callbacks = ArrayList<InvitationCallback>()
    private var inboxRef: DatabaseReference? = null
    private var listener: ChildEventListener? = null
    /**
     * Room ids already delivered. They are kept across stopListening because a newly attached
     * child listener reports the existing children again.
     */
    private val seenRooms = HashSet<String>()

    @Synchronized
    fun registerInvitationCallback(callback: InvitationCallback) {
        // Removed first, so re-registering a callback moves it to the end and makes it the
        // receiver again.
        callbacks.remove(callback)
        callbacks.add(callback)
        // listener stays null when startListening gave up, so a later registration tries again.
        if (listener == null) startListening()
    }

    @Synchronized
    fun unregisterInvitationCallback(callback: InvitationCallback) {
        callbacks.remove(callback)
        if (callbacks.isEmpty()) stopListening()
    }

    /**
     * Watches the records again from scratch (a screen starting may follow a sign-in as another
     * player); invitations already delivered are not delivered twice.
     */
    @Synchronized
    fun resetListener() {
        stopListening()
        if (callbacks.isNotEmpty()) startListening()
    }

    private fun startListening() {
        try {
            // Returns with listener still null when online play is unsupported or nobody is signed
            // in.
            if (!OnlineGameGate.isSupported()) return
            val sdk = SelriVioSDK.getInstance()
            val uid = sdk.user?.uid ?: return
            val ref = SDKRemoteDatabaseHelper.friendsMatchRoomRecords(sdk.client.defaultGameVariant(), uid)
            val childListener = object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    // A record that does not map to a MatchRoom is skipped.
                    val room = snapshot.getValue(MatchRoom::class.java) ?: return
                    onInvitation(room)
                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) = Unit
                override fun onChildRemoved(snapshot: DataSnapshot) {
                    // Forgetting the id lets the room be delivered again if it is written anew.
                    // The lock must be this@InvitationReceiver, because a plain this would be the
                    // listener object.
                    snapshot.key?.let { synchronized(this@InvitationReceiver) { seenRooms.remove(it) } }
                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) = Unit
                override fun onCancelled(error: DatabaseError) = Unit
            }
            // Any exception up to here is logged by the catch, and listener stays null.
            ref.addChildEventListener(childListener)
            inboxRef = ref
            listener = childListener
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun stopListening() {
        val ref = inboxRef
        val childListener = listener
        if (ref != null && childListener != null) ref.removeEventListener(childListener)
        inboxRef = null
        listener = null
    }

    /** Only waiting invitations, each once, reach the screen. */
    private fun onInvitation(room: MatchRoom) {
        val owner = room.ownerPlayerInfo ?: return
        // Only rooms with no joiner and a firstTurn still at -1 go on.
        if (room.joinerPlayerInfo != null || room.firstTurn != -1) return
        val target = synchronized(this) {
            // A room already seen returns from onInvitation here, inside the lock.
            if (!seenRooms.add(room.roomId)) return
            // Read under the lock. With no callback left, the invitation is dropped but the room
            // stays marked as seen.
            callbacks.lastOrNull()
        } ?: return
        val context = SelriVioSDK.getInstance().appContext
        val notification = PushNotification().apply {
            title = context.getString(R.string.sdk_invitation_title)
            body = context.getString(R.string.sdk_invitation_body, owner.playerName)
            extras = mapOf(
                PushNotification.EXTRA_OPPONENT_UID to owner.uid,
                PushNotification.EXTRA_OPPONENT_PLAYER_NAME to owner.playerName,
                PushNotification.EXTRA_GAME_VARIANT to room.gameVariant,
            )
        }
        // The callback runs on the main thread, after the lock has been released.
        CustomThreadPoolExecutor.mainThreadExecutor.execute { target.onInvitationReceived(notification) }
    }

    private companion object {
        const val TAG = "InvitationReceiver"
    }
}
