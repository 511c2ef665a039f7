/*
 * Holds one chart sample: a timestamp, a float value and its label.
 */
package tv.aldezo.signallenspro.ui

internal data class ChartPoint(
    val timestamp: Long,
    val value: Float,
    val label: String,
)
