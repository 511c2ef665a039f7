/*
 * Checks the repository directly, without any UI. Writes go through its suspend functions inside
 * runBlocking, and reads take the first value each flow emits. The tests cover the ordering of
 * observations, the defaults filled in for known devices and studio triggers, and what
 * deleteAllData clears and resets.
 */
package tv.aldezo.signallenspro

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.aldezo.signallenspro.data.AppSettings
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val repository = app.repository

    @Test
    fun observationsComeBackNewestFirst() = runBlocking {
        // Timestamps 1000 and 2000 give the expected order: newer first, then older.
        repository.addObservation(SignalObservation(SignalType.BLE, timestamp = 1_000, displayName = "older", rawIdHash = "a", rssi = -70))
        repository.addObservation(SignalObservation(SignalType.WIFI, timestamp = 2_000, displayName = "newer", rawIdHash = "b", frequency = 2437.0, channel = 6))
        val stored = repository.observations.first()
        assertEquals(listOf("newer", "older"), stored.map { it.displayName })
        // Fields an observation never set come back null: the BLE row has no channel and the Wi-Fi
        // row no RSSI.
        assertEquals(listOf(6, null), stored.map { it.channel })
        assertEquals(listOf(null, -70), stored.map { it.rssi })
    }

    @Test
    fun knownDevicesAndTriggersAreStoredAndListed() = runBlocking {
        repository.addKnownDevice("BLE", "Desk beacon", "hash-1")
        repository.addStudioTrigger("WIFI", -55.5, "light", null)
        val device = repository.knownDevices.first().single()
        // Notes were never passed, so they should come back as an empty string.
        assertEquals(listOf("BLE", "Desk beacon", "hash-1", ""), listOf(device.type, device.localLabel, device.hashedIdentifier, device.notes))
        val trigger = repository.studioTriggers.first().single()
        // Unset trigger fields take defaults: a 1500 ms cooldown, enabled, and no source device.
        // The null webhook stays null.
        assertEquals(listOf("WIFI", -55.5, "light", null, 1_500L, true, null), listOf(trigger.sourceType, trigger.threshold, trigger.actionType, trigger.webhookUrl, trigger.cooldownMs, trigger.enabled, trigger.sourceDeviceId))
    }

    @Test
    fun deleteAllDataEmptiesTheTablesAndResetsTheSettings() = runBlocking {
        repository.addObservation(SignalObservation(SignalType.NFC, displayName = "tag", rawIdHash = "t"))
        repository.addKnownDevice("NFC", "Badge", "t")
        repository.addStudioTrigger("NFC", 1.0, "beep", "https://hooks.test/t")
        // Each setting is moved off its default (demo mode on, the other two off), so the reset is
        // observable.
        repository.setDemoMode(false)
        repository.setSafeBackgroundMode(true)
        repository.setBeepFinder(true)
        repository.deleteAllData()
        assertEquals(0, repository.observations.first().size + repository.knownDevices.first().size + repository.studioTriggers.first().size)
        assertEquals(AppSettings(demoMode = true, safeBackgroundMode = false, beepFinder = false), repository.settings.first())
    }
}
