/*
 * Builds the list of feature-module cards for this device, each with a status derived from
 * hardware presence and runtime permission grants. moduleCards probes a PackageManager feature,
 * the NFC adapter or the sensor list for each module. It passes that result, along with the
 * module's required permissions, to card, which picks the status and summary text. Nothing is
 * cached, so each call reflects the grants at that moment and must be repeated after permissions
 * change. wifiDirectSupported and wifiAwareSupported are separate feature probes that do not feed
 * into any card.
 */
package tv.aldezo.signallenspro.scanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.nfc.NfcAdapter
import android.os.Build
import androidx.core.content.ContextCompat
import tv.aldezo.signallenspro.model.ModuleCard
import tv.aldezo.signallenspro.model.ModuleStatus
import tv.aldezo.signallenspro.model.SignalType

class CapabilityRegistry(private val context: Context) {
    private val packageManager: PackageManager = context.packageManager
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * The twelve cards keep this fixed order. The studio and hotel cards pass true for hardware,
     * so only their permissions affect their status. The Wi-Fi card adds NEARBY_WIFI_DEVICES only
     * on API 33 and above, because takeIf yields null below that and listOfNotNull drops it.
     */
    fun moduleCards(): List<ModuleCard> = listOf(
        card("ble", "BLE Scanner", SignalType.BLE, packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE), listOf(Manifest.permission.BLUETOOTH_SCAN)),
        card("wifi", "Wi-Fi Analyzer", SignalType.WIFI, packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI), listOfNotNull(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU })),
        card("nfc", "NFC Reader", SignalType.NFC, NfcAdapter.getDefaultAdapter(context) != null, listOf()),
        card("uwb", "UWB Ranging", SignalType.UWB, packageManager.hasSystemFeature("android.hardware.uwb"), listOf(Manifest.permission.UWB_RANGING)),
        card("cell", "Cellular Diagnostics", SignalType.CELLULAR, packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY), listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)),
        card("gnss", "GNSS Monitor", SignalType.GNSS, packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS), listOf(Manifest.permission.ACCESS_FINE_LOCATION)),
        card("sensors", "Sensor Lab", SignalType.SENSOR, hasAnySensor(), listOf()),
        card("camera", "Camera / IR Check", SignalType.SENSOR, packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY), listOf(Manifest.permission.CAMERA)),
        card("audio", "Audio Spectrum", SignalType.AUDIO, packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE), listOf(Manifest.permission.RECORD_AUDIO)),
        card("sdr", "USB SDR", SignalType.SDR, packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST), listOf()),
        card("studio", "Studio Beacon Mode", SignalType.STUDIO, true, listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)),
        card("hotel", "Hotel Room Privacy Checklist", SignalType.STUDIO, true, listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA))
    )

    fun wifiDirectSupported(): Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_DIRECT)
    fun wifiAwareSupported(): Boolean = packageManager.hasSystemFeature("android.hardware.wifi.aware")

    private fun card(
        route: String,
        title: String,
        type: SignalType,
        hardwareAvailable: Boolean,
        permissions: List<String>
    ): ModuleCard {
        // A single ungranted permission is enough. An empty list gives false, so the nfc, sensors
        // and sdr cards depend on hardware alone.
        val missingPermission = permissions.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        // Hardware is checked first. For example, a device with no BLE support and no
        // BLUETOOTH_SCAN grant gets HARDWARE_NOT_SUPPORTED, not PERMISSION_NEEDED.
        val status = when {
            !hardwareAvailable -> ModuleStatus.HARDWARE_NOT_SUPPORTED
            missingPermission -> ModuleStatus.PERMISSION_NEEDED
            else -> ModuleStatus.AVAILABLE
        }
        return ModuleCard(
            route = route,
            title = title,
            type = type,
            status = status,
            summary = when (status) {
                ModuleStatus.AVAILABLE -> "Available"
                // card never picks UNAVAILABLE itself; this branch keeps the when expression
                // exhaustive over ModuleStatus.
                ModuleStatus.UNAVAILABLE -> "Unavailable"
                ModuleStatus.PERMISSION_NEEDED -> "Permission needed"
                ModuleStatus.HARDWARE_NOT_SUPPORTED -> "Hardware not supported"
            },
            permissionNames = permissions
        )
    }

    /**
     * True when at least one of these seven sensor types has a default sensor on the device.
     */
    private fun hasAnySensor(): Boolean = listOf(
        Sensor.TYPE_MAGNETIC_FIELD,
        Sensor.TYPE_PRESSURE,
        Sensor.TYPE_AMBIENT_TEMPERATURE,
        Sensor.TYPE_PROXIMITY,
        Sensor.TYPE_LIGHT,
        Sensor.TYPE_ACCELEROMETER,
        Sensor.TYPE_GYROSCOPE
    ).any { sensorManager.getDefaultSensor(it) != null }
}
