/*
 * Holds one module entry: route, title, signal type, status, summary and needed permission names,
 * empty by default.
 */
package tv.aldezo.signallenspro.model

data class ModuleCard(
    val route: String,
    val title: String,
    val type: SignalType,
    val status: ModuleStatus,
    val summary: String,
    val permissionNames: List<String> = emptyList()
)
