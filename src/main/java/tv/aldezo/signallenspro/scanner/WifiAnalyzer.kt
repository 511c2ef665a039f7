/*
 * Reports visible Wi-Fi networks as observations and suggests the channel with the fewest of them.
 * visibleNetworks checks fine-location permission first and returns a one-item placeholder list on
 * refusal or on a SecurityException. cleanerChannelHint works on any list of observations.
 */
package tv.aldezo.signallenspro.scanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class WifiAnalyzer(private val context: Context) {
    fun visibleNetworks(): List<SignalObservation> {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val canScan = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!canScan) {
            return listOf(
                SignalObservation(
                    type = SignalType.WIFI,
                    displayName = "Wi-Fi scan permission needed",
                    rawIdHash = "wifi-permission-needed",
                    metadataJson = "{\"permission\":\"ACCESS_FINE_LOCATION\",\"safeFailure\":true}",
                ),
            )
        }
        return try {
            // startScan only requests a scan, and scanResults returns whatever the system last
            // cached, so the results may predate this call.
            wifiManager.startScan()
            wifiManager.scanResults.map { result ->
                ObservationMappers.wifiObservation(result)
            }
        } catch (error: SecurityException) {
            listOf(
                SignalObservation(
                    type = SignalType.WIFI,
                    displayName = "Wi-Fi scan blocked by Android permission",
                    rawIdHash = "wifi-security-exception",
                    metadataJson = "{\"safeFailure\":true,\"reason\":\"${error.javaClass.simpleName}\"}",
                ),
            )
        }
    }

    fun cleanerChannelHint(networks: List<SignalObservation>): String {
        // Observations without a channel are skipped.
        val channelCounts = networks.mapNotNull { it.channel }.groupingBy { it }.eachCount()
        // minByOrNull keeps the first channel with the lowest count, so ties go to the earlier
        // list entry. For example, networks on 1, 1 and 6 leave 11 with zero and it wins, and an
        // empty list picks 1.
        return listOf(1, 6, 11, 36, 40, 44, 48, 149, 153, 157, 161)
            .minByOrNull { channelCounts[it] ?: 0 }
            ?.let { "For your own router, channel $it currently looks cleaner from this phone." }
            ?: "No channel recommendation yet."
    }
}
