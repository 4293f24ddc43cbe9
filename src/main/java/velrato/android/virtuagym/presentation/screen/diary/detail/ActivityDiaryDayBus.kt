/*
 * Has no members: it can be injected but carries no state or methods.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail

import javax.inject.Inject

class ActivityDiaryDayBus @Inject constructor()
