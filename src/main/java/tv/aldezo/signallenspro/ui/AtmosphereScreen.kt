/*
 * Collects compass headings into a float state for as long as the screen is shown, and turns the
 * stored observations into chart points for the chosen layer. Heading samples and layer taps both
 * recompose the screen, but the points are rebuilt only when the observation list or the layer
 * changes. The Canvas then scales those points so that the oldest and newest times span its width
 * and the lowest and highest RSSI span its height.
 */
package tv.aldezo.signallenspro.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import tv.aldezo.signallenspro.model.SignalType
import tv.aldezo.signallenspro.scanner.HeadingTracker

/**
 * Each layer lists SignalType values, and an observation belongs to a layer when its type string
 * equals the name of one of them. The first layer is the starting selection.
 */
private val layers = listOf(
    SignalLayer("radio", "Radio", setOf(SignalType.BLE, SignalType.WIFI, SignalType.NFC, SignalType.UWB, SignalType.CAST), "Nearby radios and local networks."),
    SignalLayer("network", "Networks", setOf(SignalType.CELLULAR, SignalType.GNSS, SignalType.SDR), "Phone network, satellites and USB receivers."),
    SignalLayer("ambient", "Ambient", setOf(SignalType.SENSOR, SignalType.AUDIO, SignalType.STUDIO), "Motion, field, light and sound."),
)

/**
 * The live compass heading, one selectable signal layer and a chart of that layer's stored
 * observations by time and RSSI.
 */
@Composable
internal fun AtmosphereScreen(state: SignalLensUiState) {
    val context = LocalContext.current
    val heading = remember { mutableFloatStateOf(0f) }
    // Keyed on Unit, so the collection starts once when the screen enters composition and is
    // cancelled when it leaves. HeadingCollector receives the state holder itself, not its current
    // value.
    LaunchedEffect(Unit) { HeadingTracker(context).headings().collect(HeadingCollector(heading)) }
    // Kept with remember and not saved, so the selection goes back to the first layer each time
    // the screen is opened again.
    var selected by remember { mutableStateOf(layers.first()) }
    Text("Signal atmosphere", style = MaterialTheme.typography.headlineSmall)
    Text("Heading ${heading.floatValue.roundToInt()}°")
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        layers.forEach { layer ->
            FilterChip(selected = layer == selected, onClick = { selected = layer }, label = { Text(layer.title) })
        }
    }
    Text(selected.caption)
    // Each heading sample recomposes this screen, so the points are kept until the data or layer changes.
    val points = remember(state.observations, selected) {
        // Observation types are stored as strings, so the layer's enum values are compared by
        // name.
        val names = selected.types.map { it.name }
        // A missing RSSI is plotted as 0. Sorting by time lets the drawing take the time range
        // from the first and last points and join the points in order.
        state.observations.filter { it.type in names }
            .map { ChartPoint(timestamp = it.timestamp, value = (it.rssi ?: 0).toFloat(), label = it.displayName) }
            .sortedBy { it.timestamp }
    }
    val lineColor = MaterialTheme.colorScheme.primary
    Canvas(modifier = Modifier.fillMaxWidth().height(160.dp)) {
        // With no points nothing is drawn, and the text below shows the empty message.
        if (points.isEmpty()) return@Canvas
        val minTime = points.first().timestamp
        // The span is at least 1 so that a single point, or points sharing one timestamp, do not
        // divide by zero; a lone point lands at x = 0.
        val timeSpan = (points.last().timestamp - minTime).coerceAtLeast(1L)
        val minValue = points.minOf { it.value }
        // The height is inverted so stronger signals sit higher. For example, with values -70 and
        // -50 the span is 20, so -50 is drawn at the top and -70 at the bottom.
        val valueSpan = (points.maxOf { it.value } - minValue).coerceAtLeast(1f)
        val offsets = points.map {
            Offset(
                x = size.width * (it.timestamp - minTime) / timeSpan,
                y = size.height * (1f - (it.value - minValue) / valueSpan),
            )
        }
        // Joins each point to the next one, which gives one segment fewer than there are points.
        offsets.zipWithNext { a, b -> drawLine(lineColor, a, b, strokeWidth = 3f) }
        offsets.forEach { drawCircle(lineColor, radius = 6f, center = it) }
    }
    // After sorting, the last point is the one with the newest timestamp.
    Text(points.lastOrNull()?.let { "Latest: ${it.label} (${it.value.roundToInt()})" } ?: "No observations in this layer yet.")
}
