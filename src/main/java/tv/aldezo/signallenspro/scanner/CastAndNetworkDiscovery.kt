/*
 * Builds a single cast-type observation reporting local service discovery as ready. It fetches the
 * platform's network service discovery manager but starts no discovery.
 */
package tv.aldezo.signallenspro.scanner

import android.content.Context
import android.net.nsd.NsdManager
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class CastAndNetworkDiscovery(private val context: Context) {
    fun localDiscoverySummary(): SignalObservation {
        // Only the manager's class name is used; it is hashed into the id, so every call yields
        // the same id.
        val manager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        return SignalObservation(
            type = SignalType.CAST,
            displayName = "Local service discovery ready",
            rawIdHash = ObservationMappers.hashIdentifier(manager.javaClass.name),
            metadataJson = """{"mdns":"available","cast":"Cast SDK discovery is lifecycle managed and user-selected only."}""",
        )
    }
}
