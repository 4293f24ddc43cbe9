/*
 * Reconciles the locally stored current user with the one fetched from the API, then stores the
 * API copy. runUserSync wraps SyncUser in a Single; on subscription SyncUser zips the database
 * read with the API request and passes both users to SyncUserZipFunction. That function decides
 * whether to wipe all data, clean unit data, drop clubs the user left, or push newer local fields
 * upstream, and then returns an insert Single. The cleanup calls block inside the zip function, so
 * they finish before the insert is returned, and the work runs on the io scheduler.
 */
package velrato.android.common.domain.sync.task.user

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Language
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.user.requester.IUserRequester
import velrato.android.common.domain.cleaner.Cleaner
import velrato.android.common.domain.db.club.ClubDataMapper
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.db.club.operation.DeleteAllClubData
import velrato.android.common.domain.db.user.UserDataMapper
import velrato.android.common.domain.db.user.UserRepository
import velrato.android.common.domain.db.user.operation.InsertUser
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.user.User
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.common.extensions.runSingleAsync
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import rx.functions.Actions
import rx.functions.Func2
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers

/**
 * Every collaborator is field-injected, so all of them must be set before runUserSync is
 * subscribed; reading an unset lateinit field throws.
 */
class UserSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var userRequester: IUserRequester

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userDataMapper: UserDataMapper

    @Inject
    lateinit var cleaner: Cleaner

    @Inject
    lateinit var clubRepository: ClubRepository

    @Inject
    lateinit var clubDataMapper: ClubDataMapper

    @Inject
    lateinit var switchClub: SwitchClub

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var firebaseRemoteConfigInteractor: FirebaseRemoteConfigInteractor

    /**
     * Nothing runs until the Single is subscribed, and each subscription runs SyncUser again,
     * repeating both the fetch and the reconciliation.
     */
    fun runUserSync(): Single<Number> {
        Logger.debug("Run user sync task")
        return Single.create(SyncUser())
    }

    inner class SyncUser : Single.OnSubscribe<Number> {
        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            // Success and failure handlers wrap the same subscriber; success goes through the USER
            // timestamp option, so only a finished sync counts toward that timestamp.
            val onSuccess = CommonOnSuccessUpdateSyncTimestamp(
                singleSubscriber,
                "user sync task finished",
                CommonSyncTimestampTracker.Options.USER
            )
            val onError = OnSyncError(singleSubscriber)

            // Only resolves the current user when a real user id is stored.
            val userFromDb = Single.create<User?> {
                // A stored id of zero or below yields null, which the zip function handles as
                // having no local user.
                it.onSuccess(if (VelratoAppBase.prefs.userId > 0) userRepository.userMapper.getCurrentUser() else null)
            }
            val userFromApi = userRequester.getCurrentUser()

            // Zip waits for both sources, and if either fails the error reaches onError before any
            // reconciliation or cleanup runs.
            val zip = Single.zip(
                userFromDb,
                userFromApi,
                SyncUserZipFunction()
            )
            // Zip emits a Single<Int> rather than a value, so flatMap subscribes to it and the
            // insert's result is what onSuccess receives.
            zip
                .flatMap { it }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(onSuccess, onError)
        }

        inner class SyncUserZipFunction : Func2<User?, User?, Single<Int>> {

            override fun call(userInDb: User?, userFromApi: User?): Single<Int> {
                // Without an API user nothing is reconciled and 0 is emitted without touching the
                // database.
                if (userFromApi == null) {
                    return ScalarSynchronousSingle.create(0)
                }
                if (userInDb == null) {
                    // With no local user, data is wiped only when the API language differs from
                    // the device locale: device "en" with API user "de" goes to cleanAndInsert,
                    // while "en" with "en" inserts directly.
                    if (Language.getDefaultLocale().language == userFromApi.language) {
                        return insertUser(userFromApi)
                    }
                    return cleanAndInsert(userFromApi)
                }
                // This check does not return, so a unit change is cleaned up and the language and
                // club checks still follow.
                if (userInDb.weightCurrent.unit != userFromApi.weightCurrent.unit ||
                    userInDb.height.unit != userFromApi.height.unit
                ) {
                    // A unit preference changed: clean the data stored in the old units.
                    runBlocking { cleaner.cleanUnitRelatedData() }
                }
                // A language change wipes everything, so the club comparison and timestamp merge
                // are skipped.
                if (userInDb.language != userFromApi.language) {
                    return cleanAndInsert(userFromApi)
                }

                val clubsInDb: MutableList<Int>
                val clubsInApi: List<Int>
                // Coaching users are compared by coach clubs, everyone else by membership club
                // ids.
                if (userDetails.hasCoachingFeatures()) {
                    clubsInDb = userInDb.coachClubs.toMutableList()
                    clubsInApi = userFromApi.coachClubs
                } else {
                    clubsInDb = userInDb.clubIds.toMutableList()
                    clubsInApi = userFromApi.clubIds
                }

                // The comparison depends on order, so [1, 2] against [2, 1] counts as a change and
                // triggers the club resync.
                if (!clubsInDb.toIntArray()
                        .contentEquals(clubsInApi.toIntArray())
                ) {
                    // The list of clubs changed: resync club data and remove the clubs the user left.
                    CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB)
                    CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.CLUB_APP_SETTINGS)
                    CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.BANNER)
                    CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_CLUB)
                    CommonSyncTimestampTracker.reset(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
                    // Club goals are cleared by removing their key directly rather than through
                    // reset.
                    VelratoAppBase.syncPrefs.remove(CommonSyncTimestampTracker.Options.CLUB_GOALS.key)

                    runBlocking {
                        // Builds a query over the whole club table, so every locally stored club
                        // is loaded.
                        val clubsQuery = create()
                        clubsQuery.from("club")
                        val clubs = clubRepository.mapQuery(
                            clubsQuery.build().sql,
                            clubRepository.clubMapper
                        )
                        // Clubs stored locally but missing from the API list; local 3, 5, 7
                        // against API 3, 7 leaves club 5.
                        val clubsThatUserLeft = clubs
                            .filter { !clubsInApi.contains(it.id.toInt()) }
                        val primaryClubId = VelratoAppBase.prefs.primaryClubId
                        val wasPrimaryClubRemoved = clubsThatUserLeft
                            .any { it.id == primaryClubId }
                        // When the primary club is among those left, another club is loaded first,
                        // and deletion is handed to DeleteClubsAction, which runs once loadClub
                        // emits.
                        if (wasPrimaryClubRemoved) {
                            // The old primary id is taken out of the local list so that it cannot
                            // be picked as its replacement.
                            clubsInDb.indexOf(VelratoAppBase.prefs.primaryClubId.toInt())
                                .let { if (it > -1) clubsInDb.removeAt(it) }
                            clubsInDb.firstOrNull()?.let {
                                switchClub.loadClub(it.toLong())
                                    .subscribe(DeleteClubsAction(this@UserSyncTask, clubsThatUserLeft), { })
                            } ?: run {
                                // With no club left to switch to, the stored primary_club keys are
                                // cleared and the clubs are deleted right away.
                                VelratoAppBase.prefs.removeKeysWithPrefix("primary_club.")
                                deleteClubs(clubsThatUserLeft)
                            }
                        } else {
                            deleteClubs(clubsThatUserLeft)
                        }
                    }

                    // This path inserts the API user without the lastModified comparison, so local
                    // edits are not pushed here.
                    return insertUser(userFromApi)
                }

                // Local edits win only when strictly newer: local 2000 ms against API 1500 ms
                // pushes local fields, while equal timestamps keep the API version.
                if (userInDb.lastModified.millis > userFromApi.lastModified.millis) {

                    val localMetrics = userInDb.metrics

                    /*
                     * Our version of parameters AFTER modification is newer than the
                     * API's upstream version.
                     * We need to inform the API about our values.
                     */

                    /* Copy all synced values from our user to API's upstream user. */
                    userFromApi.metrics = localMetrics ?: LinkedHashSet()
                    // markDirty follows each assignment, so every copied field is flagged on the
                    // object sent upstream.
                    userFromApi.markDirty()

                    userFromApi.gender = userInDb.gender
                    userFromApi.markDirty()

                    userFromApi.birthDate = userInDb.birthDate
                    userFromApi.markDirty()

                    userFromApi.weightCurrent = userInDb.weightCurrent
                    userFromApi.markDirty()

                    userFromApi.height = userInDb.height
                    userFromApi.markDirty()

                    userFromApi.usernameDisplay = userInDb.usernameDisplay
                    userFromApi.markDirty()

                    userFromApi.timezone = userInDb.timezone
                    userFromApi.markDirty()

                    userFromApi.firstName = userInDb.firstName
                    userFromApi.markDirty()

                    userFromApi.lastName = userInDb.lastName
                    userFromApi.markDirty()

                    // Finally, update the upstream version
                    runBlocking {
                        // Blocks until the update call completes; the object inserted afterwards
                        // is the API user now carrying the local values.
                        userRequester.updateUser(userFromApi).runSingleAsync()
                    }

                    return insertUser(userFromApi)
                } else {
                    return insertUser(userFromApi)
                }
            }

            /**
             * All data is cleared before inserting, so the new user is stored into an emptied
             * database.
             */
            private fun cleanAndInsert(user: User): Single<Int> {
                runBlocking { cleaner.clearAllData() }
                return insertUser(user)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
            }

            private fun insertUser(user: User): Single<Int> {
                // Fails fast when the mapper was not injected.
                userDataMapper
                // The insert Single is returned unsubscribed; the outer flatMap subscribes to it.
                return InsertUser(user).toSingle()
            }
        }
    }

    /**
     * Blocks the caller until the club rows and then their linked data are removed.
     */
    fun deleteClubs(clubs: List<Club>) {
        runBlocking {
            // Fails fast when the mapper was not injected.
            clubDataMapper
            DeleteAllClubData(clubs).execute()
            cleaner.cleanClubLinkedData(clubs)
        }
    }
}
