/*
 * Implements one Func1 with two jobs, chosen by which public constructor built it. Mode 0 relinks
 * local food instances to a food portion's remote id. Mode 1 builds a Single that assigns a coach
 * to a client's remote member. Both constructors store an untyped dependency, model and id. call
 * casts them back by mode, so mode and field types must stay paired.
 */
package coach.sync

import android.content.ContentValues
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.db.foodportion.FoodPortionDataMapper
import velrato.android.common.domain.model.foodportion.FoodPortion
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AssignCoachToMemberOnSubscribe
import rx.Single
import rx.functions.Func1

class CoachSyncFunction : Func1<Any?, Any> {
    /**
     * Sets mode 0. remoteFoodPortionId becomes id and is later written as the new portion_id.
     */
    constructor(
        dataMapper: FoodPortionDataMapper,
        foodPortion: FoodPortion,
        remoteFoodPortionId: Long
    ) : this(0, dataMapper, foodPortion, remoteFoodPortionId)

    /**
     * Sets mode 1. foreignCoachId becomes id and is passed on together with the client's remote
     * member id.
     */
    constructor(
        remoteInteractor: AddCoachClientRemoteInteractor,
        coachClient: CoachClient,
        foreignCoachId: Long
    ) : this(1, remoteInteractor, coachClient, foreignCoachId)

    private val mode: Int
    private val target: Any
    private val payload: Any
    private val id: Long

    private constructor(mode: Int, target: Any, payload: Any, id: Long) {
        this.mode = mode
        this.target = target
        this.payload = payload
        this.id = id
    }

    /**
     * The argument is ignored; the result depends only on the fields set at construction.
     */
    override fun call(foodPortionResponse: Any?): Any {
        when (mode) {
            0 -> {
                // Sets portion_id to the remote id on the food instance rows chosen by a selection
                // on local_portion_id with the portion's local id. For example, portion 7 synced
                // as remote 412 gives those rows portion_id 412. The result is whatever
                // updateFoodInstance returns.
                return (target as FoodPortionDataMapper).foodInstanceDataMapper.updateFoodInstance(
                    ContentValues().apply {
                        put("portion_id", id)
                    },
                    target.foodInstanceDataMapper.selection(
                        "local_portion_id", (payload as FoodPortion).id
                    ),
                    target.foodInstanceDataMapper.selectionArgs((payload as FoodPortion).id)
                )
            }
            else -> {
                // With no remote member id, no assignment is set up; an already-failed Single is
                // returned, so the error reaches the subscriber instead of being thrown here. The
                // created Single does nothing until it is subscribed.
                return (payload as CoachClient).remoteMemberId?.let {
                    Single.create(AssignCoachToMemberOnSubscribe(target as AddCoachClientRemoteInteractor, payload, it, id))
                } ?: Single.error<Boolean>(Error("CoachClient cannot be assigned to a coach without a remote Member ID."))
            }
        }
    }
}
