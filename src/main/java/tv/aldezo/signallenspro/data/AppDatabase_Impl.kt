package tv.aldezo.signallenspro.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@SuppressWarnings(value = ["unchecked", "deprecation"])
public class AppDatabase_Impl : AppDatabase() {
  private val _signalDao: Lazy<SignalDao> = lazy {
    SignalDao_Impl(this)
  }
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "ffbcc942ed82f510c3f01ef6e78bf17a", "8cc3a9dd61f98e8d307f524639941fdf") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `signal_observations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `rawIdHash` TEXT NOT NULL, `rssi` INTEGER, `frequency` REAL, `channel` INTEGER, `metadataJson` TEXT NOT NULL, `userLabel` TEXT, `favorite` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `known_devices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `localLabel` TEXT NOT NULL, `hashedIdentifier` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `favorite` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `studio_triggers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sourceType` TEXT NOT NULL, `sourceDeviceId` INTEGER, `threshold` REAL NOT NULL, `actionType` TEXT NOT NULL, `webhookUrl` TEXT, `cooldownMs` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `lastFiredAt` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffbcc942ed82f510c3f01ef6e78bf17a')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `signal_observations`")
        connection.execSQL("DROP TABLE IF EXISTS `known_devices`")
        connection.execSQL("DROP TABLE IF EXISTS `studio_triggers`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSignalObservations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSignalObservations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("rawIdHash", TableInfo.Column("rawIdHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("rssi", TableInfo.Column("rssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("frequency", TableInfo.Column("frequency", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("channel", TableInfo.Column("channel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("metadataJson", TableInfo.Column("metadataJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("userLabel", TableInfo.Column("userLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSignalObservations.put("favorite", TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSignalObservations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSignalObservations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSignalObservations: TableInfo = TableInfo("signal_observations", _columnsSignalObservations, _foreignKeysSignalObservations, _indicesSignalObservations)
        val _existingSignalObservations: TableInfo = read(connection, "signal_observations")
        if (!_infoSignalObservations.equals(_existingSignalObservations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |signal_observations(tv.aldezo.signallenspro.data.SignalObservationEntity).
              | Expected:
              |""".trimMargin() + _infoSignalObservations + """
              |
              | Found:
              |""".trimMargin() + _existingSignalObservations)
        }
        val _columnsKnownDevices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsKnownDevices.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevices.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevices.put("localLabel", TableInfo.Column("localLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevices.put("hashedIdentifier", TableInfo.Column("hashedIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevices.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevices.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsKnownDevices.put("favorite", TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysKnownDevices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesKnownDevices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKnownDevices: TableInfo = TableInfo("known_devices", _columnsKnownDevices, _foreignKeysKnownDevices, _indicesKnownDevices)
        val _existingKnownDevices: TableInfo = read(connection, "known_devices")
        if (!_infoKnownDevices.equals(_existingKnownDevices)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |known_devices(tv.aldezo.signallenspro.data.KnownDeviceEntity).
              | Expected:
              |""".trimMargin() + _infoKnownDevices + """
              |
              | Found:
              |""".trimMargin() + _existingKnownDevices)
        }
        val _columnsStudioTriggers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStudioTriggers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("sourceType", TableInfo.Column("sourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("sourceDeviceId", TableInfo.Column("sourceDeviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("threshold", TableInfo.Column("threshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("actionType", TableInfo.Column("actionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("webhookUrl", TableInfo.Column("webhookUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("cooldownMs", TableInfo.Column("cooldownMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStudioTriggers.put("lastFiredAt", TableInfo.Column("lastFiredAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudioTriggers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudioTriggers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStudioTriggers: TableInfo = TableInfo("studio_triggers", _columnsStudioTriggers, _foreignKeysStudioTriggers, _indicesStudioTriggers)
        val _existingStudioTriggers: TableInfo = read(connection, "studio_triggers")
        if (!_infoStudioTriggers.equals(_existingStudioTriggers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |studio_triggers(tv.aldezo.signallenspro.data.StudioTriggerEntity).
              | Expected:
              |""".trimMargin() + _infoStudioTriggers + """
              |
              | Found:
              |""".trimMargin() + _existingStudioTriggers)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "signal_observations", "known_devices", "studio_triggers")
  }

  public override fun clearAllTables() {
    super.performClear(false, "signal_observations", "known_devices", "studio_triggers")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SignalDao::class, SignalDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun signalDao(): SignalDao = _signalDao.value
}
