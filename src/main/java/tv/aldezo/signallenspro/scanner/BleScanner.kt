/*
 * Turns a Bluetooth LE scan into a cold Flow of SignalObservation values. scan checks
 * BLUETOOTH_SCAN, finds the LE scanner and judges whether Bluetooth is on, then registers a
 * ScanCallback whose results go through ObservationMappers.bleObservation into the flow's channel.
 * Each setup failure emits one safeFailure observation and closes the flow. Otherwise the scan
 * runs until the collector cancels or the scan fails, at which point awaitClose stops it.
 * BLUETOOTH_CONNECT decides whether device identity may be read and how the enabled state is
 * judged.
 */
package tv.aldezo.signallenspro.scanner

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class BleScanner(private val context: Context) {
    @SuppressLint("MissingPermission")
    fun scan(): Flow<SignalObservation> = callbackFlow {
        if (!hasBluetoothScanPermission()) {
            trySend(
                SignalObservation(
                    type = SignalType.BLE,
                    displayName = "Bluetooth scan permission needed",
                    rawIdHash = "ble-permission-needed",
                    metadataJson = "{\"permission\":\"BLUETOOTH_SCAN\",\"safeFailure\":true}"
                )
            )
            // The channel is closed before returning because callbackFlow treats a block that ends
            // with the channel still open and no awaitClose as an error.
            close()
            return@callbackFlow
        }

        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val adapter = manager.adapter
        // A missing adapter or a SecurityException from the getter both leave scanner null, which
        // is handled as "unavailable" below.
        val scanner = try {
            adapter?.bluetoothLeScanner
        } catch (_: SecurityException) {
            null
        }
        // Without BLUETOOTH_CONNECT the adapter state can't be read, so an available scanner stands in for it.
        val bluetoothEnabled = if (hasBluetoothConnectPermission()) {
            // Any exception from reading the adapter state counts as disabled.
            runCatching { adapter?.isEnabled == true }.getOrDefault(false)
        } else {
            scanner != null
        }
        // Both a missing scanner and a disabled adapter produce the same observation; only the
        // bluetoothEnabled metadata tells them apart.
        if (scanner == null || !bluetoothEnabled) {
            trySend(
                SignalObservation(
                    type = SignalType.BLE,
                    displayName = "Bluetooth unavailable or off",
                    rawIdHash = "ble-unavailable",
                    metadataJson = "{\"bluetoothEnabled\":$bluetoothEnabled,\"safeFailure\":true}"
                )
            )
            close()
            return@callbackFlow
        }

        // Read once when the scan starts, so a permission granted mid-scan does not change how
        // results are mapped.
        val canReadDeviceIdentity = hasBluetoothConnectPermission()

        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // If mapping a single result throws, a placeholder that keeps the RSSI is sent and
                // the scan keeps running; trySend drops values rather than suspending when the
                // channel buffer is full.
                runCatching { ObservationMappers.bleObservation(result, canReadDeviceIdentity) }
                    .onSuccess { trySend(it) }
                    .onFailure { error ->
                        trySend(
                            SignalObservation(
                                type = SignalType.BLE,
                                displayName = "BLE scan result blocked by Android permission",
                                rawIdHash = "ble-result-blocked",
                                rssi = result.rssi,
                                metadataJson = "{\"safeFailure\":true,\"reason\":\"${error::class.java.simpleName}\"}"
                            )
                        )
                    }
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                // Unlike single results, batch entries whose mapping fails are silently skipped.
                results.forEach { result ->
                    runCatching { ObservationMappers.bleObservation(result, canReadDeviceIdentity) }
                        .onSuccess { trySend(it) }
                }
            }

            override fun onScanFailed(errorCode: Int) {
                // The error code goes into rawIdHash so that different failure causes produce
                // distinct ids; the close below then ends the flow and runs the awaitClose
                // cleanup.
                trySend(
                    SignalObservation(
                        type = SignalType.BLE,
                        displayName = "BLE scan failed",
                        rawIdHash = "ble-scan-failed-$errorCode",
                        metadataJson = "{\"errorCode\":$errorCode,\"safeFailure\":true}"
                    )
                )
                close()
            }
        }

        try {
            // Starts the scan with the scanner's default settings and no filters.
            scanner.startScan(callback)
        } catch (error: SecurityException) {
            trySend(
                SignalObservation(
                    type = SignalType.BLE,
                    displayName = "Bluetooth scan blocked by Android permission",
                    rawIdHash = "ble-start-blocked",
                    metadataJson = "{\"safeFailure\":true,\"reason\":\"${error::class.java.simpleName}\"}"
                )
            )
            close()
            return@callbackFlow
        }
        awaitClose {
            // stopScan is wrapped so that a permission revocation or an adapter that was turned
            // off cannot throw during cancellation.
            runCatching { scanner.stopScan(callback) }
        }
    }

    private fun hasBluetoothScanPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED

    private fun hasBluetoothConnectPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
}
