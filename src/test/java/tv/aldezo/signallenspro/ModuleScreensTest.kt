/*
 * Exercises each module screen end to end. A test seeds a Robolectric shadow (Bluetooth adapter,
 * Wi-Fi, NFC, telephony, location, sensors, audio record or USB) with a fake reading, opens the
 * module's card, starts or samples it, and waits for the resulting row text. For the streaming
 * modules, readings are pushed only after Start, since the shadows deliver them only to listeners
 * the screen has already registered. Row metadata is checked as JSON fragments matched by
 * substring.
 */
package tv.aldezo.signallenspro

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.location.GnssStatus
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import kotlin.math.PI
import kotlin.math.sin
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowSensor
import tv.aldezo.signallenspro.model.SafetyCopy

@RunWith(RobolectricTestRunner::class)
class ModuleScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * launchApp first wipes stored data and settings, and tap waits for idle after each click, so
     * the module has registered with its shadow by the time this returns.
     */
    private fun openAndRun(card: String, action: String) {
        launchApp()
        compose.tap(card)
        compose.tap(action)
    }

    @Test
    fun bleScanListsAResultWithItsRangeBucket() {
        grant(Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        openAndRun("BLE Scanner", "Start")
        // With a null scan record the device carries no name, which the row shows as the unnamed
        // label. The test expects -60 dBm to land in the near bucket.
        val result = android.bluetooth.le.ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), null, -60, 0L)
        // The result is delivered to every registered callback; there are none until Start has
        // run.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        compose.waitForText("(unnamed BLE)")
        compose.onNodeWithText("-60 dBm").assertExists()
        compose.onNodeWithText("\"range\":\"near\"", substring = true).assertExists()
        // Stopping puts the Start button back.
        compose.tap("Stop")
        compose.onNodeWithText("Start").assertExists()
    }

    @Test
    fun bleWithoutScanPermissionStoresThePlaceholder() {
        // BLUETOOTH_SCAN is not granted in this test.
        openAndRun("BLE Scanner", "Start")
        compose.waitForText("Bluetooth scan permission needed")
        // The placeholder closes the stream, so the scan is over by itself.
        compose.onNodeWithText("Start").assertExists()
    }

    @Test
    @Suppress("DEPRECATION")
    fun wifiSampleListsNetworksWithChannelsAndTheCleanerChannel() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        // Every network gets level -50 and the same WPA2 capability string; only the name, BSSID
        // and frequency differ.
        fun network(ssid: String, bssid: String, mhz: Int) = ScanResult().apply {
            SSID = ssid
            BSSID = bssid; frequency = mhz; level = -50; capabilities = "[WPA2-PSK-CCMP]"
        }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
            listOf(network("Cafe", "aa:aa:aa:aa:aa:01", 2412), network("Office", "aa:aa:aa:aa:aa:02", 2437)),
        )
        openAndRun("Wi-Fi Analyzer", "Sample")
        compose.waitForText("Office")
        // 2412 MHz is shown as channel 1 and 2437 MHz as channel 6, each with the frequency
        // printed as a decimal.
        compose.onNodeWithText("-50 dBm · freq 2412.0 · channel 1").assertExists()
        compose.onNodeWithText("-50 dBm · freq 2437.0 · channel 6").assertExists()
        // With channels 1 and 6 taken by the two sampled networks, the test expects the hint to
        // name channel 11.
        compose.onNodeWithText("For your own router, channel 11 currently looks cleaner from this phone.").assertExists()
        compose.onNodeWithText("Wi-Fi Direct: supported").assertExists()
    }

    @Test
    fun nfcTagDispatchedInReaderModeIsListed() {
        // Both the shadow adapter's hardware flag and the package feature are set, so the NFC card
        // is usable.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val scenario = launchApp()
        // Only the card is opened, with no Start tap; the tag arrives through the adapter's tag
        // dispatch.
        compose.tap("NFC Reader")
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.NFC_A), arrayOf(Bundle()), 0L)
        // The adapter is fetched with the activity as its context, inside onActivity.
        scenario.onActivity { shadowOf(NfcAdapter.getDefaultAdapter(it)).dispatchTagDiscovered(tag) }
        compose.waitForText("NFC tag")
        // The tag's single technology, NFC_A, appears in the row's metadata as NfcA.
        compose.onNodeWithText("\"tech\":\"NfcA\"", substring = true).assertExists()
    }

    @Test
    fun cellularSampleListsTheCarrierAndNetworkType() {
        grant(Manifest.permission.READ_PHONE_STATE)
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setNetworkOperatorName("Lens Mobile")
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        openAndRun("Cellular Diagnostics", "Sample")
        // The row title joins the operator name with the LTE data network type.
        compose.waitForText("Lens Mobile LTE")
        compose.onNodeWithText(SafetyCopy.CELLULAR_LIMIT).assertExists()
    }

    @Test
    fun gnssListsAFixAndTheSatelliteCount() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        openAndRun("GNSS Monitor", "Start")
        // The fix is injected only after Start, once the GPS listener is registered.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.5; longitude = 13.4; accuracy = 4f })
        compose.waitForText("GNSS fix gps")
        val status = GnssStatus.Builder()
            .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f)
            .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 2, 25f, 30f, 180f, true, true, false, false, 0f, false, 0f)
            .build()
        // One GPS and one Galileo satellite in a single status should give a count of 2.
        shadowOf(locations).sendGnssStatus(status)
        compose.waitForText("2 satellites")
    }

    @Test
    fun sensorLabListsASensorEvent() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT).also { shadowOf(it).setName("Test light") }
        shadowOf(sensors).addSensor(light)
        openAndRun("Sensor Lab", "Start")
        // The single value 42 should be shown with three decimals.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(floatArrayOf(42f)).setTimestamp(1L).build())
        compose.waitForText("Test light")
        compose.onNodeWithText("\"values\":\"42.000\"", substring = true).assertExists()
    }

    @Test
    fun audioSampleStoresTheDominantFrequencyOfATone() {
        grant(Manifest.permission.RECORD_AUDIO)
        // Bin 10 of a 1024-sample read at 44.1 kHz: 10 * 44100 / 1024 = 430.66 Hz.
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    // The amplitude of 8000 stays inside Short's range, so toShort never wraps.
                    // The loop fills the whole requested buffer with ten full sine cycles per 1024
                    // samples.
                    for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (8_000 * sin(2 * PI * 10 * i / 1024)).toInt().toShort()
                    return sizeInShorts
                }
            }
        }
        openAndRun("Audio Spectrum", "Sample")
        // The row shows the exact bin frequency, 430.6640625, while the stored metadata rounds it
        // to one decimal.
        compose.waitForText("freq 430.6640625")
        compose.onNodeWithText("\"dominantHz\":430.7", substring = true).assertExists()
    }

    @Test
    fun usbSampleListsAnAttachedDevice() {
        val device = UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x0BDA, 0x2838, 0, 0, 0, "Realtek", "RTL2838UHIDIR", "1.0", arrayOf(), "00000001",
            false, false, false, false, false,
        ).build(IUsbSerialReader.Default())
        // The second argument gives the app permission for this device.
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        openAndRun("USB SDR", "Sample")
        compose.waitForText("RTL2838UHIDIR")
        // The test expects this vendor and product pair to be flagged as an SDR candidate, with
        // the SDR limit notice shown beside it.
        compose.onNodeWithText("\"rtlSdrCandidate\":true", substring = true).assertExists()
        compose.onNodeWithText(SafetyCopy.SDR_LIMIT).assertExists()
    }

    @Test
    fun savedRowIsListedAsAKnownDeviceOfItsType() {
        // Demo data gives the UWB screen a row to save. Saving should list it among the known
        // devices, with its type in parentheses.
        launchApp()
        compose.tap("Load demo data")
        compose.tap("UWB Ranging")
        compose.waitForText("Cooperating UWB prop beacon")
        compose.tap("Save")
        compose.waitForText("Cooperating UWB prop beacon (UWB)")
    }
}
