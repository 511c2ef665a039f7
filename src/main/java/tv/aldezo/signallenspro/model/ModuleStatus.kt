/*
 * Lists the four states a module entry can report, including missing permission or hardware.
 */
package tv.aldezo.signallenspro.model

enum class ModuleStatus { AVAILABLE, UNAVAILABLE, PERMISSION_NEEDED, HARDWARE_NOT_SUPPORTED }
