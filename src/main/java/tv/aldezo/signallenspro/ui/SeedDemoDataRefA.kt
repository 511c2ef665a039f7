/*
 * Binds SignalLensViewModel.seedDemoData to a receiver as a no-argument function; each invoke
 * casts the receiver and calls it.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SeedDemoDataRefA(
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
