/*
 * Adapts nineteen unrelated rx steps to one Func1 type: each public constructor pins a case number
 * and stores its two arguments as first and second, and call switches on that number. Inside a
 * branch, first and second are cast back to the types that constructor took, and the incoming
 * value is cast to whatever the upstream step emits for that case. Most branches return an rx
 * Single, such as a database write, a reorder or a lookup, so the caller can flatMap into it. The
 * rest return a plain value: a sorted or filtered list, mapped schedule events, a mutated client,
 * or Unit.
 */
package velrato.android.activity_core.domain.db.elralor

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.coaching.domain.db.medical.operation.InsertMedicalInfo
import velrato.android.coaching.domain.db.note.MemberNoteDataMapper
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.clubmember.operation.InsertClubMembers
import velrato.android.common.domain.db.fooddefinition.operation.InsertFoodDefinitionsIfNewer
import velrato.android.common.domain.db.user.operation.InsertUser
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.user.User
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.extensions.zipSingles
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.activity.player._page.model.ActivityPlayerPageModel
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemLinkInteractor
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractorStoreDataForDayClosure1x1
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.model.MedicalInfoModel
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MemberPictureInteractor
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDaySelectInteractor
import velrato.android.virtuagym.presentation.screen.group.membersearch.presenter.GroupMembersPresenter
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileImageInteractor
import velrato.android.virtuagym.presentation.screen.workout.detail.presenter.WorkoutDetailPresenter
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorActivityItem
import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorModel
import velrato.android.virtuagym.presentation.screen.workout.editor.presenter.WorkoutEditorPresenter
import dispatch.IndexedFunc1
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import rx.Single
import rx.functions.Func1

/**
 * Func1 shared by several callers; [caseIndex] selects which callback runs on the two captured values.
 */
class DispatchingFunc1 private constructor(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?
) : Func1<Any?, Any?> {

  /**
   * Case 0 keeps the repository only as the first value, and that branch never reads it; planIds
   * is a comma-separated list of numeric ids, for example "12,5,9".
   */
  constructor(repository: DiscoverElraLorRepository, planIds: String) : this(0, repository, planIds)

  constructor(activity: Activity, interactor: ActivityDiaryDaySelectInteractor) : this(13, activity, interactor)

  /**
   * Case 1 ignores the emitted value and writes the captured notes instead.
   */
  constructor(noteDataMapper: MemberNoteDataMapper, notesToInsert: List<MemberNote>) : this(1, noteDataMapper, notesToInsert)

  constructor(client: CoachClient, startPro: Timestamp) : this(12, client, startPro)

  /**
   * Case 6 uses the timestamp as the start of the diary lookup; the emitted value only decides
   * whether the lookup happens.
   */
  constructor(timestamp: Timestamp, controller: ReminderNotificationController) : this(6, timestamp, controller)

  constructor(insertIfNewer: InsertFoodDefinitionsIfNewer, foodDefinition: FoodDefinition) : this(2, insertIfNewer, foodDefinition)

  constructor(insertUser: InsertUser, user: User) : this(3, insertUser, user)

  /**
   * Case 4 falls back to existingActivityInfo whenever the emitted activity is not written.
   */
  constructor(pageModel: ActivityPlayerPageModel, existingActivityInfo: ActivityInfo) : this(4, pageModel, existingActivityInfo)

  constructor(interactor: ActivityListItemLinkInteractor, items: List<ActivityListItem>) : this(5, interactor, items)

  constructor(interactor: GoogleFitActivityInteractor, currentDate: Timestamp) : this(7, interactor, currentDate)

  constructor(interactor: AddCoachClientRemoteInteractor, coachClient: CoachClient) : this(9, interactor, coachClient)

  constructor(medicalInfoModel: MedicalInfoModel, medicalInfos: List<MedicalInfo>) : this(10, medicalInfoModel, medicalInfos)

  constructor(presenter: GroupMembersPresenter, group: Group) : this(14, presenter, group)

  constructor(editorModel: WorkoutEditorModel, elraLor: ElraLor) : this(17, editorModel, elraLor)

  constructor(presenter: WorkoutEditorPresenter, selectedActivityListItems: List<WorkoutEditorActivityItem>) : this(18, presenter, selectedActivityListItems)

  /**
   * The interactor is stored as first and the URL as second, the reverse of the parameter order,
   * and case 11 reads them in that stored order.
   */
  constructor(pictureUrl: String, interactor: MemberPictureInteractor) : this(11, interactor, pictureUrl)

  /**
   * As with case 11, the argument order is swapped on storage: the interactor becomes first and
   * the filename becomes second.
   */
  constructor(filename: String, interactor: UserProfileImageInteractor) : this(15, interactor, filename)

  /**
   * The JSON models are stored as first, and case 8 reads only first and the emitted definitions.
   */
  constructor(jsonModels: List<ScheduleEventJsonModel>, mapper: ScheduleEventMapper) : this(8, jsonModels, mapper)

  constructor(userWeights: List<UserWeight>, presenter: WorkoutDetailPresenter) : this(16, userWeights, presenter)

  @Suppress("UNCHECKED_CAST")
  override
  /**
   * A cast that does not match the emitted value throws ClassCastException inside the rx chain, so
   * each constructor must only be used where upstream emits the type its branch expects.
   */
  fun call(value: Any?): Any? = when(caseIndex) {
      0 -> {
        val planIds = second as String
        val planDefinitions = value as List<ElraLor>
        // Each id is parsed to a Long before the comparator is built, so an entry that is not a
        // number throws NumberFormatException here; "12,5,9" becomes [12, 5, 9].
        planDefinitions.sortedWith(
            DiscoverElraLorRepositorySortPlansInlinedSortedByClosure(
                planIds.split(",").map{ java.lang.Long.parseLong(it) }
            )
        )

        }

      1 -> {
        val noteDataMapper = first as MemberNoteDataMapper
        val notesToInsert = second as List<MemberNote>
        // The captured list is copied into a new mutable list before it is handed to insertNotes.
        noteDataMapper.insertNotes(notesToInsert.toMutableList())

        }

      2 -> {
        val insertIfNewer = first as InsertFoodDefinitionsIfNewer
        val foodDefinition = second as FoodDefinition
        val existingFoodDefinition = value as FoodDefinition?
            if (existingFoodDefinition == null || foodDefinition.modified.millis > existingFoodDefinition.modified.millis) {
        if (existingFoodDefinition == null) {
        // When no row exists, the bulk insert-or-update path is used with a one-element list.
        insertIfNewer.foodDefinitionDataMapper.insertOrUpdateFoodDefinitions(listOf(foodDefinition))
        } else {
        // Passing the stored localId makes the update target the existing row instead of adding a
        // new one.
        insertIfNewer.foodDefinitionDataMapper.insertOrUpdateFoodDefinition(foodDefinition, existingFoodDefinition.localId)
        }
        } else {
        Single.just(0)
        }

        }

      3 -> {
        val insertUser = first as InsertUser
        val user = second as User
        // Fails early when the club member data mapper has not been injected yet
        insertUser.clubMemberInteractor.clubMemberDataMapper
        // Only the user's clubMembers are written in this branch; the operation is turned into a
        // Single so the chain can continue from it.
        InsertClubMembers(user.clubMembers).toSingle()

        }

      4 -> {
        val pageModel = first as ActivityPlayerPageModel
        val existingActivityInfo = second as ActivityInfo
        val activityInfo = value as ActivityInfo
        // An emitted info without an activity throws NullPointerException here.
        val activity = activityInfo.activity!!
        val endTimestamp = activity.endTime
        // The activity is written when its end time is set and is either zero or still in the
        // future; a null end or a past end returns the earlier info without writing.
        if (endTimestamp != null && (endTimestamp.millis == 0L || Timestamp.now().isBefore(endTimestamp))) {
        // The emitted activity is written, and the newly emitted info is what the chain returns
        // afterwards.
        pageModel.activityDataMapper.updateActivity(activity)
            .map(pageModel.ReturnActivityInfo(activityInfo))
        } else {
        Single.just(existingActivityInfo)
        }

        }

      5 -> {
        val interactor = first as ActivityListItemLinkInteractor
        val items = second as List<ActivityListItem>
        // The emitted value is ignored, and the captured items are passed to reorder as they are.
        interactor.orderInteractor.reorder(items)

        }

      6 -> {
        val timestamp = first as Timestamp
        val controller = second as ReminderNotificationController
        val ignoreHalfHour = value as Boolean
        if (ignoreHalfHour) {
            // runBlocking holds the calling thread until the suspend lookup finishes, and its
            // result is then wrapped in a ready Single; the second argument of the lookup is
            // passed as null.
            runBlocking { Single.just(controller.diaryEventItemInteractor.getDiaryDayEventItemsForTimeframe(timestamp, null)) }
        } else {
            // When the flag is false, an empty list is emitted so downstream code still receives a
            // list.
            Single.just(ArrayList<Any>())
        }

        }

      7 -> {
        val interactor = first as GoogleFitActivityInteractor
        val currentDate = second as Timestamp
        // The day's data for currentDate is stored synchronously on the calling thread before Unit
        // is returned as the emission.
        runBlocking(block = GoogleFitActivityInteractorStoreDataForDayClosure1x1(interactor, currentDate))
        Unit

        }

      8 -> {
        val jsonModels = first as List<ScheduleEventJsonModel>
        val activityDefinitions = value as List<ActivityDefinition>
            jsonModels.map { jsonModel ->
                with(jsonModel) {
                // Definitions are searched linearly for each model, comparing the definition id as
                // an Int against definitionId.
                val definition = activityDefinitions.firstOrNull {
                    it.id.toInt() == definitionId
            }

            // A missing definition is only logged; the event is still built, with a null
            // definition and an empty name.
            if (definition == null) {
        Logger.debug("Activity definition not found for eventId: $eventId")
            }
                // Second-based fields become Timestamps, and integer flags become true only when
                // they equal 1, so allDay 1 is true while 0 or 2 is false.
                ScheduleEvent(
                        definition,
            eventId,
            duration,
            Timestamp.fromSeconds(startTimestamp),
            capacity,
            location,
            definition?.name ?: "",
            description,
            isBooked,
            Timestamp.fromSeconds(endTimestamp),
            Timestamp.fromSeconds(createdTimestamp),
            allDay == 1,
            isCancelled,
            isPrivate,
            maxParticipants,
            full == 1,
            minParticipants,
            notes,
            favourite,
            online == 1,
            hasWaitlist,
            publicEvent == 1,
            recurring == 1,
            synced == 1,
            Timestamp.fromSeconds(modifiedTimestamp),
            externalId,
            selfBooked,
            sortIndex,
            users.map {
                ScheduleEvent.Instructor(
                    it.id, it.type, it.name, it.role
                )
            },
            link?.let{
    ScheduleEvent.ExternalLink(
        it.url,
        it.text,
        it.isExternal
    )
            },
                    coachBooked
            )
                }
            }

            }

      9 -> {
        val interactor = first as AddCoachClientRemoteInteractor
        val coachClient = second as CoachClient
        // The remote response is expected to wrap its payload in a "result" object inside a JSON
        // body.
        val remoteResponse = value as ApiResponse
        val resultObject: JSONObject? =
            try {
                val responseBody = remoteResponse.body
                Logger.log(remoteResponse.url, "Request URL")
            Logger.log(responseBody, "Response JSON")
        // A body that is not valid JSON, or that lacks "result", raises JSONException; the catch
        // below turns that into a null result.
        JSONObject(responseBody).getJSONObject("result")
        } catch (e: JSONException) {
        Logger.debug("Parse error : ${remoteResponse.body}")
        Logger.logException(e)
        null
        }

        // memberId falls back to 0 when there is no result or no "member_id" key, and a zero id is
        // rejected below.
        val memberId = if (resultObject != null && resultObject.has("member_id")) resultObject.getLong("member_id") else 0L
            // For example, member_id 42 with no user_id gives optLong 0, so userId is left
            // unchanged; a missing activation flag makes optBoolean return false, so isPending
            // becomes false.
            if (resultObject != null && resultObject.has("member_id") && memberId > 0L) {
        val userId = resultObject.optLong("user_id")
        val userActivationPending = resultObject.optBoolean("user_activation_pending")
        coachClient.memberId = memberId
            if (userId > 0L) {
        coachClient.userId = userId
            }
        coachClient.isPending = userActivationPending
        interactor.coachClientDataMapper.replaceCoachClient(coachClient)
            } else {
        // A missing result or a member id of 0 or less ends the chain with an error instead of
        // writing anything.
        Single.error<CoachClient>(Exception("No remote member id"))
            }

        }

      10 -> {
        val medicalInfoModel = first as MedicalInfoModel
        val medicalInfos = second as List<MedicalInfo>
        // The insert operation is given the mapper held by the model's data mapper and is turned
        // into a Single.
        InsertMedicalInfo(medicalInfos, medicalInfoModel.dataMapper.mapper).toSingle()

        }

      11 -> {
        val pictureUrl = second as String
        val interactor = first as MemberPictureInteractor
        // The emitted value is the currently selected client, which may be null.
        val coachClient = value as CoachClient?
            if (coachClient != null) {
        coachClient.picture = pictureUrl
            coachClient.hasPicture = true
            coachClient.pictureUpdated = Timestamp.now()
            // The selected client is stored first, but only the Single from updateCoachClient is
            // returned, so that update is what the chain continues with.
            interactor.coachClientDataMapper.storeSelectedCoachClient(coachClient)
            interactor.coachClientDataMapper.updateCoachClient(coachClient)
        } else {
        Logger.debug("No selected client to set member picture for.")
            // With no selected client, a ready Single of 0 keeps the chain going.
            Single.just(0)
        }

        }

      12 -> {
        // The emitted value is ignored; the captured client is changed in place and returned as
        // the result.
        val client = first as CoachClient
        val startPro = second as Timestamp
        // hasPro is set true only when the start timestamp is set.
        client.isPro = startPro.millis != 0L
        client

        }

      13 -> {
        val activity = first as Activity
        val interactor = second as ActivityDiaryDaySelectInteractor
        val activityDefinition = value as ActivityDefinition?
        val activityInfo = ActivityInfo(activity, activityDefinition!!)
        // The activity is marked dirty before it is written, and the update's Single is the result
        // of this branch.
        activityInfo.activity!!.markDirty()
        interactor.activityDataMapper.updateActivity(activityInfo.activity)

        }

      14 -> {
        val presenter = first as GroupMembersPresenter
        val group = second as Group
        val allFilteredMembers = value as List<UserCompact>
            if (group.isDynamic) {
        // Only dynamic groups drop the current local user from the list; for example, with
        // localUserId 7, the entry with userId 7 is removed.
        allFilteredMembers.filter { it.userId != presenter.userDetails.localUserId.toLong() }
        } else {
        allFilteredMembers
        }

        }

      15 -> {
        val filename = second as String
        val interactor = first as UserProfileImageInteractor
        val cachedUser = value as User
        // The cached user is changed in place and marked dirty, and then it is written through a
        // new InsertUser operation.
        cachedUser.avatarUrl = filename
        cachedUser.markDirty()
        // Fails early when the user data mapper has not been injected yet
        interactor.userDataMapper
        InsertUser(cachedUser).toSingle()

        }

      16 -> {
        val userWeights = first as List<UserWeight>
        val presenter = second as WorkoutDetailPresenter
        val elraLor = value as ElraLor?
                if (elraLor != null) {
                    (
                            userWeights.map { weight ->
                                    val startDate = presenter.view.startDate
                                    // One scheduling Single is built per weight, each using the
                                    // view's start date as both start and end and repeating on
                                    // that date's weekday; zipSingles then joins them into one
                                    // result.
                                    presenter.scheduleWorkout.scheduleWorkout(
                                            elraLor,
                                            startDate,
                                            startDate,
                                            setOf(startDate.getDayOfWeek()),
                                            weight
                                        )
                                }
                        ).zipSingles()
                            .map(IndexedFunc1(elraLor, 1))
                } else {
                    // elraLor is always null here, so the pair is (null, 0L).
                    Single.just(Pair(elraLor, 0L))
                }

        }

      17 -> {
        val editorModel = first as WorkoutEditorModel
        val elraLor = second as ElraLor
        val elraLorDataMapper = editorModel.elraLorDataMapper
        // The workout is converted to content values and written over the row with its own
        // localId.
        elraLorDataMapper.updateElraLor(elraLorDataMapper.elraLorMapper.toContentValues(elraLor), elraLor.localId)

        }

      else -> {
        // The else branch serves case 18 and any other index, and it deletes the captured items
        // through the presenter's model.
        val presenter = first as WorkoutEditorPresenter
        val selectedActivityListItems = second as List<WorkoutEditorActivityItem>
        presenter.model.deleteActivities(selectedActivityListItems)

        }
}
}
