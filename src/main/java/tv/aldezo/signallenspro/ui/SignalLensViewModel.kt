/*
 * Exposes a repository's signal data to the UI as state flows and forwards user actions back to
 * it. Four repository flows are merged into one UI state, and the observation list is also
 * rendered as CSV text. Both stay active while collected and for five seconds after the last
 * collector leaves. Each write is launched in the view model's scope without waiting for its
 * result.
 */
package tv.aldezo.signallenspro.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import tv.aldezo.signallenspro.data.SignalRepository
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class SignalLensViewModel(private val repository: SignalRepository) : ViewModel() {
  /**
   * Emits only after all four sources have emitted at least once, then again whenever any of them
   * emits; until then collectors see the default SignalLensUiState.
   */
  val uiState: StateFlow<SignalLensUiState> = combine(
    repository.observations,
    repository.knownDevices,
    repository.studioTriggers,
    repository.settings
  ) { observations, known, triggers, settings ->
    SignalLensUiState(
      observations = observations,
      knownDevices = known,
      studioTriggers = triggers,
      demoMode = settings.demoMode,
      safeBackgroundMode = settings.safeBackgroundMode,
      beepFinder = settings.beepFinder
    )
  }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SignalLensUiState())

  /**
   * The whole CSV is rebuilt from the full list on every emission, and the flow holds an empty
   * string, not even a header, before the first list arrives.
   */
  val exportCsv: StateFlow<String> = repository.observations.map { list ->
    buildString {
      appendLine("id,type,timestamp,displayName,rawIdHash,rssi,frequency,channel,userLabel,favorite,metadataJson")
      // Display name, user label and metadata are quoted, and null numbers become empty fields, so
      // every row keeps the header's eleven columns.
      list.forEach { item ->
        appendLine(listOf(
          item.id, item.type, item.timestamp, csv(item.displayName), item.rawIdHash,
          item.rssi ?: "", item.frequency ?: "", item.channel ?: "", item.userLabel?.let { csv(it) } ?: "",
          item.favorite, csv(item.metadataJson)
        ).joinToString(","))
      }
    }
  }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

  fun addObservation(observation: SignalObservation) {
    viewModelScope.launch { repository.addObservation(observation) }
  }

  fun addObservations(observations: List<SignalObservation>) {
    // Observations are added one at a time, in list order, inside one coroutine.
    viewModelScope.launch { observations.forEach { repository.addObservation(it) } }
  }

  fun addKnownDevice(type: String, label: String, hashedIdentifier: String, notes: String = "") {
    viewModelScope.launch { repository.addKnownDevice(type, label, hashedIdentifier, notes) }
  }

  fun addStudioTrigger(sourceType: String, threshold: Double, actionType: String, webhookUrl: String?) {
    viewModelScope.launch { repository.addStudioTrigger(sourceType, threshold, actionType, webhookUrl) }
  }

  /**
   * Each setter only launches the write; the new value reaches uiState once the settings flow
   * emits it.
   */
  fun setDemoMode(enabled: Boolean) { viewModelScope.launch { repository.setDemoMode(enabled) } }
  fun setSafeBackgroundMode(enabled: Boolean) { viewModelScope.launch { repository.setSafeBackgroundMode(enabled) } }
  fun setBeepFinder(enabled: Boolean) { viewModelScope.launch { repository.setBeepFinder(enabled) } }
  fun deleteAllData() { viewModelScope.launch { repository.deleteAllData() } }

  /**
   * Nothing here checks whether the samples already exist, so calling this twice adds them twice
   * unless the repository ignores repeats.
   */
  fun seedDemoData() {
    addObservations(listOf(
      SignalObservation(type = SignalType.BLE, displayName = "BLE beacon A", rawIdHash = "demo-ble-a", rssi = -58, metadataJson = """{"range":"near","demo":true}"""),
      SignalObservation(type = SignalType.WIFI, displayName = "Studio-Router-6G", rawIdHash = "demo-wifi-a", rssi = -61, frequency = 5975.0, channel = 5, metadataJson = """{"band":"6 GHz","demo":true}"""),
      SignalObservation(type = SignalType.UWB, displayName = "Cooperating UWB prop beacon", rawIdHash = "demo-uwb-a", frequency = 7987.2, metadataJson = """{"distanceM":1.4,"azimuth":18,"demo":true}"""),
      SignalObservation(type = SignalType.SENSOR, displayName = "Magnetometer anomaly clue", rawIdHash = "demo-sensor-a", metadataJson = """{"microtesla":91.2,"proof":false,"demo":true}""")
    ))
  }

  // Quotes a CSV field, doubling any embedded quotes.
  private fun csv(value: String): String = "\"" + value.replace("\"", "\"\"") + "\""
}
