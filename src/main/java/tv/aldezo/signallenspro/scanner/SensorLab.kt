/*
 * Exposes the phone's hardware sensors as a stream of SignalObservation values and turns raw
 * magnetometer and accelerometer readings into a compass bearing. While the stream is collected,
 * sensorStream keeps one shared listener registered on each available sensor of seven types, and
 * it unregisters the listener when collection ends. compassHeading holds no state.
 */
package tv.aldezo.signallenspro.scanner

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class SensorLab(private val context: Context) {
    fun sensorStream(): Flow<SignalObservation> = callbackFlow {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val types = listOf(
            Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_PRESSURE,
            Sensor.TYPE_AMBIENT_TEMPERATURE,
            Sensor.TYPE_PROXIMITY,
            Sensor.TYPE_LIGHT,
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_GYROSCOPE,
        )
        // Sensor types the device lacks yield null and are dropped; if none remain, the flow stays
        // open but never emits.
        val sensors = types.mapNotNull { manager.getDefaultSensor(it) }
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // Locale.ROOT keeps a dot as the decimal point, so the comma separator stays
                // unambiguous; for example, readings 1.0 and -9.81 become 1.000,-9.810.
                val values = event.values.joinToString(",") { "%.3f".format(Locale.ROOT, it) }
                // trySend does not suspend inside the sensor callback, so a reading the channel
                // cannot accept is lost.
                trySend(
                    SignalObservation(
                        type = SignalType.SENSOR,
                        displayName = event.sensor.name,
                        rawIdHash = ObservationMappers.hashIdentifier(event.sensor.name),
                        metadataJson = """{"type":${event.sensor.type},"values":"$values","unit":"${event.sensor.stringType}"}""",
                    ),
                )
            }
            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
        }
        sensors.forEach { sensor ->
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        // A single unregister call detaches the listener from every sensor at once when the
        // collector cancels.
        awaitClose { manager.unregisterListener(listener) }
    }

    fun compassHeading(magnetometer: FloatArray, accelerometer: FloatArray): Float {
        val rotation = FloatArray(9)
        val inclination = FloatArray(9)
        SensorManager.getRotationMatrix(rotation, inclination, accelerometer, magnetometer)
        val orientation = FloatArray(3)
        SensorManager.getOrientation(rotation, orientation)
        // Azimuth arrives in radians from -pi to pi, so adding 360 before the modulo gives 0 to
        // under 360; for example, -90 becomes 270.
        return ((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat()
    }
}
