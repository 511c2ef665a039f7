/*
 * Binds SignalLensViewModel.setSafeBackgroundMode to a receiver as a one-Boolean function; each
 * invoke casts the receiver and forwards the flag to it.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetSafeBackgroundModeRef(
  receiver: Any,
) : FunctionReferenceImpl(
  1,
  receiver,
  SignalLensViewModel::class.java,
  "setSafeBackgroundMode",
  "setSafeBackgroundMode(Z)V",
  0,
),
  (Boolean) -> Any? {
  override fun invoke(enabled: Boolean) {
    (receiver as SignalLensViewModel).setSafeBackgroundMode(enabled)
  }
}
