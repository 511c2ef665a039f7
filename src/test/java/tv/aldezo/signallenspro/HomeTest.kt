/*
 * Drives the home screen under Robolectric. Each test sets shadow system features, granted
 * permissions or the SDK level before launching, then finds each module card by its title and
 * status text together. The tests cover three things: how a card's status is chosen from hardware
 * and permission state, how the Grant button requests a card's permissions and flips its status
 * once the result arrives, and how the Wi-Fi card's permission needs depend on SDK_INT.
 */
package tv.aldezo.signallenspro

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import tv.aldezo.signallenspro.model.SafetyCopy
import tv.aldezo.signallenspro.scanner.CapabilityRegistry

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A card matches only when its title, its status and a click action sit on one node, so a
     * status shown on a different card cannot satisfy it. Scrolling first reaches cards below the
     * fold.
     */
    private fun card(title: String, status: String) =
        compose.onNode(hasText(title) and hasText(status) and hasClickAction()).performScrollTo()

    @Test
    fun startShowsTheNoticesAndEveryCardWithItsStatus() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        grant(Manifest.permission.RECORD_AUDIO)
        launchApp()
        compose.onNodeWithText(SafetyCopy.PASSIVE_ONLY).assertExists()
        compose.onNodeWithText(SafetyCopy.NO_PEOPLE).assertExists()
        // Each card the registry builds must be on screen with its own summary, so this check
        // follows the registry rather than a fixed list.
        CapabilityRegistry(app).moduleCards().forEach { card(it.title, it.summary) }
        // Bluetooth LE hardware is present, but BLUETOOTH_SCAN was never granted.
        card("BLE Scanner", "Permission needed")
        // The microphone feature and RECORD_AUDIO are both present.
        card("Audio Spectrum", "Available")
        // Missing hardware wins over a missing permission.
        card("UWB Ranging", "Hardware not supported")
        card("USB SDR", "Hardware not supported")
    }

    @Test
    fun grantAsksForTheCardsPermissionsAndTheCardTurnsAvailable() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val scenario = launchApp()
        // The Grant button is looked up inside the BLE card, so a Grant button on another card
        // cannot be clicked by mistake.
        compose.onNode(hasText("Grant") and hasAnyAncestor(hasText("BLE Scanner"))).performClick()
        // Robolectric records the request but returns no result, so the test grants the permission
        // and delivers the result itself, reusing the recorded request code and permission array.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN), request.requestedPermissions.toList())
            grant(Manifest.permission.BLUETOOTH_SCAN)
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        card("BLE Scanner", "Available")
    }

    @Test
    fun wifiNeedsNoNearbyDevicesPermissionBeforeAndroid13() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        // Android 12L has no NEARBY_WIFI_DEVICES, so it can never be granted there.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        // The launch comes after the SDK change, so the card is built against the older level.
        launchApp()
        card("Wi-Fi Analyzer", "Available")
    }
}
