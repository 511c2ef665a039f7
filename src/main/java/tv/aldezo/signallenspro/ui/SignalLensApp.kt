/*
 * Holds the current route as saveable state and switches the screen content on it. Module cards
 * come from CapabilityRegistry and are rebuilt whenever the route changes or a permission request
 * returns, so card statuses follow the latest grants. The home screen opens routes and starts
 * permission requests through callbacks that write back into this state. All screens place their
 * content inside one scrolling, padded Column.
 */
package tv.aldezo.signallenspro.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import tv.aldezo.signallenspro.model.ModuleCard
import tv.aldezo.signallenspro.model.ModuleStatus
import tv.aldezo.signallenspro.model.SafetyCopy
import tv.aldezo.signallenspro.scanner.CapabilityRegistry

/**
 * Shows one screen at a time by route: "home", a module card's route, "settings" or
 * "atmosphere". Android's back returns home.
 */
@Composable
fun SignalLensApp(viewModel: SignalLensViewModel) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the route across configuration changes.
    var route by rememberSaveable { mutableStateOf("home") }
    // Only changes to this counter matter: each change invalidates the remembered cards.
    var permissionResults by remember { mutableIntStateOf(0) }
    // Cards are read again on every navigation and after each permission answer.
    val cards = remember(route, permissionResults) { CapabilityRegistry(context).moduleCards() }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Counts every answer, whether granted or denied.
        permissionResults++
    }
    // Disabled on the home screen, so a back press there goes to the activity's default handling.
    BackHandler(enabled = route != "home") { route = "home" }
    Surface(modifier = Modifier.fillMaxSize()) {
        // Every screen emits straight into this Column, so they share its scrolling, padding and 8
        // dp spacing.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            when (route) {
                "home" -> HomeScreen(
                    cards = cards,
                    state = state,
                    viewModel = viewModel,
                    open = { route = it },
                    grant = { card -> permissionLauncher.launch(card.permissionNames.toTypedArray()) },
                )
                "settings" -> SettingsScreen(state = state, viewModel = viewModel)
                "atmosphere" -> AtmosphereScreen(state = state)
                else -> cards.firstOrNull { it.route == route }?.let { ModuleScreen(card = it, state = state, viewModel = viewModel) }
            }
        }
    }
}

@Composable
private fun HomeScreen(
    cards: List<ModuleCard>,
    state: SignalLensUiState,
    viewModel: SignalLensViewModel,
    open: (String) -> Unit,
    grant: (ModuleCard) -> Unit,
) {
    Text(SafetyCopy.PASSIVE_ONLY, style = MaterialTheme.typography.bodyMedium)
    Text(SafetyCopy.NO_PEOPLE, style = MaterialTheme.typography.bodyMedium)
    // The row exists only in demo mode, so turning its switch off hides the row.
    if (state.demoMode) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Demo mode")
            Switch(checked = state.demoMode, onCheckedChange = SetDemoModeRefB(viewModel)::invoke)
            Button(onClick = SeedDemoDataRefB(viewModel)::invoke) { Text("Load demo data") }
        }
    }
    cards.forEach { card ->
        Card(modifier = Modifier.fillMaxWidth().clickable { open(card.route) }) {
            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(card.title, style = MaterialTheme.typography.titleMedium)
                    Text(card.summary, style = MaterialTheme.typography.bodySmall)
                }
                // Grant appears only for cards that need a permission. Its request uses that
                // card's permission names, and the answer refreshes the cards.
                if (card.status == ModuleStatus.PERMISSION_NEEDED) {
                    TextButton(onClick = { grant(card) }) { Text("Grant") }
                }
            }
        }
    }
    // These route strings must match the branches of the when in SignalLensApp.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = { open("settings") }) { Text("Settings") }
        Button(onClick = { open("atmosphere") }) { Text("Signal atmosphere") }
    }
}
