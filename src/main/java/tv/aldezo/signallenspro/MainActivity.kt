/*
 * Shows the app's Compose screen, themed, and driven by a view model built from the application's
 * shared repository.
 */
package tv.aldezo.signallenspro

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import tv.aldezo.signallenspro.ui.SignalLensApp
import tv.aldezo.signallenspro.ui.SignalLensViewModel
import tv.aldezo.signallenspro.ui.SignalLensViewModelFactory
import tv.aldezo.signallenspro.ui.theme.SignalLensTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless the manifest names SignalLensApplication as the application
        // class.
        val app = application as SignalLensApplication
        setContent {
            // viewModel returns the retained instance across recompositions and configuration
            // changes; the factory is used only when none exists yet.
            val viewModel: SignalLensViewModel = viewModel(
                factory = SignalLensViewModelFactory(app.repository),
            )
            SignalLensTheme {
                SignalLensApp(viewModel)
            }
        }
    }
}
