/*
 * Names a set of signal types with a key, title and caption.
 */
package tv.aldezo.signallenspro.ui

import tv.aldezo.signallenspro.model.SignalType

internal data class SignalLayer(
    val key: String,
    val title: String,
    val types: Set<SignalType>,
    val caption: String,
)
