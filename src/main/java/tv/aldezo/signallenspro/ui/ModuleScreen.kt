/*
 * The card's route string chooses what the screen can do: run a long stream through Start and
 * Stop, take a one-shot Sample, or keep NFC reader mode on while the screen is shown. Every result
 * goes to the view model, and the lists at the bottom read from state, so new items appear once
 * the view model publishes them. Local scan state holds the running flag, the status message and
 * the last sample. A Wi-Fi hint and capability lines are added for the wifi route, and a trigger
 * form for the studio route.
 */
package tv.aldezo.signallenspro.ui

import android.app.Activity
import android.nfc.NfcAdapter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import tv.aldezo.signallenspro.model.ModuleCard
import tv.aldezo.signallenspro.model.SafetyCopy
import tv.aldezo.signallenspro.model.ScanUiState
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.scanner.AudioSpectrumAnalyzer
import tv.aldezo.signallenspro.scanner.BleScanner
import tv.aldezo.signallenspro.scanner.CapabilityRegistry
import tv.aldezo.signallenspro.scanner.GnssMonitor
import tv.aldezo.signallenspro.scanner.NfcReader
import tv.aldezo.signallenspro.scanner.SensorLab
import tv.aldezo.signallenspro.scanner.TelephonyDiagnostics
import tv.aldezo.signallenspro.scanner.UsbSdrScanner
import tv.aldezo.signallenspro.scanner.WifiAnalyzer

/**
 * One screen for every card route: the route's action, its status message, the stored
 * observations of the card's type (all of them for the hotel check) and that type's known
 * devices. A started stream is cancelled by Stop or when the screen leaves composition.
 */
@Composable
internal fun ModuleScreen(card: ModuleCard, state: SignalLensUiState, viewModel: SignalLensViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both use plain remember, so the status and the job handle are reset whenever the screen
    // leaves composition.
    var scan by remember { mutableStateOf(ScanUiState()) }
    var job by remember { mutableStateOf<Job?>(null) }
    // A single remembered analyzer serves both the Sample button and the channel hint below.
    val wifi = remember { WifiAnalyzer(context) }
    // The lambda has a CoroutineScope receiver so that a route can start child work. A route that
    // maps to null gets no Start button.
    val stream: (suspend CoroutineScope.() -> Unit)? = when (card.route) {
        "ble" -> { { BleScanner(context).scan().collect { viewModel.addObservation(it) } } }
        "gnss" -> { {
            // GNSS runs two collections at once: locations in a child coroutine and satellites in
            // the body. The coroutineScope call below waits for both, and cancelling the job stops
            // both.
            launch { GnssMonitor(context).locations().collect { viewModel.addObservation(it) } }
            GnssMonitor(context).satellites().collect { viewModel.addObservation(it) }
        } }
        "sensors" -> { { SensorLab(context).sensorStream().collect(SensorScreenCollector(viewModel)) } }
        "hotel" -> { { roomScanSession(context, viewModel) { status -> scan = scan.copy(message = status) } } }
        else -> null
    }
    // A sampler runs synchronously inside the click handler. Apart from wifi, each click builds a
    // new scanner object, and a route that maps to null gets no Sample button.
    val sample: (() -> List<SignalObservation>)? = when (card.route) {
        "wifi" -> wifi::visibleNetworks
        "cell" -> { { listOf(TelephonyDiagnostics(context).currentObservation()) } }
        "audio" -> { { listOf(AudioSpectrumAnalyzer(context).sampleSpectrum()) } }
        "sdr" -> UsbSdrScanner(context)::devices
        else -> null
    }
    // Reader mode is enabled once when the screen enters composition and disabled in onDispose.
    // The Activity cast throws if the context is not an Activity. With no NFC adapter, both calls
    // are skipped.
    if (card.route == "nfc") {
        DisposableEffect(Unit) {
            val activity = context as Activity
            val adapter = NfcAdapter.getDefaultAdapter(activity)
            // Asks for tags of the A, B, F and V technologies; each tag read is turned into one
            // observation.
            val flags = NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_F or NfcAdapter.FLAG_READER_NFC_V
            adapter?.enableReaderMode(activity, { tag -> viewModel.addObservation(NfcReader().describeTag(tag)) }, flags, null)
            onDispose { adapter?.disableReaderMode(activity) }
        }
    }

    Text(card.title, style = MaterialTheme.typography.headlineSmall)
    Text(card.summary)
    // Only these four routes show an extra notice.
    when (card.route) {
        "cell" -> Text(SafetyCopy.CELLULAR_LIMIT)
        "sdr" -> Text(SafetyCopy.SDR_LIMIT)
        "hotel" -> Text(SafetyCopy.HOTEL_LIMIT)
        "nfc" -> Text("Hold a tag to the phone while this screen is open.")
    }
    if (stream != null) {
        // One button both starts and stops. Stop only cancels the job; the finally block below is
        // what resets the label and the message.
        Button(onClick = {
            if (scan.scanning) {
                job?.cancel()
            } else {
                // The state is set to scanning before the launch, so a second tap while the
                // coroutine starts is treated as Stop.
                scan = scan.copy(scanning = true, message = "Scanning.")
                job = scope.launch {
                    try {
                        // Runs the stream as its own scope, so children it launches are awaited
                        // and cancelled together with it.
                        coroutineScope(stream)
                    } finally {
                        // Runs after normal completion, failure or cancellation alike, so the
                        // button always returns to Start.
                        scan = scan.copy(scanning = false, message = "Stopped.")
                    }
                }
            }
        }) { Text(if (scan.scanning) "Stop" else "Start") }
    }
    if (sample != null) {
        // Keeps the sampled list in scan.latest, which is what the Wi-Fi channel hint reads.
        Button(onClick = {
            val latest = sample()
            viewModel.addObservations(latest)
            scan = scan.copy(latest = latest, message = "Sampled ${latest.size} observation(s).")
        }) { Text("Sample") }
    }
    Text(scan.message, style = MaterialTheme.typography.bodySmall)
    if (card.route == "wifi") {
        val registry = remember { CapabilityRegistry(context) }
        Text(wifi.cleanerChannelHint(scan.latest))
        Text("Wi-Fi Direct: ${if (registry.wifiDirectSupported()) "supported" else "not supported"}")
        Text("Wi-Fi Aware: ${if (registry.wifiAwareSupported()) "supported" else "not supported"}")
    }
    if (card.route == "studio") StudioTriggerForm(state = state, viewModel = viewModel)
    if (card.route == "hotel") Button(onClick = DeleteAllDataRefB(viewModel)::invoke) { Text("Delete all data") }

    // The hotel route shows every type. Other routes match the stored type string against the name
    // of the card's type.
    val ofCard: (String) -> Boolean = { type -> card.route == "hotel" || type == card.type.name }
    Text("Observations", style = MaterialTheme.typography.titleMedium)
    state.observations.filter { ofCard(it.type) }.forEach { item ->
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(item.displayName)
                Text(
                    listOfNotNull(
                        item.rssi?.let { "$it dBm" },
                        item.frequency?.let { "freq $it" },
                        item.channel?.let { "channel $it" },
                    ).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(item.metadataJson, style = MaterialTheme.typography.bodySmall)
            }
            // Each tap passes the observation's type, display name and raw id hash to the view
            // model.
            TextButton(onClick = { viewModel.addKnownDevice(item.type, item.displayName, item.rawIdHash) }) { Text("Save") }
        }
    }
    Text("Known devices", style = MaterialTheme.typography.titleMedium)
    // Filtered by the same rule as the observations above.
    state.knownDevices.filter { ofCard(it.type) }.forEach { Text("${it.localLabel} (${it.type})") }
}

/**
 * Adds a studio trigger from the form; a threshold that is not a number adds nothing.
 */
@Composable
private fun StudioTriggerForm(state: SignalLensUiState, viewModel: SignalLensViewModel) {
    // The form's fields keep their values only while the screen stays composed.
    var sourceType by remember { mutableStateOf("BLE") }
    var threshold by remember { mutableStateOf("-60") }
    var actionType by remember { mutableStateOf("webhook") }
    var webhookUrl by remember { mutableStateOf("") }
    var formMessage by remember { mutableStateOf("") }
    OutlinedTextField(value = sourceType, onValueChange = { sourceType = it }, label = { Text("Source type") })
    OutlinedTextField(value = threshold, onValueChange = { threshold = it }, label = { Text("Threshold") })
    OutlinedTextField(value = actionType, onValueChange = { actionType = it }, label = { Text("Action type") })
    OutlinedTextField(value = webhookUrl, onValueChange = { webhookUrl = it }, label = { Text("Webhook URL (optional)") })
    Button(onClick = {
        val value = threshold.toDoubleOrNull()
        formMessage = if (value == null) {
            "Threshold must be a number."
        } else {
            // A blank URL is passed as null, which the trigger list shows as "no webhook".
            viewModel.addStudioTrigger(sourceType, value, actionType, webhookUrl.ifBlank { null })
            "Trigger added."
        }
    }) { Text("Add") }
    // Stays until the next Add tap.
    Text(formMessage)
    Text("Triggers", style = MaterialTheme.typography.titleMedium)
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Triggers are listed in the order the state holds them.
        state.studioTriggers.forEach { trigger ->
            Text(
                "${trigger.sourceType} at ${trigger.threshold} → ${trigger.actionType} · " +
                    "${if (trigger.enabled) "enabled" else "disabled"} · cooldown ${trigger.cooldownMs} ms · " +
                    (trigger.webhookUrl ?: "no webhook"),
            )
        }
    }
}
