/*
 * Immutable scan snapshot; the defaults describe an idle scan with no observations yet.
 */
package tv.aldezo.signallenspro.model

data class ScanUiState(val scanning: Boolean = false, val latest: List<SignalObservation> = emptyList(), val message: String = "Foreground-only passive mode.")
