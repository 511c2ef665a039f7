/*
 * Maps Wi-Fi and BLE scan results into SignalObservation records and supplies helpers that
 * NfcReader also uses. Identifiers are stored only as SHA-256 digests. When the real identifier is
 * unavailable, a fallback string built from the name plus the frequency or RSSI is hashed instead.
 * Frequency helpers derive the Wi-Fi channel and band, and the RSSI helper puts signal strength
 * into coarse buckets.
 */
package tv.aldezo.signallenspro.scanner

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import java.security.MessageDigest
import java.util.Locale
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

object ObservationMappers {
    /**
     * Produces 64 lowercase hex characters from the UTF-8 bytes.
     */
    fun hashIdentifier(raw: String): String = MessageDigest.getInstance("SHA-256")
        .digest(raw.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Thresholds are inclusive: -50 gives "very near", -67 gives "near", and -81 gives "far".
     */
    fun rangeBucket(rssi: Int): String = when {
        rssi >= -50 -> "very near"
        rssi >= -67 -> "near"
        rssi >= -80 -> "medium"
        else -> "far"
    }

    /**
     * Integer division gives, for example, 2437 → 6, 5180 → 36 and 5955 → 1. Frequency 2484 is
     * special-cased to 14, and anything outside the listed ranges gives null.
     */
    fun wifiChannel(frequencyMhz: Int): Int? = when (frequencyMhz) {
        in 2412..2484 -> if (frequencyMhz == 2484) 14 else (frequencyMhz - 2407) / 5
        in 5170..5895 -> (frequencyMhz - 5000) / 5
        in 5955..7115 -> (frequencyMhz - 5950) / 5
        else -> null
    }

    /**
     * These ranges are wider than the channel ranges, so 4900 MHz gives "5 GHz" but a null
     * channel.
     */
    fun wifiBand(frequencyMhz: Int): String = when (frequencyMhz) {
        in 2400..2500 -> "2.4 GHz"; in 4900..5895 -> "5 GHz"; in 5925..7125 -> "6 GHz"; else -> "Unknown"
    }

    fun wifiObservation(result: ScanResult): SignalObservation {
        // A null or blank SSID shows a placeholder name.
        val ssid = result.SSID.orEmpty().ifBlank { "(hidden SSID)" }
        return SignalObservation(
            type = SignalType.WIFI,
            displayName = ssid,
            rawIdHash = hashIdentifier(result.BSSID ?: "$ssid-${result.frequency}"),
            rssi = result.level,
            frequency = result.frequency.toDouble(),
            channel = wifiChannel(result.frequency),
            metadataJson = """{"band":"${wifiBand(result.frequency)}","security":"${result.capabilities.ifBlank { "unknown" }}","bssidVisible":${result.BSSID != null}}"""
        )
    }

    @SuppressLint("MissingPermission")
    fun bleObservation(result: android.bluetooth.le.ScanResult, canReadDeviceIdentity: Boolean = false): SignalObservation {
        val record = result.scanRecord
        // The device name and address are read only when the caller allows it. runCatching turns
        // any exception from the getters into null.
        val getterName = runCatching {
            if (canReadDeviceIdentity) result.device.name else null
        }.getOrNull()
        val rawAddress = runCatching {
            if (canReadDeviceIdentity) result.device.address else null
        }.getOrNull()
        val rawRecord = record?.bytes?.joinToString(":") { "%02x".format(it) }
        // The advertised name takes precedence over the device getter.
        val displayName = record?.deviceName ?: getterName ?: "(unnamed BLE)"
        val services = record?.serviceUuids?.joinToString(";") { it.uuid.toString() }.orEmpty()
        val manufacturer = record?.manufacturerSpecificData?.size() ?: 0
        return SignalObservation(
            type = SignalType.BLE,
            displayName = displayName,
            rawIdHash = hashIdentifier(rawAddress ?: rawRecord ?: "$displayName-${result.rssi}"),
            rssi = result.rssi,
            metadataJson = """{"range":"${rangeBucket(result.rssi)}","services":"$services","manufacturerBlocks":$manufacturer,"txPower":${result.txPower},"deviceIdentityReadable":$canReadDeviceIdentity}"""
        )
    }

    /**
     * Checks run from most to least specific because "WPA" is a substring of the others, e.g.
     * "[WPA2-PSK-CCMP]" gives "WPA2". A non-blank string with none of the markers is returned
     * unchanged.
     */
    fun securitySummary(capabilities: String): String {
        val upper = capabilities.uppercase(Locale.US)
        return when {
            "WPA3" in upper -> "WPA3"
            "WPA2" in upper -> "WPA2"
            "WPA" in upper -> "WPA"
            "WEP" in upper -> "WEP"
            capabilities.isBlank() -> "Open/unknown"
            else -> capabilities
        }
    }
}
