/*
 * Room entity for one known_devices row; favorite is stored as an INTEGER column.
 */
package tv.aldezo.signallenspro.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "known_devices")
data class KnownDeviceEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: String,
    val localLabel: String,
    val hashedIdentifier: String,
    val notes: String,
    val createdAt: Long,
    val favorite: Boolean = false
)
