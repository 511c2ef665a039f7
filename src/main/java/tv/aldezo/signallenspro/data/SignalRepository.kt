/*
 * Combines a database DAO and a settings store behind one repository. It exposes their reactive
 * Flows unchanged, turns domain observations into database rows, and builds known-device and
 * trigger rows with fixed defaults. Settings writes pass straight through to the settings store.
 */
package tv.aldezo.signallenspro.data

import kotlinx.coroutines.flow.Flow
import tv.aldezo.signallenspro.model.SignalObservation

class SignalRepository(
    private val database: AppDatabase,
    private val settingsStore: SettingsStore
) {
    private val dao = database.signalDao()
    /**
     * These Flows are created once, when the repository is built, so every caller collects the
     * same Flow instances.
     */
    val observations: Flow<List<SignalObservationEntity>> = dao.observations()
    val knownDevices: Flow<List<KnownDeviceEntity>> = dao.knownDevices()
    val studioTriggers: Flow<List<StudioTriggerEntity>> = dao.studioTriggers()
    val settings: Flow<AppSettings> = settingsStore.settings

    /**
     * Copies each field one to one, except type, which is stored as its name string.
     */
    suspend fun addObservation(observation: SignalObservation) {
        dao.insertObservation(
            SignalObservationEntity(
                type = observation.type.name,
                timestamp = observation.timestamp,
                displayName = observation.displayName,
                rawIdHash = observation.rawIdHash,
                rssi = observation.rssi,
                frequency = observation.frequency,
                channel = observation.channel,
                metadataJson = observation.metadataJson,
                userLabel = observation.userLabel,
                favorite = observation.favorite
            )
        )
    }

    /**
     * createdAt is stamped with the current wall-clock time in milliseconds at insert, and notes
     * defaults to empty.
     */
    suspend fun addKnownDevice(type: String, label: String, hashedIdentifier: String, notes: String = "") {
        dao.insertKnownDevice(
            KnownDeviceEntity(
                type = type,
                localLabel = label,
                hashedIdentifier = hashedIdentifier,
                notes = notes,
                createdAt = System.currentTimeMillis()
            )
        )
    }

    /**
     * Each new trigger starts enabled and not bound to any device, with a fixed 1500 ms cooldown.
     * lastFiredAt keeps the entity default of 0.
     */
    suspend fun addStudioTrigger(sourceType: String, threshold: Double, actionType: String, webhookUrl: String?) {
        dao.insertTrigger(
            StudioTriggerEntity(
                sourceType = sourceType,
                sourceDeviceId = null,
                threshold = threshold,
                actionType = actionType,
                webhookUrl = webhookUrl,
                cooldownMs = 1_500L,
                enabled = true
            )
        )
    }

    /**
     * Empties all three tables, then resets settings so that demo mode is on and safe background
     * mode and beep finder are off.
     */
    suspend fun deleteAllData() {
        dao.deleteObservations()
        dao.deleteKnownDevices()
        dao.deleteTriggers()
        settingsStore.setDemoMode(true)
        settingsStore.setSafeBackgroundMode(false)
        settingsStore.setBeepFinder(false)
    }

    suspend fun setDemoMode(enabled: Boolean) = settingsStore.setDemoMode(enabled)
    suspend fun setSafeBackgroundMode(enabled: Boolean) = settingsStore.setSafeBackgroundMode(enabled)
    suspend fun setBeepFinder(enabled: Boolean) = settingsStore.setBeepFinder(enabled)
}
