/*
 * An injectable class with no members or behaviour of its own.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.model

import javax.inject.Inject

class HabitSettingsDetailInteractor @Inject constructor()
