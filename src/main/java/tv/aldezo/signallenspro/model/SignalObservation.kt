/*
 * Records one observed signal with a hashed identifier, optional radio readings and user
 * annotations.
 */
package tv.aldezo.signallenspro.model

/**
 * The timestamp defaults to construction time in epoch milliseconds, and any reading not supplied
 * stays null.
 */
data class SignalObservation(
    val type: SignalType,
    val timestamp: Long = System.currentTimeMillis(),
    val displayName: String,
    val rawIdHash: String,
    val rssi: Int? = null,
    val frequency: Double? = null,
    val channel: Int? = null,
    val metadataJson: String = "{}",
    val userLabel: String? = null,
    val favorite: Boolean = false
)
