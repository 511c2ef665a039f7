/*
 * Binds three toggle rows to flags in the UI state, where each change goes through the view model
 * and shows up only after the state updates. Two buttons load demo data or delete everything, and
 * a third shares the current CSV export through the system chooser.
 */
package tv.aldezo.signallenspro.ui

import android.content.Intent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role

@Composable
internal fun SettingsScreen(state: SignalLensUiState, viewModel: SignalLensViewModel) {
    val context = LocalContext.current
    // Collected while the screen shows, so the export always holds the stored observations.
    val csv by viewModel.exportCsv.collectAsState()
    Text("Settings", style = MaterialTheme.typography.headlineSmall)
    // The switch shows the value from state, so a toggle appears only after the view model
    // publishes the new flag.
    SettingSwitch("Demo mode", state.demoMode, SetDemoModeRefA(viewModel)::invoke)
    SettingSwitch("Safe background mode", state.safeBackgroundMode, SetSafeBackgroundModeRef(viewModel)::invoke)
    SettingSwitch("Beep finder", state.beepFinder, viewModel::setBeepFinder)
    Button(onClick = SeedDemoDataRefA(viewModel)::invoke) { Text("Load demo data") }
    Button(onClick = DeleteAllDataRefA(viewModel)::invoke) { Text("Delete all data") }
    // The whole CSV is sent as plain text in EXTRA_TEXT with a text/csv type, and the chooser lets
    // the user pick the receiving app.
    Button(onClick = {
        val send = Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_TEXT, csv)
        context.startActivity(Intent.createChooser(send, "Export CSV"))
    }) { Text("Export CSV") }
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The whole row is the switch, so its label is read with it.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        // With onCheckedChange set to null the Switch only displays the value, so each tap goes
        // through the row's single handler.
        Switch(checked = checked, onCheckedChange = null)
    }
}
