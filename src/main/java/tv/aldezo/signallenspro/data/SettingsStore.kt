/*
 * Keeps three boolean settings in a preferences DataStore and exposes them as one Flow of
 * AppSettings. Each setter edits a single key, and the flow emits a new snapshot after any key
 * changes.
 */
package tv.aldezo.signallenspro.data

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingsStore(private val context: Context) {

    /**
     * These strings are the stored key names, so renaming one loses values already saved under the
     * old name.
     */
    private val demoModeKey = booleanPreferencesKey("demo_mode")
    private val safeBackgroundKey = booleanPreferencesKey("safe_background_mode")
    private val beepFinderKey = booleanPreferencesKey("beep_finder")

    /**
     * Unset keys fall back to defaults, so a fresh install reads AppSettings(true, false, false).
     * The arguments are positional and must follow the constructor's order.
     */
    val settings: Flow<AppSettings> = context.signalLensDataStore.data.map { preferences ->
        AppSettings(
            preferences[demoModeKey] ?: true,
            preferences[safeBackgroundKey] ?: false,
            preferences[beepFinderKey] ?: false
        )
    }

    /**
     * edit applies the change atomically and suspends until it is written.
     */
    suspend fun setDemoMode(enabled: Boolean) {
        context.signalLensDataStore.edit { it[demoModeKey] = enabled }
    }

    suspend fun setSafeBackgroundMode(enabled: Boolean) {
        context.signalLensDataStore.edit { it[safeBackgroundKey] = enabled }
    }

    suspend fun setBeepFinder(enabled: Boolean) {
        context.signalLensDataStore.edit { it[beepFinderKey] = enabled }
    }
}
