/*
 * Room row for one captured signal. rssi, frequency and channel are nullable, so a row may lack
 * any of them.
 */
package tv.aldezo.signallenspro.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "signal_observations")
data class SignalObservationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: String,
    val timestamp: Long,
    val displayName: String,
    val rawIdHash: String,
    val rssi: Int?,
    val frequency: Double?,
    val channel: Int?,
    val metadataJson: String,
    val userLabel: String?,
    val favorite: Boolean
)
