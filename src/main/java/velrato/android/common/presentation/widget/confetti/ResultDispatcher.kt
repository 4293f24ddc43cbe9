/*
 * Routes values from Rx streams to thirty different receivers through a single Action1 callback.
 * Each secondary constructor pairs a fixed integer code with its target object. call() switches on
 * that code, casts the target and the emitted value to the types that branch expects, and then
 * calls the matching view, presenter or navigator method. The only state is the two immutable
 * fields, so one instance always drives the same branch. A value of the wrong type makes the cast
 * throw ClassCastException inside call(), which the subscribing stream then receives.
 */
package velrato.android.common.presentation.widget.confetti

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.ContactsContract
import android.util.Pair
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.common.presentation.widget.userProfile.EditNameDialog
import velrato.android.common.presentation.widget.userProfile.EditUserEmailDialog
import velrato.android.common.presentation.widget.userProfile.EditUsernameDialog
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.presentation.presenter.AchievementPresenter
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.ui.activity.presentation.screen.activity.notes.presenter.ActivityNotesPresenter
import velrato.android.ui.activity.presentation.screen.musclegroups.ActivityMuscleGroupsFragment
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.presenter.ActivityCalendarPagePresenter
import velrato.android.virtuagym.data.location.LocationSettingsController
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailPresenter
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter.CheckInBarcodeCreatePresenter
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodesPresenter
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderList
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchDialog
import velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog.ClubFinderSearchServiceItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.presentation.screen.club.switcher.presenter.ClubSwitcherPresenter
import velrato.android.virtuagym.presentation.screen.coach.access.presenter.CoachingAccessPresenter
import velrato.android.virtuagym.presentation.screen.coach.home.clients.presenter.CoachHomeClientListPresenter
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailPresenter
import velrato.android.virtuagym.presentation.screen.group.detail.model.GroupHeaderItem
import velrato.android.virtuagym.presentation.screen.group.detail.presenter.GroupDetailPresenter
import velrato.android.virtuagym.presentation.screen.group.membersearch.view.GroupMembersActivity
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItem
import velrato.android.virtuagym.presentation.screen.group.overview.presenter.GroupOverviewPresenter
import velrato.android.virtuagym.presentation.screen.home.community.presenter.HomeCommunityPresenter
import velrato.android.virtuagym.presentation.screen.notificationcenter.presenter.NotificationCenterPresenter
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.HomeMeHeaderPresenter
import velrato.android.virtuagym.presentation.screen.profile.view.header.presenter.UserProfileHeaderItemPresenter
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.BodyCompositionPresenter
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.presenter.QrCodeGeneratorPresenter
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule
import java.util.Random
import rx.functions.Action1

/**
 * Single Rx callback that forwards an emitted value to one of several screens;
 * the constructor used decides which handler runs.
 */
class ResultDispatcher private constructor(@JvmField val type: Int, @JvmField val target: Any) : Action1<Any?> {

   /**
    * Runs once per emitted value. Because the constructors always pair each code with the target
    * type its branch casts to, the target cast succeeds, and only the result cast can fail.
    */
   override fun call(result: Any?) {
      // The when has no else branch, but the constructors only produce codes 0 to 29, so every
      // instance reaches one of the branches below.
      when (type) {
         // Each call adds one new ImageView to the confetti container and animates it falling from
         // above the top edge to the bottom edge, so repeated emissions give a continuous shower.
         0 -> {
            val confettiView = target as ConfettiView
            val random = Random()
            val view = ImageView(confettiView.context)
            // Picks a random drawable resource from the container's list. The list must be
            // non-empty, because nextInt requires a positive bound.
            val drawable = confettiView.drawables[random.nextInt(confettiView.drawables.size)]
            view.setImageDrawable(ContextCompat.getDrawable(confettiView.context, drawable))
            confettiView.addView(view)
            // The start x is a random whole pixel in [0, width). The view must already be measured
            // with a non-zero width, otherwise nextInt throws IllegalArgumentException.
            view.translationX = random.nextInt(confettiView.measuredWidth).toFloat()
            view.translationY = -100f
            // nextInt(3) gives 0, 1 or 2, so the alpha is 0.3, 0.4 or 0.5.
            view.alpha = 0.3f + random.nextInt(3).toFloat() / 10
            // Integer division, so for a width of 1000 the drift limit is 100 px, and for any
            // width under 10 it is 0, which makes the piece fall straight down.
            val horizontalDistance = confettiView.measuredWidth / 10
            // nextInt(2 * 100 + 1) - 100 gives a value from -100 to 100 that is added to the start
            // x, so a piece starting at 400 ends somewhere between 300 and 500.
            val xDestination = random.nextInt(2 * horizontalDistance + 1) - horizontalDistance + view.translationX
            // The duration falls between 1800 and 2299 ms, which staggers the landing times.
            val duration = (random.nextInt(500) + 1800).toLong()
            val yDestination = confettiView.measuredHeight.toFloat()
            // The linear interpolator keeps the fall and sideways drift at a constant speed while
            // the piece turns to a random angle. SpawnConfettiListener receives both the container
            // and this view when the animation ends.
            view
               .animate()
               .setDuration(duration)
               .translationY(yDestination)
               .setInterpolator(LinearInterpolator())
               .translationX(xDestination)
               .rotation(random.nextInt(360).toFloat())
               .setListener(SpawnConfettiListener(confettiView, view))
               .start()
         }
         // This is the error handler for the name dialog. It hides any loading dialog first so the
         // message dialog is not shown beneath a spinner.
         1 -> {
            val dialog = target as EditNameDialog
            val throwable = result as Throwable
            if (dialog.loadingDialog != null) {
               dialog.loadingDialog.dismiss()
            }
            // A throwable with a null message only dismisses the loading dialog and shows nothing
            // else.
            if (throwable.message != null) {
               dialog.dialogFactory.createMessageDialog(throwable.message!!).show()
            }
            return
         }
         // Same error handling as code 1, applied to the email dialog.
         2 -> {
            val dialog = target as EditUserEmailDialog
            val throwable = result as Throwable
            if (dialog.loadingDialog != null) {
               dialog.loadingDialog.dismiss()
            }
            if (throwable.message != null) {
               dialog.dialogFactory.createMessageDialog(throwable.message!!).show()
            }
            return
         }
         // Same error handling as code 1, applied to the username dialog.
         3 -> {
            val dialog = target as EditUsernameDialog
            val throwable = result as Throwable
            if (dialog.loadingDialog != null) {
               dialog.loadingDialog.dismiss()
            }
            if (throwable.message != null) {
               dialog.dialogFactory.createMessageDialog(throwable.message!!).show()
            }
            return
         }
         // The emitted Achievement is passed directly to the view's dialog.
         4 -> {
            val achievementPresenter = target as AchievementPresenter
            val achievement = result as Achievement
            achievementPresenter.view.showAchievementDialog(achievement)
            return
         }
         // The Int value is only type-checked, and any emission, including null, finishes the
         // notes screen with its result.
         5 -> {
            val activityNotesPresenter = target as ActivityNotesPresenter
            result as Int?
            activityNotesPresenter.view.finishWithResult()
            return
         }
         // Only the second element of the pair is read. Its activity definition id becomes the
         // fragment's current definition.
         6 -> {
            val activityMuscleGroupsFragment = target as ActivityMuscleGroupsFragment
            @Suppress("UNCHECKED_CAST")
            val pair = result as Pair<*, ActivityPlaylistItem>
            activityMuscleGroupsFragment.setActivityDefinitionId(pair.second.activityInfo.definition.id)
            return
         }
         // A tapped day opens the day handler only when a calendar setup exists and is in
         // date-picker mode.
         7 -> {
            val pagePresenter = target as ActivityCalendarPagePresenter
            result as Timestamp
            val setup = pagePresenter.view.calendarSetup
            if (setup != null) {
               if (setup.isDatePicker) {
                  pagePresenter.view.onDayClicked(result)
               }
            }
            // The pager listener, when set, is told about the date in every case, including when
            // there is no setup or date-picker mode is off.
            pagePresenter.view.pagerListener?.onDateSelected(result)
            return
         }
         // Forwards the Boolean, which may be null, to the waiting subscriber if there is one,
         // then clears the controller's subscriptions.
         8 -> {
            val controller = target as LocationSettingsController
            result as Boolean?
            controller.subscriber?.onSuccess(result)
            controller.subscriptions.clear()
            return
         }
         // The permission result is not inspected, and every emission starts the sign-in flow.
         9 -> {
            val googleFitInteractor = target as GoogleFitInteractor
            result as PermissionResult?
            googleFitInteractor.startSignIn()
            return
         }
         // Any emission, including a null error, makes the activity handle an invalid account.
         10 -> {
            val fitnessBaseActivity = target as FitnessBaseActivity
            result as HttpError?
            fitnessBaseActivity.handleInvalidAccount()
            return
         }
         // Passes the HttpError to the presenter's sync-error handling. A null value fails the
         // non-null cast.
         11 -> {
            val accessPresenter = target as AccessPresenter
            result as HttpError
            accessPresenter.onSyncError(result)
            return
         }
         // The loader is always hidden first, even when the error is null.
         12 -> {
            val challengeDetailPresenter = target as ChallengeDetailPresenter
            result as Throwable?
            challengeDetailPresenter.view.hideLoader()
            if (result != null) {
               // A 401 response sets the "acount_error" preference to false and clears
               // "latest_api_error" before any message is shown.
               if (result is HttpError && result.response.statusCode == 401) {
                  VelratoAppBase.prefs.putBoolean("acount_error", false)
                  VelratoAppBase.prefs.putString("latest_api_error", "")
               }
               // The message is shown only when it is non-empty, so empty or null messages
               // leave the view unchanged after the loader hides.
               if (result.message != null && result.message!!.length != 0) {
                  challengeDetailPresenter.view.showMessage(result.message!!)
                  return
               }
               return
            }
            return
         }
         // Marks the calling activity RESULT_OK before finishing it, so the result is in place
         // when the previous screen resumes.
         13 -> {
            val barcodeCreatePresenter = target as CheckInBarcodeCreatePresenter
            result as Int?
            barcodeCreatePresenter.navigator.activity.setResult(Activity.RESULT_OK)
            barcodeCreatePresenter.navigator.finishActivity()
            return
         }
         // An empty list opens the create screen instead of showing an empty barcode list. A
         // non-empty list is copied into a new mutable list for the view.
         14 -> {
            val barcodesPresenter = target as CheckInBarcodesPresenter
            @Suppress("UNCHECKED_CAST")
            val barcodes = result as List<CheckInBarcode>
            if (barcodes.isEmpty()) {
               barcodesPresenter.navigator.openCheckInBarcodeCreate()
            } else {
               barcodesPresenter.view.showBarcodes(barcodes.toMutableList())
            }
            return
         }
         // Reloads the list from the activity carried by the event. The adapter must already be
         // set, or the !! throws NullPointerException.
         15 -> {
            val listView = target as ClubFinderList
            result as ClubFinderActivity.ClubDataUpdated
            val adapter = listView.adapter!!
            adapter.setItems(result.activity.clubFinderListItems)
            adapter.notifyDataSetChanged()
            return
         }
         // Stores the checked state at the event's position, then hands the whole services list
         // back to the adapter. A position outside the list throws IndexOutOfBoundsException.
         16 -> {
            val searchDialog = target as ClubFinderSearchDialog
            result as ClubFinderSearchServiceItemViewHolder.ServiceCheckChanged
            searchDialog.services[result.position].isSelected = result.isChecked
            val adapter = searchDialog.adapter!!
            adapter.services = searchDialog.services
            adapter.notifyDataSetChanged()
            return
         }
         // The club items are passed to the view unchanged.
         17 -> {
            val clubSwitcherPresenter = target as ClubSwitcherPresenter
            @Suppress("UNCHECKED_CAST")
            val items = result as List<ClubSwitcherItem>
            clubSwitcherPresenter.view.showClubs(items)
            return
         }
         // Same sync-error forwarding as code 11, applied to the coaching access presenter.
         18 -> {
            val coachingAccessPresenter = target as CoachingAccessPresenter
            result as HttpError
            coachingAccessPresenter.onSyncError(result)
            return
         }
         // With permission granted, opens the system contact picker using request code 13.
         // Otherwise opens the add-client screen with no prefilled data.
         19 -> {
            val homeClientsPresenter = target as CoachHomeClientListPresenter
            result as PermissionResult
            if (result.isGranted()) {
               val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
               homeClientsPresenter.navigator.startActivityForResultWithTransition(intent, 13, null)
               return
            } else {
               homeClientsPresenter.navigator.openAddClient(null)
               return
            }
         }
         // Replaces the presenter's items with the emitted list, which must be an ArrayList for
         // the cast to succeed.
         20 -> {
            val coachDetailPresenter = target as CoachDetailPresenter
            result as ArrayList<*>
            coachDetailPresenter.items = result
            return
         }
         // The header item itself is ignored. If the presenter has no group loaded, nothing
         // happens; otherwise the group is passed as "extra_remote" to the members screen.
         21 -> {
            val groupDetailPresenter = target as GroupDetailPresenter
            result as GroupHeaderItem?
            val groupRemote = groupDetailPresenter.group
            if (groupRemote != null) {
               val navigator = groupDetailPresenter.navigator
               val intent = Intent(navigator.activity, GroupMembersActivity::class.java)
               intent.putExtra("extra_remote", groupRemote)
               navigator.startActivityWithTransition(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
               return
            } else {
               return
            }
         }
         // Opens the detail screen for the tapped overview item's group id.
         22 -> {
            val groupOverviewPresenter = target as GroupOverviewPresenter
            result as GroupOverviewItem
            groupOverviewPresenter.navigator.openGroupDetail(result.groupId)
            return
         }
         // Switches the feed's content type and then reloads, so the reload uses the new type.
         23 -> {
            val communityPresenter = target as HomeCommunityPresenter
            result as SocialUpdateRequester.ContentType
            communityPresenter.contentType = result
            communityPresenter.reload()
            return
         }
         // The notifications are shown first, then the empty state is toggled from the same list,
         // so an empty list shows both an empty list and the empty state.
         24 -> {
            val notificationPresenter = target as NotificationCenterPresenter
            @Suppress("UNCHECKED_CAST")
            result as List<Notification>
            notificationPresenter.view.showNotifications(result)
            notificationPresenter.view.showEmptyState(result.isEmpty())
            return
         }
         // Sets the emitted bitmap on the header view.
         25 -> {
            val homeMeHeaderView = target as HomeMeHeaderPresenter.View
            result as Bitmap
            homeMeHeaderView.setImage(result)
            return
         }
         // Same as code 25, for the user profile header view.
         26 -> {
            val userProfileHeaderView = target as UserProfileHeaderItemPresenter.View
            result as Bitmap
            userProfileHeaderView.setImage(result)
            return
         }
         // The emitted value is ignored, and every emission refreshes the body composition data.
         27 -> {
            val bodyCompositionPresenter = target as BodyCompositionPresenter
            result as Void?
            bodyCompositionPresenter.updateData()
            return
         }
         // The emitted Long is ignored, and every emission redraws the QR code.
         28 -> {
            val qrCodeGeneratorPresenter = target as QrCodeGeneratorPresenter
            result as Long?
            qrCodeGeneratorPresenter.displayQrCode()
            return
         }
         // Removes this fragment through its host activity's fragment manager. A fragment with no
         // activity is left in place, because the safe-call chain stops at null.
         29 -> {
            val clubWebSchedule = target as ClubWebSchedule
            result as Unit?
            val parentFragmentManager = if (clubWebSchedule.activity != null) {
               clubWebSchedule.activity!!.supportFragmentManager
            } else {
               null
            }
            parentFragmentManager?.beginTransaction()?.remove(clubWebSchedule)?.commit()
         }
      }
   }

   /**
    * Each overload fixes the code its target type needs, and the primary constructor is private,
    * so code and target cannot be mismatched from outside.
    */
   constructor(confettiView: ConfettiView) : this(0, confettiView)

   constructor(editNameDialog: EditNameDialog) : this(1, editNameDialog)

   constructor(editUserEmailDialog: EditUserEmailDialog) : this(2, editUserEmailDialog)

   constructor(editUsernameDialog: EditUsernameDialog) : this(3, editUsernameDialog)

   constructor(achievementPresenter: AchievementPresenter) : this(4, achievementPresenter)

   constructor(activityNotesPresenter: ActivityNotesPresenter) : this(5, activityNotesPresenter)

   constructor(activityMuscleGroupsFragment: ActivityMuscleGroupsFragment) : this(6, activityMuscleGroupsFragment)

   constructor(activityCalendarPagePresenter: ActivityCalendarPagePresenter) : this(7, activityCalendarPagePresenter)

   constructor(locationSettingsController: LocationSettingsController) : this(8, locationSettingsController)

   constructor(googleFitInteractor: GoogleFitInteractor) : this(9, googleFitInteractor)

   constructor(fitnessBaseActivity: FitnessBaseActivity) : this(10, fitnessBaseActivity)

   constructor(accessPresenter: AccessPresenter) : this(11, accessPresenter)

   constructor(challengeDetailPresenter: ChallengeDetailPresenter) : this(12, challengeDetailPresenter)

   constructor(barcodeCreatePresenter: CheckInBarcodeCreatePresenter) : this(13, barcodeCreatePresenter)

   constructor(barcodesPresenter: CheckInBarcodesPresenter) : this(14, barcodesPresenter)

   constructor(clubFinderListView: ClubFinderList) : this(15, clubFinderListView)

   constructor(clubFinderSearchDialog: ClubFinderSearchDialog) : this(16, clubFinderSearchDialog)

   constructor(clubSwitcherPresenter: ClubSwitcherPresenter) : this(17, clubSwitcherPresenter)

   constructor(coachingAccessPresenter: CoachingAccessPresenter) : this(18, coachingAccessPresenter)

   constructor(homeClientsPresenter: CoachHomeClientListPresenter) : this(19, homeClientsPresenter)

   constructor(coachDetailPresenter: CoachDetailPresenter) : this(20, coachDetailPresenter)

   constructor(groupDetailPresenter: GroupDetailPresenter) : this(21, groupDetailPresenter)

   constructor(groupOveriewPresenter: GroupOverviewPresenter) : this(22, groupOveriewPresenter)

   constructor(communityPresenter: HomeCommunityPresenter) : this(23, communityPresenter)

   constructor(notificationPresenter: NotificationCenterPresenter) : this(24, notificationPresenter)

   constructor(homeMeHeaderView: HomeMeHeaderPresenter.View) : this(25, homeMeHeaderView)

   constructor(userProfileHeaderView: UserProfileHeaderItemPresenter.View) : this(26, userProfileHeaderView)

   constructor(bodyCompositionPresenter: BodyCompositionPresenter) : this(27, bodyCompositionPresenter)

   constructor(qrCodeGeneratorPresenter: QrCodeGeneratorPresenter) : this(28, qrCodeGeneratorPresenter)

   constructor(clubWebSchedule: ClubWebSchedule) : this(29, clubWebSchedule)
}
