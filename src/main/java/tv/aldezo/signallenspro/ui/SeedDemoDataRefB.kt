/*
 * Keeps a receiver and exposes seedDemoData as a zero-arity function value; the receiver must be a
 * SignalLensViewModel.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SeedDemoDataRefB(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  SignalLensViewModel::class.java,
  "seedDemoData",
  "seedDemoData()V",
  0,
),
  () -> Any? {
  override fun invoke() {
    (receiver as SignalLensViewModel).seedDemoData()
  }
}
