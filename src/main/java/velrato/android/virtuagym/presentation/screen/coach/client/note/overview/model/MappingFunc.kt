/*
 * Combines many small Rx mapping steps into one Func1. Each public constructor pairs a presenter,
 * model, interactor or repository with a fixed case index, and call() switches on that index. The
 * chosen branch casts the stored target and the incoming value back to their concrete types and
 * runs that case's transformation. Callers choose the behaviour only by which constructor they
 * use. Results are untyped, so each consuming stream must cast the emitted value to what its
 * branch returns; a value of the wrong type fails with ClassCastException.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.domain.model.usersettings.UserSettings
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayFuturePlanDayRemoveInteractor
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryActivityItemRepository
import velrato.android.virtuagym.presentation.screen.followers.presenter.UserFollowersPresenter
import velrato.android.virtuagym.presentation.screen.following.presenter.UserFollowingsPresenter
import velrato.android.virtuagym.presentation.screen.group.membersearch.presenter.GroupMembersPresenter
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateMeasureModel
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.presenter.HeartRateMeasurementPresenter
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerItem
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenBannerItem
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenDefaultInteractor
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenHeaderItem
import velrato.android.virtuagym.presentation.screen.likers.stream.presenter.StreamItemLikersPresenter
import velrato.android.virtuagym.presentation.screen.likers.user.presenter.UserLikersPresenter
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model.ZallaFenOnyxSettings
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model.ZallaFenOnyxSettingsModel
import velrato.android.virtuagym.presentation.screen.schedule.detail.model.ScheduleEventRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.schedule.detail.presenter.ScheduleEventDetailPresenter
import velrato.android.virtuagym.presentation.screen.settings.notification.model.NotificationSettingsModel
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.presenter.SearchUsersPresenter
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityListItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorItemRepository
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorModel
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorRetrieveInteractor
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.model.WorkoutsCardRetrieveInteractor
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.model.StreamItemLikersInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle
import java.util.Locale

class MappingFunc private constructor(
        @JvmField val caseIndex: Int,
        @JvmField val target: Any
) : Func1<Any?, Any?> {
    /**
     * Constructors map one-to-one to indices 0 to 20, and the private primary constructor keeps
     * each index paired with the target type its branch casts to. Index 20 is served by the else
     * branch, so adding a case needs a new constructor, a new index and an explicit branch placed
     * before else.
     */
    constructor(interactor: NoteOverviewInteractor) : this(0, interactor)

    constructor(interactor: ActivityDiaryDayFuturePlanDayRemoveInteractor) : this(1, interactor)

    constructor(repository: DiaryActivityItemRepository) : this(2, repository)

    constructor(presenter: UserFollowersPresenter) : this(3, presenter)

    constructor(presenter: UserFollowingsPresenter) : this(4, presenter)

    constructor(presenter: GroupMembersPresenter) : this(5, presenter)

    constructor(model: HeartRateMeasureModel) : this(6, model)

    constructor(presenter: HeartRateMeasurementPresenter) : this(7, presenter)

    constructor(interactor: CustomHomeScreenDefaultInteractor) : this(8, interactor)

    constructor(presenter: StreamItemLikersPresenter) : this(9, presenter)

    constructor(presenter: UserLikersPresenter) : this(10, presenter)

    constructor(model: ZallaFenOnyxSettingsModel) : this(11, model)

    constructor(interactor: ScheduleEventRetrieveInteractor) : this(12, interactor)

    constructor(presenter: ScheduleEventDetailPresenter) : this(13, presenter)

    constructor(model: NotificationSettingsModel) : this(14, model)

    constructor(presenter: SearchUsersPresenter) : this(15, presenter)

    constructor(repository: WorkoutEditorItemRepository) : this(16, repository)

    constructor(model: WorkoutEditorModel) : this(17, model)

    constructor(interactor: WorkoutEditorRetrieveInteractor) : this(18, interactor)

    constructor(interactor: WorkoutsCardRetrieveInteractor) : this(19, interactor)

    constructor(interactor: StreamItemLikersInteractor) : this(20, interactor)

    /**
     * Each branch yields its last expression: apply and also return their receiver, while run and
     * with return their lambda's result, and that decides what the stream emits next.
     */
    override fun call(value: Any?): Any? = when (caseIndex) {
        // Maps member notes to overview rows; a note with a null localId throws
        // NullPointerException through the double-bang and fails the whole list.
        0 -> {
            (target as NoteOverviewInteractor).noteOverviewNoteItemMapper.run {
                @Suppress("UNCHECKED_CAST")
                (value as List<MemberNote>).map {
                    NoteOverViewNoteItem(
                            id = it.localId!!,
                            userName = it.fromUserName,
                            mainText = it.text,
                            type = try {
                                // Uppercasing with Locale.ENGLISH keeps the conversion independent
                                // of the device locale; if the result names no MemberNoteType
                                // constant, valueOf throws and the row gets a null type instead of
                                // failing.
                                MemberNoteType.valueOf(it.type.toUpperCase(Locale.ENGLISH))
                            } catch (e: Exception) {
                                null
                            },
                            avatarUrl = it.fromUserAvatar,
                            timestamp = it.timestamp
                    )
                }
            }
        }
        // Stores the activities on the removal state and emits that same state object, not the
        // list.
        1 -> {
            (target as ActivityDiaryDayFuturePlanDayRemoveInteractor).removalState.apply {
                @Suppress("UNCHECKED_CAST")
                activities = value as List<Activity>
            }
        }
        2 -> {
            (target as DiaryActivityItemRepository).run {
                // The cursor must be positioned on its first row before column reads; only that
                // row's start and end values are read.
                with(value as Cursor) {
                    moveToFirst()
                    listOf(
                            mapper.getColumnValue(cursor = this, column = "start"),
                            mapper.getColumnValue(cursor = this, column = "end")
                    ).also {
                        // The cursor is closed inside also, after both values are read, so the
                        // two-element list of start then end is still returned.
                        close()
                    }
                }
            }
        }
        // Cases 3, 4, 5, 9, 10 and 15 share this shape: each presenter's own userListItemMapper
        // turns the user list into list items.
        3 -> {
            (target as UserFollowersPresenter).userListItemMapper.run {
                toListItems(@Suppress("UNCHECKED_CAST") (value as List<UserCompact>))
            }
        }
        4 -> {
            (target as UserFollowingsPresenter).userListItemMapper.run {
                toListItems(@Suppress("UNCHECKED_CAST") (value as List<UserCompact>))
            }
        }
        5 -> {
            (target as GroupMembersPresenter).userListItemMapper.run {
                toListItems(@Suppress("UNCHECKED_CAST") (value as List<UserCompact>))
            }
        }
        6 -> {
            (target as HeartRateMeasureModel).run {
                (value as Activity?).run {
                    // A null activity still yields a load, using the fixed id 511; otherwise the
                    // activity's definitionId is used.
                    if (this == null) {
                        loadActivityInfo(511L)
                    } else {
                        loadActivityInfo(definitionId)
                    }
                }
            }
        }
        // Emits whatever runBlockingLoadResults returns for the received activity info.
        7 -> {
            (target as HeartRateMeasurementPresenter).runBlockingLoadResults(activityInfo = value as ActivityInfo)
        }
        // Builds the default home screen list in a fixed order: one header item, then the feature
        // icons, then at most one banner.
        8 -> {
            (target as CustomHomeScreenDefaultInteractor).run {
                with(value as List<*>) {
                    mutableListOf<Any>().apply {
                        //Create the header
                        val headerBgType = VelratoAppBase.prefs.getString("primary_club.header_background_type", "")
                        val imageURL = VelratoAppBase.prefs.getString("primary_club.logo", "")
                        val imageBgHex = VelratoAppBase.prefs.getString("primary_club.logo_bg", "")
                        val bgType: CustomHomeScreenHeaderItem.BackgroundType = CustomHomeScreenHeaderItem.BackgroundType.fromString(headerBgType)
                        add(CustomHomeScreenHeaderItem(imageURL, imageBgHex, bgType))

                        //create the icons
                        mutableListOf<Any>().apply {
                            if (features().isActivitiesEnabled) {
                                add(this@run.createItem(R.string.activities, R.drawable.default_chs_exercises, "virtuagym://app.virtuagym.com/fitness/activity/search"))
                            }
                            if (features().isWorkoutsEnabled) {
                                add(this@run.createItem(R.string.workouts, R.drawable.default_chs_workouts, "virtuagym://app.virtuagym.com/fitness/workout"))
                            }
                            if (features().isActivitiesEnabled) {
                                add(this@run.createItem(R.string.calendar, R.drawable.default_chs_calendar, "virtuagym://app.virtuagym.com/fitness/calendar"))
                            }
                            // Schedule, club and membership icons appear only for club members,
                            // and club and membership also need club info not to be hidden.
                            if (userDetails.isClubMember()) {
                                if (features().isScheduleEnabled) {
                                    add(this@run.createItem(R.string.schedule, R.drawable.default_chs_schedule, "virtuagym://app.virtuagym.com/fitness/club/schedule"))
                                }
                                if (!features().isClubInfoHidden) {
                                    add(this@run.createItem(R.string.club, R.drawable.default_chs_clubinfo, "virtuagym://app.virtuagym.com/fitness/club"))
                                    // Any gender other than MALE, including an unset one, gets the
                                    // female membership drawable.
                                    add(this@run.createItem(R.string.membership, if (userDetails.genderFromPrefs == Gender.MALE) R.drawable.default_chs_myclubaccount_m else R.drawable.default_chs_myclubaccount_f, "virtuagym://app.virtuagym.com/fitness/myservices"))
                                }
                            }
                            if (features().isProgressEnabled) {
                                add(this@run.createItem(R.string.progress, R.drawable.default_chs_progress, "virtuagym://app.virtuagym.com/fitness/progresstracker"))
                            }
                            if (features().isChallengesEnabled) {
                                add(this@run.createItem(R.string.challenges, R.drawable.default_chs_challenges, "virtuagym://app.virtuagym.com/fitness/challenge"))
                            }
                            if (features().isScannerEnabled) {
                                add(this@run.createItem(R.string.scanner, R.drawable.default_chs_scanner, "virtuagym://app.virtuagym.com/fitness/qrscanner"))
                            }
                        }.also {
                            addAll(it)
                        }

                        //create the banners
                        if (this@with.isNotEmpty()) {
                            val banners = this@with.toList()
                            add(CustomHomeScreenBannerItem(banners.last() as ClubBannerItem))
                        }
                    }
                }
            }
        }
        9 -> {
            (target as StreamItemLikersPresenter).userListItemMapper.run {
                toListItems(@Suppress("UNCHECKED_CAST") (value as List<UserCompact>))
            }
        }
        10 -> {
            (target as UserLikersPresenter).userListItemMapper.run {
                toListItems(@Suppress("UNCHECKED_CAST") (value as List<UserCompact>))
            }
        }
        // Stores the settings, then the double-bang makes a null value throw after it has already
        // been assigned.
        11 -> {
            (target as ZallaFenOnyxSettingsModel).run {
                (value as ZallaFenOnyxSettings?).also {
                    settings = it
                }!!
            }
        }
        12 -> {
            (target as ScheduleEventRetrieveInteractor).scheduleEventMapper.run {
                // The single event is wrapped in a list so the batch lookup and DispatchingFunc1
                // can take it.
                val events = listOf(value as ScheduleEventJsonModel)
                if (events.isEmpty()) {
                    ScalarSynchronousSingle.create(ArrayList<Any>())
                } else {
                    // Definition ids are widened to Long to match the repository lookup by remote
                    // id; the resulting Single is mapped with DispatchingFunc1 together with the
                    // events and this mapper.
                    val activityDefinitionIds = events.map { it.definitionId.toLong() }
                    activityDefinitionRepository.findAllByRemoteId(activityDefinitionIds).map(DispatchingFunc1(events, this))
                }
            }
        }
        13 -> {
            @Suppress("UNCHECKED_CAST")
            (target as ScheduleEventDetailPresenter).clubEventSyncTask.sync()
        }
        // Stores the possibly null settings and emits the same value unchanged.
        14 -> {
            (target as NotificationSettingsModel).run {
                (value as UserSettings?).also { userSettings = it }
            }
        }
        15 -> {
            (target as SearchUsersPresenter).userListItemMapper.run {
                toListItems(@Suppress("UNCHECKED_CAST") (value as List<UserCompact>))
            }
        }
        // Groups editor items by groupId into a LinkedHashMap, so keys keep first-seen order and
        // items keep their list order; for groupIds 2, 1, 2 with items a, b, c the result is
        // {2=[a, c], 1=[b]}.
        16 -> {
            (target as WorkoutEditorItemRepository).run {
                @Suppress("UNCHECKED_CAST") (value as List<WorkoutEditorActivityListItem>)
                        .fold(mutableMapOf<Int, MutableList<WorkoutEditorActivityListItem>>()) { memo, item ->
                            memo.apply {
                                val existingValue: MutableList<WorkoutEditorActivityListItem> = if (containsKey(item.groupId())) {
                                    getValue(item.groupId())
                                } else {
                                    mutableListOf()
                                }

                                existingValue.add(item)
                                // The put is needed only for a new key; for an existing key it
                                // stores the same list again.
                                put(item.groupId(), existingValue)
                            }
                        }
            }
        }
        // Stores the plan on the model and emits it unchanged.
        17 -> {
            (target as WorkoutEditorModel).run {
                @Suppress("UNCHECKED_CAST")
                (value as ElraLor).also {
                    plan = it
                }
            }
        }
        // Passes the day map to groupDorteNor and then emits the same map instance, including any
        // changes that call made to it.
        18 -> {
            (target as WorkoutEditorRetrieveInteractor).run {
                @Suppress("UNCHECKED_CAST")
                (value as LinkedHashMap<Int, List<ListItem>>).apply {
                    groupDorteNor(daysWithActivityListItems = this)
                }
            }
        }
        // Each workout becomes one preview item built with an empty second list.
        19 -> {
            (target as WorkoutsCardRetrieveInteractor).run {
                @Suppress("UNCHECKED_CAST")
                (value as List<ElraLor>).map { workout ->
                    workoutPreviewListItemMapper.toListItem(workout, emptyList())
                }
            }
        }
        else -> {
            (target as StreamItemLikersInteractor).run {
                // Builds the "who liked this" sentence; an empty list yields an empty string.
                val likers = value as List<UserCompact>
                val count = likers.count()
                if (count <= 0) {
                    ""
                } else {
                    when (count) {
                        // With one liker who is the active user, return@run leaves the whole
                        // branch with the own-user string and skips the plural wrapping below; any
                        // other single liker gives just the display name.
                        1 -> {
                            val likerName = likers[0].run { getDisplayName(this) }
                            if (likers[0].userId == userDetails.activeUserId.toLong()) {
                                return@run resourceRetriever.getFormattedString(R.string.social_only_own_user_likes_this, likerName)
                            } else {
                                likerName
                            }
                        }
                        // Two likers give "first and second", with the joining word taken from
                        // resources.
                        2 -> {
                            String.format(Locale.ENGLISH, "%s %s %s",
                                    getDisplayName(likers[0]),
                                    resourceRetriever.getString(R.string.social_people_that_like_this_and),
                                    getDisplayName(likers[1])
                            )
                        }
                        else -> {
                            // Three or more name the first two and count the rest; for five likers
                            // this is "A, B and" followed by the others plural for 3.
                            String.format(Locale.ENGLISH, "%s, %s %s %s",
                                    getDisplayName(likers[0]),
                                    getDisplayName(likers[1]),
                                    resourceRetriever.getString(R.string.social_people_that_like_this_and),
                                    resourceRetriever.getQuantityString(R.plurals.social_others, count - 2, (count - 2).toString())
                            )
                        }
                    }.run {
                        // The built phrase is then wrapped in the liked-this plural, chosen by the
                        // full liker count, 5 in that example.
                        resourceRetriever.getQuantityString(R.plurals.social_liked_this, count, this)
                    }
                }
            }
        }
    }
}
