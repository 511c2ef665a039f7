/*
 * A Room row for one trigger. An id of 0 lets Room assign the key on insert, and lastFiredAt
 * starts at 0.
 */
package tv.aldezo.signallenspro.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "studio_triggers")
data class StudioTriggerEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sourceType: String,
    val sourceDeviceId: Long?,
    val threshold: Double,
    val actionType: String,
    val webhookUrl: String?,
    val cooldownMs: Long,
    val enabled: Boolean,
    val lastFiredAt: Long = 0L
)
