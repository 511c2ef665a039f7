/*
 * Keeps fixed disclaimer strings that state the limits of each kind of signal view.
 */
package tv.aldezo.signallenspro.model

object SafetyCopy {
    /**
     * Declared as const val, so each string is a compile-time constant inlined where it is used.
     */
    const val PASSIVE_ONLY = "Passive visibility only. This app shows signals Android public APIs allow the phone to observe."
    const val NO_PEOPLE = "No people identification, no owner inference, no carried-by-person ranking."
    const val CELLULAR_LIMIT = "Basic phone network diagnostics, not a law-enforcement RF tool."
    const val HOTEL_LIMIT = "This app cannot guarantee detection of hidden cameras or microphones. It only shows signals and clues your phone is allowed to observe."
    const val SDR_LIMIT = "Receive-only SDR view. Do not decode encrypted or private communications."
}
