/*
 * Adapts the view model's safe background mode setter into a plain function value.
 */
package tv.aldezo.signallenspro.ui

private class SafeBackgroundModeSetter(private val viewModel: SignalLensViewModel) : (Boolean) -> Unit { override fun invoke(enabled: Boolean) = viewModel.setSafeBackgroundMode(enabled) }
