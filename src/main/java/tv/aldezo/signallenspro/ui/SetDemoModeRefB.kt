/*
 * Wraps setDemoMode as a Boolean-taking function; invoke casts the stored receiver to
 * SignalLensViewModel and forwards the flag unchanged.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetDemoModeRefB(
  receiver: Any,
) : FunctionReferenceImpl(
  1,
  receiver,
  SignalLensViewModel::class.java,
  "setDemoMode",
  "setDemoMode(Z)V",
  0,
),
  (Boolean) -> Any? {
  override fun invoke(enabled: Boolean) {
    (receiver as SignalLensViewModel).setDemoMode(enabled)
  }
}
