/*
 * Gives Context one shared preferences DataStore stored in the file signal_lens_settings. JvmName
 * puts it in SettingsStoreKt.
 */
@file:JvmName("SettingsStoreKt")

package tv.aldezo.signallenspro.data

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.signalLensDataStore: DataStore<Preferences> by preferencesDataStore(name = "signal_lens_settings")
