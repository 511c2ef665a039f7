/*
 * Wraps SignalLensViewModel.deleteAllData as a no-argument function bound to one receiver; invoke
 * casts that receiver and calls it.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeleteAllDataRefA(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  SignalLensViewModel::class.java,
  "deleteAllData",
  "deleteAllData()V",
  0,
),
  () -> Any? {
  override fun invoke() {
    (receiver as SignalLensViewModel).deleteAllData()
  }
}
