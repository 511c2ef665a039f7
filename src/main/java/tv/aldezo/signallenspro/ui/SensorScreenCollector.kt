/*
 * Forwards every observation emitted by a flow to the view model's addObservation, so an instance
 * can be passed to collect.
 */
package tv.aldezo.signallenspro.ui

import kotlinx.coroutines.flow.FlowCollector
import tv.aldezo.signallenspro.model.SignalObservation

internal class SensorScreenCollector(private val viewModel: SignalLensViewModel) : FlowCollector<SignalObservation> { override suspend fun emit(value: SignalObservation) { viewModel.addObservation(value) } }
