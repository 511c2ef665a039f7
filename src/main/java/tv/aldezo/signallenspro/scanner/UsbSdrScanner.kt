/*
 * Lists every attached USB device as an SDR observation and flags likely RTL-SDR receivers by
 * vendor id 0x0BDA or an RTL product name. It only reads the device list and opens no device.
 */
package tv.aldezo.signallenspro.scanner

import android.content.Context
import android.hardware.usb.UsbManager
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class UsbSdrScanner(private val context: Context) {
    fun devices(): List<SignalObservation> {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        return manager.deviceList.values.map { device ->
            val isRtlSdrLike = device.vendorId == 0x0BDA || device.productName?.contains("RTL", ignoreCase = true) == true
            SignalObservation(
                type = SignalType.SDR,
                displayName = device.productName ?: "USB device ${device.vendorId}:${device.productId}",
                rawIdHash = ObservationMappers.hashIdentifier("${device.vendorId}:${device.productId}:${device.deviceName}"),
                metadataJson = """{"vendorId":${device.vendorId},"productId":${device.productId},"rtlSdrCandidate":$isRtlSdrLike,"mode":"passive receive only"}""",
            )
        }
    }
}
