/*
 * Holds a receiver and, when invoked with no arguments, casts it to SignalLensViewModel and runs
 * deleteAllData on it.
 */
package tv.aldezo.signallenspro.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DeleteAllDataRefB(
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
