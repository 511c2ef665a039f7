/*
 * Describes a scanned NFC tag as an NFC SignalObservation. The observation lists the tag's
 * technologies, summarises the cached NDEF records, records whether the tag is writable, and
 * hashes the tag ID.
 */
package tv.aldezo.signallenspro.scanner

import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class NfcReader {
    fun describeTag(tag: Tag): SignalObservation {
        // Keeps only short class names, e.g. "android.nfc.tech.NfcA" becomes "NfcA".
        val techs = tag.techList.joinToString(",") { it.substringAfterLast('.') }
        val ndef = Ndef.get(tag)
        // Uses the message cached at discovery. A tag without Ndef support or without a cached
        // message gives "no readable NDEF".
        val message = ndef?.cachedNdefMessage?.records?.joinToString(";") { record ->
            when (record.tnf) {
                NdefRecord.TNF_WELL_KNOWN -> "well-known:${record.type.decodeToString()}"
                NdefRecord.TNF_MIME_MEDIA -> "mime:${record.type.decodeToString()}"
                /**
                 * Only the record kind is given for absolute URIs, not the URI itself.
                 */
                NdefRecord.TNF_ABSOLUTE_URI -> "uri"
                else -> "tnf:${record.tnf}"
            }
        } ?: "no readable NDEF"
        return SignalObservation(SignalType.NFC, displayName = "NFC tag",
            rawIdHash = ObservationMappers.hashIdentifier(tag.id.joinToString(":") { "%02x".format(it) }),
            metadataJson = """{"tech":"$techs","ndef":"$message","writable":${ndef?.isWritable ?: false}}""")
    }
}
