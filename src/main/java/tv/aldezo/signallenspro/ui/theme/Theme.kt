/*
 * Defines one fixed dark color scheme and wraps content in MaterialTheme with it. Screens inside
 * therefore get this palette whether the system is in light or dark mode.
 */
package tv.aldezo.signallenspro.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colors not set here, such as onTertiary or onError, keep the darkColorScheme defaults.
 */
private val SignalDark = darkColorScheme(
    primary = Color(0xFF38E18E),
    onPrimary = Color(0xFF03100A),
    secondary = Color(0xFFF0C85A),
    onSecondary = Color(0xFF1B1300),
    tertiary = Color(0xFF65D7FF),
    background = Color(0xFF071011),
    onBackground = Color(0xFFE7F4F1),
    surface = Color(0xFF0D191A),
    onSurface = Color(0xFFE7F4F1),
    surfaceVariant = Color(0xFF172426),
    onSurfaceVariant = Color(0xFFB7CBC7),
    error = Color(0xFFFF5C63),
)

@Composable
fun SignalLensTheme(content: @Composable () -> Unit) {
    // Typography is read from the current MaterialTheme, so the enclosing theme's typography, or
    // the default, passes through unchanged.
    MaterialTheme(colorScheme = SignalDark, typography = MaterialTheme.typography, content = content)
}
