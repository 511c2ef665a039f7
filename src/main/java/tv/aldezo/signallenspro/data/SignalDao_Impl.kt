package tv.aldezo.signallenspro.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.Boolean
import kotlin.Double
import kotlin.Int
import kotlin.Long
import kotlin.String
import kotlin.Suppress
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SignalDao_Impl(
  __db: RoomDatabase,
) : SignalDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSignalObservationEntity: EntityInsertAdapter<SignalObservationEntity>

  private val __insertAdapterOfKnownDeviceEntity: EntityInsertAdapter<KnownDeviceEntity>

  private val __insertAdapterOfStudioTriggerEntity: EntityInsertAdapter<StudioTriggerEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSignalObservationEntity = object : EntityInsertAdapter<SignalObservationEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `signal_observations` (`id`,`type`,`timestamp`,`displayName`,`rawIdHash`,`rssi`,`frequency`,`channel`,`metadataJson`,`userLabel`,`favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SignalObservationEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindLong(3, entity.timestamp)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, entity.rawIdHash)
        val _tmpRssi: Int? = entity.rssi
        if (_tmpRssi == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpRssi.toLong())
        }
        val _tmpFrequency: Double? = entity.frequency
        if (_tmpFrequency == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpFrequency)
        }
        val _tmpChannel: Int? = entity.channel
        if (_tmpChannel == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpChannel.toLong())
        }
        statement.bindText(9, entity.metadataJson)
        val _tmpUserLabel: String? = entity.userLabel
        if (_tmpUserLabel == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpUserLabel)
        }
        val _tmp: Int = if (entity.favorite) 1 else 0
        statement.bindLong(11, _tmp.toLong())
      }
    }
    this.__insertAdapterOfKnownDeviceEntity = object : EntityInsertAdapter<KnownDeviceEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `known_devices` (`id`,`type`,`localLabel`,`hashedIdentifier`,`notes`,`createdAt`,`favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: KnownDeviceEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.localLabel)
        statement.bindText(4, entity.hashedIdentifier)
        statement.bindText(5, entity.notes)
        statement.bindLong(6, entity.createdAt)
        val _tmp: Int = if (entity.favorite) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
    this.__insertAdapterOfStudioTriggerEntity = object : EntityInsertAdapter<StudioTriggerEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `studio_triggers` (`id`,`sourceType`,`sourceDeviceId`,`threshold`,`actionType`,`webhookUrl`,`cooldownMs`,`enabled`,`lastFiredAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudioTriggerEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.sourceType)
        val _tmpSourceDeviceId: Long? = entity.sourceDeviceId
        if (_tmpSourceDeviceId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpSourceDeviceId)
        }
        statement.bindDouble(4, entity.threshold)
        statement.bindText(5, entity.actionType)
        val _tmpWebhookUrl: String? = entity.webhookUrl
        if (_tmpWebhookUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpWebhookUrl)
        }
        statement.bindLong(7, entity.cooldownMs)
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindLong(9, entity.lastFiredAt)
      }
    }
  }

  public override suspend fun insertObservation(entity: SignalObservationEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSignalObservationEntity.insertAndReturnId(_connection, entity)
    _result
  }

  public override suspend fun insertKnownDevice(entity: KnownDeviceEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfKnownDeviceEntity.insertAndReturnId(_connection, entity)
    _result
  }

  public override suspend fun insertTrigger(entity: StudioTriggerEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStudioTriggerEntity.insertAndReturnId(_connection, entity)
    _result
  }

  public override fun observations(): Flow<List<SignalObservationEntity>> {
    val _sql: String = "SELECT * FROM signal_observations ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("signal_observations")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfRawIdHash: Int = getColumnIndexOrThrow(_stmt, "rawIdHash")
        val _columnIndexOfRssi: Int = getColumnIndexOrThrow(_stmt, "rssi")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfChannel: Int = getColumnIndexOrThrow(_stmt, "channel")
        val _columnIndexOfMetadataJson: Int = getColumnIndexOrThrow(_stmt, "metadataJson")
        val _columnIndexOfUserLabel: Int = getColumnIndexOrThrow(_stmt, "userLabel")
        val _columnIndexOfFavorite: Int = getColumnIndexOrThrow(_stmt, "favorite")
        val _result: MutableList<SignalObservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SignalObservationEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpRawIdHash: String
          _tmpRawIdHash = _stmt.getText(_columnIndexOfRawIdHash)
          val _tmpRssi: Int?
          if (_stmt.isNull(_columnIndexOfRssi)) {
            _tmpRssi = null
          } else {
            _tmpRssi = _stmt.getLong(_columnIndexOfRssi).toInt()
          }
          val _tmpFrequency: Double?
          if (_stmt.isNull(_columnIndexOfFrequency)) {
            _tmpFrequency = null
          } else {
            _tmpFrequency = _stmt.getDouble(_columnIndexOfFrequency)
          }
          val _tmpChannel: Int?
          if (_stmt.isNull(_columnIndexOfChannel)) {
            _tmpChannel = null
          } else {
            _tmpChannel = _stmt.getLong(_columnIndexOfChannel).toInt()
          }
          val _tmpMetadataJson: String
          _tmpMetadataJson = _stmt.getText(_columnIndexOfMetadataJson)
          val _tmpUserLabel: String?
          if (_stmt.isNull(_columnIndexOfUserLabel)) {
            _tmpUserLabel = null
          } else {
            _tmpUserLabel = _stmt.getText(_columnIndexOfUserLabel)
          }
          val _tmpFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFavorite).toInt()
          _tmpFavorite = _tmp != 0
          _item = SignalObservationEntity(_tmpId,_tmpType,_tmpTimestamp,_tmpDisplayName,_tmpRawIdHash,_tmpRssi,_tmpFrequency,_tmpChannel,_tmpMetadataJson,_tmpUserLabel,_tmpFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun knownDevices(): Flow<List<KnownDeviceEntity>> {
    val _sql: String = "SELECT * FROM known_devices ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("known_devices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLocalLabel: Int = getColumnIndexOrThrow(_stmt, "localLabel")
        val _columnIndexOfHashedIdentifier: Int = getColumnIndexOrThrow(_stmt, "hashedIdentifier")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFavorite: Int = getColumnIndexOrThrow(_stmt, "favorite")
        val _result: MutableList<KnownDeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: KnownDeviceEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLocalLabel: String
          _tmpLocalLabel = _stmt.getText(_columnIndexOfLocalLabel)
          val _tmpHashedIdentifier: String
          _tmpHashedIdentifier = _stmt.getText(_columnIndexOfHashedIdentifier)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfFavorite).toInt()
          _tmpFavorite = _tmp != 0
          _item = KnownDeviceEntity(_tmpId,_tmpType,_tmpLocalLabel,_tmpHashedIdentifier,_tmpNotes,_tmpCreatedAt,_tmpFavorite)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun studioTriggers(): Flow<List<StudioTriggerEntity>> {
    val _sql: String = "SELECT * FROM studio_triggers ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("studio_triggers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "sourceType")
        val _columnIndexOfSourceDeviceId: Int = getColumnIndexOrThrow(_stmt, "sourceDeviceId")
        val _columnIndexOfThreshold: Int = getColumnIndexOrThrow(_stmt, "threshold")
        val _columnIndexOfActionType: Int = getColumnIndexOrThrow(_stmt, "actionType")
        val _columnIndexOfWebhookUrl: Int = getColumnIndexOrThrow(_stmt, "webhookUrl")
        val _columnIndexOfCooldownMs: Int = getColumnIndexOrThrow(_stmt, "cooldownMs")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfLastFiredAt: Int = getColumnIndexOrThrow(_stmt, "lastFiredAt")
        val _result: MutableList<StudioTriggerEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudioTriggerEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSourceDeviceId: Long?
          if (_stmt.isNull(_columnIndexOfSourceDeviceId)) {
            _tmpSourceDeviceId = null
          } else {
            _tmpSourceDeviceId = _stmt.getLong(_columnIndexOfSourceDeviceId)
          }
          val _tmpThreshold: Double
          _tmpThreshold = _stmt.getDouble(_columnIndexOfThreshold)
          val _tmpActionType: String
          _tmpActionType = _stmt.getText(_columnIndexOfActionType)
          val _tmpWebhookUrl: String?
          if (_stmt.isNull(_columnIndexOfWebhookUrl)) {
            _tmpWebhookUrl = null
          } else {
            _tmpWebhookUrl = _stmt.getText(_columnIndexOfWebhookUrl)
          }
          val _tmpCooldownMs: Long
          _tmpCooldownMs = _stmt.getLong(_columnIndexOfCooldownMs)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpLastFiredAt: Long
          _tmpLastFiredAt = _stmt.getLong(_columnIndexOfLastFiredAt)
          _item = StudioTriggerEntity(_tmpId,_tmpSourceType,_tmpSourceDeviceId,_tmpThreshold,_tmpActionType,_tmpWebhookUrl,_tmpCooldownMs,_tmpEnabled,_tmpLastFiredAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setFavorite(id: Long, favorite: Boolean) {
    val _sql: String = "UPDATE signal_observations SET favorite = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (favorite) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteObservations() {
    val _sql: String = "DELETE FROM signal_observations"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteKnownDevices() {
    val _sql: String = "DELETE FROM known_devices"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTriggers() {
    val _sql: String = "DELETE FROM studio_triggers"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
