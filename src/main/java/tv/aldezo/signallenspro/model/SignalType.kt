/*
 * Enumerates the signal sources that observations and module entries are tagged with.
 */
package tv.aldezo.signallenspro.model

enum class SignalType { BLE, WIFI, NFC, UWB, CELLULAR, GNSS, SENSOR, AUDIO, SDR, CAST, STUDIO }
