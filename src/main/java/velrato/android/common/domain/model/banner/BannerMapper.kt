/*
 * Turns banner JSON models from the API into Banner objects, and Banner objects into ContentValues
 * rows for the database. mapList and map both delegate to mapJsonModel, so the parsing rules live
 * in one place. toContentValues is the separate write path. Time fields arrive as seconds and are
 * wrapped in Timestamp with TimeUnit.SECONDS on the way in.
 */
package velrato.android.common.domain.model.banner

import android.content.ContentValues
import velrato.android.activity_core.domain.model.activity.putTimestamp
import velrato.android.common.data.Mapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.banner.jsonmodel.BannerJsonModel
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BannerMapper @Inject constructor() :
    Mapper(),
    Mapper.ContentValuesMapper<Banner>,
    Mapper.JsonModelMapper<BannerJsonModel, Banner> {

    override fun mapList(jsonModels: List<BannerJsonModel>) = jsonModels.map { mapJsonModel(it) }

    override fun map(model: BannerJsonModel) = mapJsonModel(model)

    /**
     * The optional validity bounds stay null when absent, while created and modified are always
     * wrapped. Only a deleted value of exactly 1 counts as deleted; 0, 2 or any other number maps
     * to false.
     */
    fun mapJsonModel(jsonModel: BannerJsonModel) = Banner(
        id = jsonModel.id,
        title = jsonModel.title,
        image = jsonModel.image,
        link = jsonModel.link,
        appLink = jsonModel.appLink,
        appLinkData = jsonModel.appLinkData,
        validFrom = jsonModel.validFrom?.let { Timestamp(it, TimeUnit.SECONDS) },
        validTill = jsonModel.validTill?.let { Timestamp(it, TimeUnit.SECONDS) },
        clubId = jsonModel.clubId,
        target = jsonModel.target,
        deleted = jsonModel.deleted == 1,
        created = Timestamp(jsonModel.created, TimeUnit.SECONDS),
        modified = Timestamp(jsonModel.modified, TimeUnit.SECONDS),
    )

    override fun toContentValues(banner: Banner) = ContentValues().apply {
        put("id", banner.id)
        put("title", banner.title)
        put("image", banner.image)
        put("link", banner.link)
        put("app_link", banner.appLink)
        put("app_link_data", banner.appLinkData)
        // Validity bounds are written as milliseconds, not the seconds they were read in. A null
        // bound is put as a null column value.
        put("valid_from", banner.validFrom?.millis)
        put("valid_till", banner.validTill?.millis)
        put("club_id", banner.clubId)
        put("target", banner.target)
        putTimestamp(banner.created, this, "created")
        putTimestamp(banner.modified, this, "modified")
        put("deleted", if (banner.isDeleted) 1 else 0)
    }
}
