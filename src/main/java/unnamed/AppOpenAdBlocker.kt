/*
 * Maps each blocking cause to the code string reported for it; NONE is the only cause defined.
 */
package unnamed

/**
 * Why a screen keeps the app-open ad from showing when it resumes. NONE lets it show; any other
 * value is reported through [reason] as the refusal code of GameRootActivity.canShowAppOpenAd.
 */
enum class AppOpenAdBlocker(private val code: String) {
    NONE("");

    fun reason(): String = code
}
