/*
 * Holds the app-wide database, settings store and repository, each created lazily on first access
 * and then reused for the life of the process.
 */
package tv.aldezo.signallenspro

import android.app.Application
import tv.aldezo.signallenspro.data.AppDatabase
import tv.aldezo.signallenspro.data.SettingsStore
import tv.aldezo.signallenspro.data.SignalRepository

class SignalLensApplication : Application() {
    val database: AppDatabase by lazy { AppDatabase.create(this) }
    val settingsStore: SettingsStore by lazy { SettingsStore(this) }
    /**
     * Reading this first also creates the database and settings store it depends on.
     */
    val repository: SignalRepository by lazy {
        SignalRepository(
            database,
            settingsStore,
        )
    }
}
