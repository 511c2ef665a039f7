/*
 * Builds the view model with the repository passed in, because the default ViewModel factory
 * cannot supply constructor arguments.
 */
package tv.aldezo.signallenspro.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import tv.aldezo.signallenspro.data.SignalRepository

class SignalLensViewModelFactory(private val repository: SignalRepository) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because create ignores modelClass and always returns a
     * SignalLensViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SignalLensViewModel(repository) as T
}
