/*
 * Drives the settings, demo data, CSV export and signal atmosphere screens, then checks the
 * results either on screen or by reading the repository through stored. Settings and data writes
 * land asynchronously, so the tests poll stored inside waitUntil until a write has landed. Only
 * then do they recreate the activity or assert on stored data.
 */
package tv.aldezo.signallenspro

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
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
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Matches a toggleable node by its label, so the assertions read the switch's state, not just
     * its text.
     */
    private fun switch(label: String) = compose.onNode(isToggleable() and hasText(label))

    private fun storedNames() = compose.stored { observations.first().map { it.displayName }.toSet() }

    @Test
    fun switchesChangeTheSettingsAndSurviveARestart() {
        val scenario = launchApp()
        compose.tap("Settings")
        switch("Demo mode").assertIsOn().performClick()
        switch("Safe background mode").assertIsOff().performClick()
        switch("Beep finder").assertIsOff().performClick()
        // Beep finder is the last switch clicked. Waiting for its stored value keeps recreate from
        // running before that write lands.
        compose.waitUntil(5_000) { compose.stored { settings.first().beepFinder } }
        // Recreating rebuilds the screen from the stored settings, so the flipped states must come
        // back.
        scenario.recreate()
        switch("Demo mode").assertIsOff()
        switch("Safe background mode").assertIsOn()
        switch("Beep finder").assertIsOn()
    }

    @Test
    fun loadDemoDataStoresTheFourDemoObservations() {
        launchApp()
        compose.tap("Load demo data")
        val demo = setOf("BLE beacon A", "Studio-Router-6G", "Cooperating UWB prop beacon", "Magnetometer anomaly clue")
        // The set comparison ignores order, but exactly these four names must be stored.
        compose.waitUntil(5_000) { storedNames() == demo }
    }

    @Test
    fun deleteAllDataLeavesNothingAndResetsTheSettings() {
        launchApp()
        runBlocking {
            app.repository.addKnownDevice("BLE", "Desk beacon", "hash-1")
            app.repository.addStudioTrigger("BLE", -60.0, "beep", null)
            app.repository.setSafeBackgroundMode(true)
            app.repository.setBeepFinder(true)
        }
        compose.tap("Settings")
        compose.tap("Load demo data")
        // Demo mode is turned off so that its reset to the default, on, can be seen after the
        // delete.
        switch("Demo mode").performClick()
        compose.waitUntil(5_000) { compose.stored { observations.first().size == 4 && !settings.first().demoMode } }
        compose.tap("Delete all data")
        compose.waitUntil(5_000) {
            compose.stored {
                observations.first().isEmpty() && knownDevices.first().isEmpty() && studioTriggers.first().isEmpty() &&
                    settings.first() == AppSettings()
            }
        }
        // After the reset, the switch reads the default again.
        switch("Demo mode").assertIsOn()
    }

    @Test
    fun exportSharesTheCsvHeaderAndOneRowPerObservation() {
        val scenario = launchApp()
        runBlocking {
            app.repository.addObservation(SignalObservation(SignalType.BLE, timestamp = 5, displayName = "Tag \"A\", desk", rawIdHash = "h1", rssi = -61))
        }
        compose.tap("Settings")
        var shared = ""
        // The click repeats until the shared text holds more than two lines. A header ending in a
        // line break splits into two lines, so a third means at least one row was included.
        compose.waitUntil(5_000) {
            compose.onNodeWithText("Export CSV").performClick()
            scenario.onActivity { activity ->
                val chooser = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                @Suppress("DEPRECATION")
                val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals("text/csv", send.type)
                shared = send.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
            }
            shared.lines().size > 2
        }
        // trimEnd drops the trailing line break before splitting, so lines holds only the header
        // and the rows.
        val lines = shared.trimEnd().lines()
        // The row expected below leaves frequency, channel and user label empty because they were
        // never set, and shows favorite as false.
        assertEquals("id,type,timestamp,displayName,rawIdHash,rssi,frequency,channel,userLabel,favorite,metadataJson", lines[0])
        // Only the stored observation follows, with its display name quoted and its quote doubled.
        assertEquals(listOf("1,BLE,5,\"Tag \"\"A\"\", desk\",h1,-61,,,,false,\"{}\""), lines.drop(1))
    }

    @Test
    fun atmosphereShowsTheHeadingAndTheSelectedLayersLatestLabel() {
        val sensors = app.getSystemService(SensorManager::class.java)
        // The registered rotation-vector sensor is what lets the atmosphere screen receive heading
        // events.
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        launchApp()
        runBlocking {
            app.repository.addObservation(SignalObservation(SignalType.BLE, timestamp = 10, displayName = "Beacon X", rawIdHash = "b", rssi = -50))
            app.repository.addObservation(SignalObservation(SignalType.SENSOR, timestamp = 20, displayName = "Field Y", rawIdHash = "s"))
        }
        compose.tap("Signal atmosphere")
        // A quarter turn to the left about the vertical axis faces the phone west.
        val half = PI / 4
        val event = SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1L)
            .setValues(floatArrayOf(0f, 0f, sin(half).toFloat(), cos(half).toFloat())).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
        compose.waitForText("Heading 270°")
        // The layer shown first holds the BLE row, labelled with its RSSI.
        compose.waitForText("Latest: Beacon X (-50)")
        compose.tap("Ambient")
        // Ambient switches to the sensor row, whose RSSI was never set and shows as 0.
        compose.onNodeWithText("Latest: Field Y (0)").assertExists()
        // No node mentions the BLE row once Ambient is selected.
        assertEquals(0, compose.onAllNodesWithText("Beacon X", substring = true).fetchSemanticsNodes().size)
    }
}
