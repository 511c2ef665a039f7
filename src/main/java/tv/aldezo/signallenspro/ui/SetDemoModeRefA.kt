/*
 * Binds SignalLensViewModel.setDemoMode as a one-argument function of arity 1, passing the
 * caller's Boolean straight through to the view model.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetDemoModeRefA(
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
  /**
   * Throws ClassCastException if the receiver given at construction is not a SignalLensViewModel.
   */
  override fun invoke(enabled: Boolean) {
    (receiver as SignalLensViewModel).setDemoMode(enabled)
  }
}
