/*
 * Pairs a display value with its label, both fixed at construction.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.model

class LabeledValue(val value: String, val label: String)
