/*
 * Turns device motion sensors into a stream of compass headings in degrees within [0, 360). Each
 * collection of headings() looks up the sensors, registers one listener, and unregisters it when
 * the collector cancels. A rotation vector sensor, when present, gives a heading on every event.
 * Without it, the latest accelerometer and magnetometer readings are kept in shared local
 * variables and combined once both have arrived. If neither route is possible, the flow completes
 * without emitting.
 */
package tv.aldezo.signallenspro.scanner

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow

class HeadingTracker(private val context: Context) {
    fun headings(): Flow<Float> = callbackFlow {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotation = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val geomagnetic = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // A heading needs either the fused sensor or both raw sensors together.
        if (rotation == null && (accelerometer == null || geomagnetic == null)) {
            // Closing the channel first lets the block return without reaching awaitClose.
            close(); return@callbackFlow
        }
        // Latest raw readings, written by separate events and read together; each stays null until
        // its first event.
        var gravity: FloatArray? = null
        var magnetic: FloatArray? = null
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val rotationMatrix = FloatArray(9); val orientation = FloatArray(3)
                when (event.sensor.type) {
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                        SensorManager.getOrientation(rotationMatrix, orientation)
                        // Azimuth in radians becomes degrees and wraps into [0, 360), e.g. -90°
                        // gives 270. trySend does not suspend, so an emission that does not fit is
                        // not delivered.
                        trySend(((Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0).toFloat())
                        // The shared raw-reading path below is skipped for fused events.
                        return
                    }
                    // The values are copied so later events cannot overwrite the stored reading.
                    Sensor.TYPE_ACCELEROMETER -> gravity = event.values.clone()
                    Sensor.TYPE_MAGNETIC_FIELD -> magnetic = event.values.clone()
                }
                val accel = gravity; val mag = magnetic
                // getRotationMatrix returns false when the readings cannot give a valid matrix,
                // and then nothing is sent.
                if (accel != null && mag != null && SensorManager.getRotationMatrix(rotationMatrix, FloatArray(9), accel, mag)) {
                    SensorManager.getOrientation(rotationMatrix, orientation)
                    trySend(((Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0).toFloat())
                }
            }
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        // Prefer the fused rotation vector; otherwise combine accelerometer and magnetometer readings.
        if (rotation != null) manager.registerListener(listener, rotation, SensorManager.SENSOR_DELAY_GAME)
        else {
            manager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI)
            manager.registerListener(listener, geomagnetic, SensorManager.SENSOR_DELAY_UI)
        }
        // Keeps the flow open until cancellation, then detaches the listener from every sensor it
        // was registered on.
        awaitClose { manager.unregisterListener(listener) }
    }
}
