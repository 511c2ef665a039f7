/*
 * Runs a room scan by feeding observations from several scanners into the view model at the same
 * time. Sensor, GNSS location, GNSS satellite and BLE readings arrive as streams. Each stream is
 * collected in its own coroutine inside runCatching, so a failing stream stops only itself. Wi-Fi,
 * telephony, audio, USB and local discovery readings are polled together in one loop, and the
 * status callback is called once per round.
 */
package tv.aldezo.signallenspro.ui

import android.content.Context
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tv.aldezo.signallenspro.scanner.AudioSpectrumAnalyzer
import tv.aldezo.signallenspro.scanner.BleScanner
import tv.aldezo.signallenspro.scanner.CastAndNetworkDiscovery
import tv.aldezo.signallenspro.scanner.GnssMonitor
import tv.aldezo.signallenspro.scanner.SensorLab
import tv.aldezo.signallenspro.scanner.TelephonyDiagnostics
import tv.aldezo.signallenspro.scanner.UsbSdrScanner
import tv.aldezo.signallenspro.scanner.WifiAnalyzer

/**
 * The function does not return while the polling loop runs, because coroutineScope waits for all
 * its children. It ends when the caller cancels it.
 */
internal suspend fun roomScanSession(
    context: Context,
    viewModel: SignalLensViewModel,
    updateStatus: (String) -> Unit
) {
    coroutineScope {
        launch { roomScanFirstStream(context, viewModel) }
        launch {
            runCatching {
                var lastWriteNs = 0L
                // The observation timestamp is converted to nanoseconds, for example 1,500 ms
                // becomes 1,500,000,000 ns.
                SensorLab(context).sensorStream().collect { s -> lastWriteNs = s.timestamp * 1_000_000L; viewModel.addObservation(s) }
            }
        }
        launch { runCatching { GnssMonitor(context).locations().collect { viewModel.addObservation(it) } } }
        launch { runCatching { GnssMonitor(context).satellites().collect { viewModel.addObservation(it) } } }
        launch {
            while (isActive) {
                updateStatus("Sampling Wi-Fi, cellular, audio spectrum, USB, and local discovery.")
                viewModel.addObservations(WifiAnalyzer(context).visibleNetworks())
                viewModel.addObservation(TelephonyDiagnostics(context).currentObservation())
                viewModel.addObservation(AudioSpectrumAnalyzer(context).sampleSpectrum())
                viewModel.addObservations(UsbSdrScanner(context).devices())
                viewModel.addObservation(CastAndNetworkDiscovery(context).localDiscoverySummary())
                // The 5 s wait starts after sampling ends, so rounds begin 5 s plus the sampling
                // time apart.
                delay(5_000)
            }
        }
    }
}

/**
 * The room scan's BLE stream. Like its sibling streams it runs inside runCatching, so a BLE
 * failure leaves the other scanners running.
 */
internal suspend fun roomScanFirstStream(context: Context, viewModel: SignalLensViewModel) {
    runCatching { BleScanner(context).scan().collect { viewModel.addObservation(it) } }
}
