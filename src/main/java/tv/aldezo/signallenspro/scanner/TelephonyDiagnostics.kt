/*
 * Builds a single cellular observation from the carrier name and the current data network type.
 * When Android refuses access with a SecurityException, it returns a fixed placeholder observation
 * instead.
 */
package tv.aldezo.signallenspro.scanner

import android.content.Context
import android.telephony.TelephonyManager
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class TelephonyDiagnostics(private val context: Context) {
    fun currentObservation(): SignalObservation {
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // This read needs phone-state permission and throws SecurityException without it.
            val networkType = manager.dataNetworkType.networkTypeName()
            val carrier = manager.networkOperatorName.takeIf { it.isNotBlank() } ?: "Unknown carrier"
            SignalObservation(
                type = SignalType.CELLULAR,
                displayName = "$carrier $networkType",
                rawIdHash = ObservationMappers.hashIdentifier(manager.networkOperator + "-" + networkType),
                metadataJson = """{"networkType":"$networkType","carrier":"$carrier","note":"Basic public telephony diagnostics only."}""",
            )
        } catch (error: SecurityException) {
            SignalObservation(
                type = SignalType.CELLULAR,
                displayName = "Cellular diagnostics permission needed",
                rawIdHash = "cellular-permission-needed",
                metadataJson = """{"permission":"READ_PHONE_STATE","safeFailure":true,"reason":"${error.javaClass.simpleName}"}""",
            )
        }
    }

    private fun Int.networkTypeName(): String = when (this) {
        TelephonyManager.NETWORK_TYPE_LTE -> "LTE"
        TelephonyManager.NETWORK_TYPE_NR -> "5G NR"
        TelephonyManager.NETWORK_TYPE_UMTS -> "UMTS"
        TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE"
        TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS"
        // Both HSPA variants share one label and therefore one hash, and any unlisted code n
        // becomes type-n.
        TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP -> "HSPA"
        else -> "type-$this"
    }
}
