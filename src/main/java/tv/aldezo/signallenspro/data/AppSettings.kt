/*
 * Immutable settings with three flags: demo mode defaults on, the other two off.
 */
package tv.aldezo.signallenspro.data

data class AppSettings(
    val demoMode: Boolean = true,
    val safeBackgroundMode: Boolean = false,
    val beepFinder: Boolean = false
)
