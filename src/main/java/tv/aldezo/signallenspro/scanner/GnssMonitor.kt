/*
 * Turns location fixes and satellite status updates from the platform location service into
 * streams of GNSS observations. Each stream registers its listener or callback when collected,
 * emits one observation per update, and unregisters it when the collector cancels. Without fine
 * location permission a stream completes with no items. If registration throws a security
 * exception, the stream emits one failure observation and then completes.
 */
package tv.aldezo.signallenspro.scanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

/**
 * Covers the deprecated onStatusChanged override that the location listener still implements.
 */
@Suppress("DEPRECATION")
class GnssMonitor(private val context: Context) {
    fun locations(): Flow<SignalObservation> = callbackFlow {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Closing before returning ends the flow empty, and awaitClose is never reached
            // because nothing was registered.
            close(); return@callbackFlow
        }
        val listener = object : LocationListener {
            // The id hashes latitude, longitude and fix time, for example "12.5,-3.25,1700", so
            // two fixes at the same spot but different times get different ids.
            override fun onLocationChanged(location: Location) {
                // trySend does not suspend, so it can be called from the callback; its result is
                // ignored, so an update that cannot be delivered is dropped.
                trySend(
                    SignalObservation(
                        type = SignalType.GNSS,
                        displayName = "GNSS fix ${location.provider}",
                        rawIdHash = ObservationMappers.hashIdentifier("${location.latitude},${location.longitude},${location.time}"),
                        metadataJson = """{"accuracy":${location.accuracy},"altitude":${location.altitude},"bearing":${location.bearing},"speed":${location.speed}}""",
                    ),
                )
            }
            // Provider status and enable or disable events produce no observation.
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            override fun onProviderEnabled(provider: String) = Unit
            override fun onProviderDisabled(provider: String) = Unit
        }
        try {
            // Asks the GPS provider for fixes at most every 2000 ms; a 0 m minimum distance means
            // no distance filter applies.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0f, listener)
        } catch (error: SecurityException) {
            trySend(
                SignalObservation(
                    type = SignalType.GNSS,
                    displayName = "GNSS blocked by Android permission",
                    rawIdHash = "gnss-security-exception",
                    metadataJson = """{"safeFailure":true,"reason":"${error.javaClass.simpleName}"}""",
                ),
            )
            // The channel is closed after the failure observation, but the awaitClose block below
            // still runs.
            close()
        }
        // runCatching ignores any error from removing the listener, including when registration
        // had failed.
        awaitClose { runCatching { manager.removeUpdates(listener) } }
    }

    fun satellites(): Flow<SignalObservation> = callbackFlow {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            close(); return@callbackFlow
        }
        val callback = object : GnssStatus.Callback() {
            // The id hashes the current wall-clock time, so each status update gets its own id
            // even when the satellite count is unchanged.
            override fun onSatelliteStatusChanged(status: GnssStatus) {
                trySend(
                    SignalObservation(
                        type = SignalType.GNSS,
                        displayName = "${status.satelliteCount} satellites",
                        rawIdHash = ObservationMappers.hashIdentifier("gnss-${System.currentTimeMillis()}"),
                        metadataJson = """{"satellites":${status.satelliteCount},"constellations":"${status.constellations()}"}""",
                    ),
                )
            }
        }
        try {
            // Satellite callbacks are delivered on the context's main executor.
            manager.registerGnssStatusCallback(context.mainExecutor, callback)
        } catch (error: SecurityException) {
            trySend(
                SignalObservation(
                    type = SignalType.GNSS,
                    displayName = "GNSS satellite status permission needed",
                    rawIdHash = "gnss-status-security-exception",
                    metadataJson = """{"safeFailure":true,"reason":"${error.javaClass.simpleName}"}""",
                ),
            )
            close()
        }
        awaitClose { runCatching { manager.unregisterGnssStatusCallback(callback) } }
    }

    /**
     * Collects each satellite's constellation type and removes repeats while keeping first-seen
     * order. Types 1, 1, 3 give "1,3", and zero satellites give an empty string.
     */
    private fun GnssStatus.constellations(): String = (0 until satelliteCount).map { getConstellationType(it) }.toSet().joinToString(",")
}
