/*
 * Captures one short burst of microphone audio and reports its dominant frequency as an audio
 * SignalObservation. sampleSpectrum checks the record permission, opens an AudioRecord, reads up
 * to 1024 16-bit mono samples at 44.1 kHz, and hands them to dominantFrequency. The recorder is
 * released in a finally block whether or not reading succeeds. A denied permission or a
 * SecurityException produces a placeholder observation instead of a thrown error.
 */
package tv.aldezo.signallenspro.scanner

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import tv.aldezo.signallenspro.model.SignalObservation
import tv.aldezo.signallenspro.model.SignalType

class AudioSpectrumAnalyzer(private val context: Context) {
    @SuppressLint("MissingPermission")
    fun sampleSpectrum(): SignalObservation {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return SignalObservation(SignalType.AUDIO, displayName = "Microphone permission needed", rawIdHash = "audio-permission")
        }
        val sampleRate = 44_100
        // getMinBufferSize returns a negative error code on failure, so the floor of 2048 bytes
        // also replaces any error value with a usable size.
        val min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(2048)
        val audioRecord = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, min)
        } catch (error: SecurityException) {
            return SignalObservation(SignalType.AUDIO, displayName = "Microphone permission blocked", rawIdHash = "audio-security-exception", metadataJson = "{\"safeFailure\":true,\"reason\":\"${error::class.java.simpleName}\"}")
        }
        return try {
            val buffer = ShortArray(1024)
            audioRecord.startRecording()
            // A negative error code from read is clamped to 0, so take(0) yields an empty list and
            // dominantFrequency returns 0.0.
            val read = audioRecord.read(buffer, 0, buffer.size).coerceAtLeast(0)
            val peak = dominantFrequency(buffer.take(read), sampleRate)
            SignalObservation(SignalType.AUDIO, displayName = "Audio spectrum", rawIdHash = ObservationMappers.hashIdentifier("audio-${System.currentTimeMillis()}"), frequency = peak,
                metadataJson = "{\"dominantHz\":${"%.1f".format(Locale.ROOT, peak)},\"savedAudio\":false}")
        } finally {
            // stop can throw if recording never started; wrapping it keeps release on the next
            // line reachable.
            runCatching { audioRecord.stop() }
            audioRecord.release()
        }
    }

    // Naive DFT over the samples; returns the frequency of the strongest bin, skipping the DC bin.
    fun dominantFrequency(samples: List<Short>, sampleRate: Int): Double {
        if (samples.isEmpty()) return 0.0
        val n = samples.size
        var bestBin = 0
        var bestPower = 0.0
        // Bins run from 1 to just below n/2 (the Nyquist limit); with n = 1024 each bin spans
        // 44100 / 1024 ≈ 43.07 Hz.
        for (k in 1 until n / 2) {
            var re = 0.0
            var im = 0.0
            samples.forEachIndexed { i, sample ->
                val angle = 2.0 * PI * k * i / n
                re += sample * cos(angle)
                im -= sample * sin(angle)
            }
            val power = re.pow(2) + im.pow(2)
            // Strict comparison keeps the lowest bin on ties; silent input leaves bestBin at 0, so
            // the result is 0.0 Hz.
            if (power > bestPower) {
                bestPower = power
                bestBin = k
            }
        }
        // Example: bin 10 with n = 1024 at 44100 Hz gives 10 * 44100 / 1024 ≈ 430.7 Hz.
        return bestBin.toDouble() * sampleRate / n
    }
}
