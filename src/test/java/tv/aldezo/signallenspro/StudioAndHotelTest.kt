/*
 * Covers the studio trigger form and the hotel room checklist. The form test adds one trigger
 * through labelled text fields, then checks that a non-numeric threshold is refused without a
 * second trigger being added. The hotel test seeds Wi-Fi, a magnetometer and a USB device in the
 * shadows and runs the room scan until each source has a row. It then stops the scan and deletes
 * all data.
 */
package tv.aldezo.signallenspro

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import tv.aldezo.signallenspro.data.AppSettings
import tv.aldezo.signallenspro.model.SafetyCopy

@RunWith(RobolectricTestRunner::class)
class StudioAndHotelTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Picks the editable node with this label and replaces all of its text, so earlier input does
     * not remain.
     */
    private fun field(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    @Test
    fun studioFormAddsAValidTriggerAndRefusesAThresholdThatIsNoNumber() {
        launchApp()
        compose.tap("Studio Beacon Mode")
        field("Threshold", "-70")
        field("Webhook URL (optional)", "https://hooks.test/lights")
        compose.tap("Add")
        // -70 is shown as -70.0, and the cooldown is the 1500 ms default.
        val listed = "BLE at -70.0 → webhook · enabled · cooldown 1500 ms · https://hooks.test/lights"
        compose.waitForText(listed)
        field("Threshold", "abc")
        compose.tap("Add")
        compose.onNodeWithText("Threshold must be a number.").assertExists()
        // Settling first means a wrongly added second trigger would already be on screen when the
        // rows are counted.
        compose.waitForIdle()
        assertEquals(1, compose.onAllNodesWithText("BLE at", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    @Suppress("DEPRECATION")
    fun hotelScanStoresWhatTheRoomShowsUntilStopped() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val network = ScanResult().apply {
            SSID = "HotelNet"
            BSSID = "aa:aa:aa:aa:aa:09"; frequency = 5180; level = -40; capabilities = ""
        }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(network))
        val sensors = app.getSystemService(SensorManager::class.java)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also { shadowOf(it).setName("Room magnetometer") }
        shadowOf(sensors).addSensor(magnetometer)
        // With null manufacturer and product names, the test expects the row to be named from
        // vendor 1 and product 2.
        val device = UsbDevice.Builder("/dev/bus/usb/001/003", 1, 2, 0, 0, 0, null, null, "1.0", arrayOf(), "2", false, false, false, false, false)
            .build(IUsbSerialReader.Default())
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        launchApp()
        // A setting off its default lets the end see the delete's reset land.
        runBlocking { app.repository.setBeepFinder(true) }
        compose.tap("Hotel Room Privacy Checklist")
        compose.onNodeWithText(SafetyCopy.HOTEL_LIMIT).assertExists()
        compose.tap("Start")
        compose.waitForText("Sampling Wi-Fi, cellular, audio spectrum, USB, and local discovery.")
        // The magnetometer event is sent after Start, once the scan has registered its listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(floatArrayOf(20f, 5f, -40f)).setTimestamp(1L).build())
        compose.waitForText("HotelNet")
        compose.waitForText("Room magnetometer")
        compose.waitForText("USB device 1:2")
        // Without BLUETOOTH_SCAN the room scan's BLE stream stores its placeholder.
        compose.waitForText("Bluetooth scan permission needed")
        compose.tap("Stop")
        // After Stop, the screen shows the stopped status.
        compose.onNodeWithText("Stopped.").assertExists()
        compose.tap("Delete all data")
        // Waits for an empty observation table and default settings, the beep finder included.
        compose.waitUntil(5_000) { compose.stored { observations.first().isEmpty() && settings.first() == AppSettings() } }
    }
}
