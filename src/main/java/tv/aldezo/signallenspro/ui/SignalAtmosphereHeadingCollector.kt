/*
 * Writes each heading emitted by a Float flow into a Compose state, so readers of that state
 * recompose.
 */
package tv.aldezo.signallenspro.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class SignalAtmosphereHeadingCollector(private val headingDegrees: MutableState<Float>) : FlowCollector<Float> { override suspend fun emit(value: Float) { headingDegrees.value = value } }
