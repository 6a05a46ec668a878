/*
 * Plays effects through one shared SoundPool, built the first time the object is used. The sound
 * id fields stay 0 until loading sets them. Each play call reads the stored sound setting and,
 * while it is on, queues the playback on the shared executor.
 */
package unnamed

import android.media.AudioAttributes
import android.media.SoundPool
import com.selrivio.checkers.model.SettingStatus
import com.selrivio.checkers.model.SettingType
import com.selrivio.checkers.model.SoundType
import com.selrivio.sdk.utils.CustomThreadPoolExecutor

/**
 * The game's sound effects. The application loads the seven sounds from assets/sounds into
 * [soundPool] and keeps their ids here; [play] plays one off the main thread (TaskRunner kind 12)
 * while the sound setting is on.
 */
object SoundPlayer {
    /**
     * At most four streams play at once, and SoundPool stops one to make room for a fifth. Game
     * usage with sonification content marks them as game effects for the audio system.
     */
    @JvmField
    val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    /** The move sound, also played for any type without a sound of its own. */
    @JvmField var defaultSound = 0
    @JvmField var capturePieceSound = 0
    @JvmField var winGameSound = 0
    @JvmField var looseGameSound = 0
    @JvmField var kingSound = 0
    @JvmField var chatSound = 0
    @JvmField var clockSound = 0

    @JvmStatic
    fun play(type: SoundType) {
        // The setting is read fresh on every call and defaults to ON's id, so a player who never
        // changed it hears sounds.
        val status = SettingStatus.valueOf(
            PrefUtils.getInt(ContextInitializer.getAppContext(), SettingType.SOUND.description(), SettingStatus.ON.id())
        )
        // An id that SettingStatus does not recognise gives null, and null counts as off.
        if (status?.isOn() == true) {
            // The preference read runs on the caller's thread, and only the playback task is
            // queued.
            CustomThreadPoolExecutor.threadPoolExecutor.execute(TaskRunner(type, 12))
        }
    }
}
