/*
 * Pure numeric helpers for interpreting signal strength and sensor readings.
 */
package tv.aldezo.signallenspro.scanner

import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

object RssiMath {
    /**
     * Only changes larger than 3 count, e.g. -70 to -66 is "stronger", while -70 to -67 stays
     * "steady".
     */
    fun trend(previous: Int?, current: Int): String = when {
        previous == null -> "steady"
        current > previous + 3 -> "stronger"
        current < previous - 3 -> "weaker"
        else -> "steady"
    }
    /**
     * For example, rssi -79 with txPower -59 gives 10^(20/20) = 10 m. The result is clamped to the
     * range 0.1 to 50.
     */
    fun roughDistanceMeters(rssi:Int, txPower:Int=-59): Double = 10.0.pow((txPower-rssi)/20.0).coerceIn(0.1, 50.0)
    fun magneticMagnitude(values: FloatArray): Double = sqrt(values.sumOf { (it*it).toDouble() })
    // Barometric formula relative to standard sea-level pressure.
    fun pressureAltitudeMeters(pressureHpa: Float): Double = 44330.0 * (1.0 - (pressureHpa / 1013.25).pow(1/5.255))
    /**
     * The angle wraps into [0, 360), e.g. x=0, y=-1 gives 270.
     */
    fun headingFromXY(x: Float, y: Float): Double = (Math.toDegrees(atan2(y.toDouble(), x.toDouble())) + 360.0) % 360.0
}
