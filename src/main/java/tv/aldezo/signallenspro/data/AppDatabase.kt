package tv.aldezo.signallenspro.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Version 1 of the schema that AppDatabase_Impl creates and validates; Room finds that class by
 * name when the builder runs.
 */
@Database(
    entities = [SignalObservationEntity::class, KnownDeviceEntity::class, StudioTriggerEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun signalDao(): SignalDao

    companion object {
        fun create(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "signal_lens.db").build()
    }
}
