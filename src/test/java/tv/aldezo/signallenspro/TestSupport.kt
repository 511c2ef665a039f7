package tv.aldezo.signallenspro

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import tv.aldezo.signallenspro.data.SignalRepository

val app: SignalLensApplication get() = ApplicationProvider.getApplicationContext()

fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

/**
 * DataStore keeps one instance per process, so settings written by an earlier test would leak:
 * the app's own delete resets them before MainActivity starts, as a user would find it. That
 * instance runs each edit on its caller's thread, so a test whose view model writes settings waits
 * until they are stored: an edit left for a finished test's main looper would block every later one.
 */
fun launchApp(): ActivityScenario<MainActivity> {
    runBlocking { app.repository.deleteAllData() }
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Taps the node with this text and lets the app settle, as the next step reads the app's shadows directly. */
fun ComposeTestRule.tap(text: String) {
    onNodeWithText(text).performScrollTo().performClick()
    waitForIdle()
}

/** Reads the stored data once the main looper has run the view model's writes, as a plain wait does not under Robolectric. */
fun <T> ComposeTestRule.stored(read: suspend SignalRepository.() -> T): T {
    waitForIdle()
    return runBlocking { app.repository.read() }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(5_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
