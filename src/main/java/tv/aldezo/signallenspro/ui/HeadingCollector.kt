/*
 * Copies each Float a flow emits into Compose state, so composables reading that state show the
 * newest heading.
 */
package tv.aldezo.signallenspro.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class HeadingCollector(
  private val headingState: MutableState<Float>,
) : FlowCollector<Float> {
  override suspend fun emit(value: Float) {
    headingState.value = value
  }
}
