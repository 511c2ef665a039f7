/*
 * Gives Room access to observations, known devices and studio triggers. Each table has a Flow
 * query that re-emits when the table changes, a REPLACE insert that returns the row id, and a
 * delete-all. Observations can also have their favorite flag changed by id.
 */
package tv.aldezo.signallenspro.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface SignalDao {
    /**
     * Newest observations come first.
     */
    @Query("SELECT * FROM signal_observations ORDER BY timestamp DESC")
    fun observations(): Flow<List<SignalObservationEntity>>

    /**
     * If the entity's id already exists, REPLACE overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertObservation(entity: SignalObservationEntity): Long

    /**
     * If no row has this id, nothing changes and no error is raised.
     */
    @Query("UPDATE signal_observations SET favorite = :favorite WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean)

    @Query("DELETE FROM signal_observations")
    suspend fun deleteObservations()

    @Query("SELECT * FROM known_devices ORDER BY createdAt DESC")
    fun knownDevices(): Flow<List<KnownDeviceEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertKnownDevice(entity: KnownDeviceEntity): Long

    @Query("DELETE FROM known_devices")
    suspend fun deleteKnownDevices()

    /**
     * Rows with the highest id come first.
     */
    @Query("SELECT * FROM studio_triggers ORDER BY id DESC")
    fun studioTriggers(): Flow<List<StudioTriggerEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrigger(entity: StudioTriggerEntity): Long

    @Query("DELETE FROM studio_triggers")
    suspend fun deleteTriggers()
}
