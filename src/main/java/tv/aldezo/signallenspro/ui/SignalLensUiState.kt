/*
 * Collects the observation, known-device and studio-trigger lists and three on/off switches into
 * one immutable value.
 */
package tv.aldezo.signallenspro.ui

import tv.aldezo.signallenspro.data.KnownDeviceEntity
import tv.aldezo.signallenspro.data.SignalObservationEntity
import tv.aldezo.signallenspro.data.StudioTriggerEntity

/**
 * Defaults give a starting state: every list is empty, demoMode is on and the other two switches
 * are off.
 */
data class SignalLensUiState(
    val observations: List<SignalObservationEntity> = emptyList(),
    val knownDevices: List<KnownDeviceEntity> = emptyList(),
    val studioTriggers: List<StudioTriggerEntity> = emptyList(),
    val demoMode: Boolean = true,
    val safeBackgroundMode: Boolean = false,
    val beepFinder: Boolean = false,
)
