package tv.aldezo.signallenspro.scanner

import android.content.Context
import android.net.nsd.NsdManager
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

/**
 * No network requests or service browsing happen here. The summary only confirms the NSD system
 * service resolves, and hashes its implementation class name.
 */
class CastAndNetworkDiscovery(private val context: Context) {
    fun localDiscoverySummary(): SignalObservation {
        val manager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        return SignalObservation(
            type = SignalType.CAST,
            title = "Local service discovery ready",
            identifierHash = ObservationMappers.hashIdentifier(manager.javaClass.name),
            metadata = """{"mdns":"available","cast":"Cast SDK discovery is lifecycle managed and user-selected only."}""",
        )
    }
}
