/*
 * Builds a Single source for one of three jobs, chosen by which public constructor was used. It
 * can read a contact's details through the content resolver, resolve an activity's downloaded
 * video to a file Uri, or delegate to the QR content interactor. The contact path queries the
 * contact lookup Uri for the id first. It then fills name, phone, email, address and birthday with
 * separate queries, each keyed by that id. Every path reports exactly one onSuccess or onError to
 * the subscriber.
 */
package contacts.loader

import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.contact.ContactRetriever
import velrato.android.common.data.contact.ContactRetriever.ContactDetails
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalUriRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.scanner.JsonQrContentInteractor
import velrato.android.virtuagym.presentation.screen.scanner.model.QrContentJsonModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import rx.Single
import rx.SingleSubscriber

/**
 * The kind, owner and argument are stored untyped. Each public constructor fixes a matching kind
 * and argument pair, so the casts in call and the helpers line up with the kind.
 */
class ResultProducer private constructor(val kind: Int,
                                         val owner: Any,
                                         val argument: Any) : Single.OnSubscribe<Any> {

    /**
     * Kind 0 reads contact details for the given lookup Uri.
     */
    constructor(contactRetriever: ContactRetriever, contactLookup: Uri) : this(0, contactRetriever, contactLookup)

    /**
     * Kind 1 resolves the activity's video file.
     */
    constructor(interactor: LocalUriRetrieveInteractor, activityInfo: ActivityInfo) : this(1, interactor, activityInfo)

    /**
     * Kind 2 delegates to JsonQrContentInteractor.emitQrContent.
     */
    constructor(interactor: JsonQrContentInteractor, model: QrContentJsonModel) : this(2, interactor, model)

    /**
     * These casts run on every access and are only valid when kind is 0.
     */
    private val mContactRetriever: ContactRetriever
        get() = owner as ContactRetriever

    private val mContactLookup: Uri
        get() = argument as Uri

    /**
     * Any kind other than 0 or 1 falls through to the QR path, which in practice means 2.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        when (kind) {
            0 -> produceContactDetails(singleSubscriber)
            1 -> produceLocalUri(singleSubscriber)
            else -> JsonQrContentInteractor.emitQrContent(owner as JsonQrContentInteractor, argument as QrContentJsonModel, singleSubscriber)
        }
    }

    private fun produceLocalUri(singleSubscriber: SingleSubscriber<in Any>) {
        val interactor = owner as LocalUriRetrieveInteractor
        val activityInfo = argument as ActivityInfo
        // The video is looked up by name in the app's private filesDir. videoFileName is asserted
        // non-null, so a definition without a file name throws here rather than reaching onError.
        val file = File(interactor.context.filesDir, activityInfo.definition.videoFileName!!)
        if (file.exists()) {
            singleSubscriber.onSuccess(Uri.fromFile(file))
        } else {
            // A missing file is reported as an error and is not emitted as a null Uri.
            singleSubscriber.onError(Throwable("Video not downloaded yet."))
        }
    }

    /**
     * Always ends in onSuccess, even when the resolver is null or no contact matches. In that case
     * the emitted ContactDetails simply has no id and no other fields set.
     */
    private fun produceContactDetails(singleSubscriber: SingleSubscriber<in Any>) {
        val contactDetails = ContactDetails()
        val contentResolver = mContactRetriever.contentResolver
        if (contentResolver != null) {
            val cur = contentResolver.query(mContactLookup, null, null, null, null)
            // Only the first row of the lookup result is used. Its display name is a fallback that
            // the structured-name query may overwrite.
            if (cur!!.moveToFirst()) {
                contactDetails.id = mContactRetriever.getString(cur, ContactsContract.Contacts._ID)
                contactDetails.name = mContactRetriever.getString(cur, ContactsContract.Contacts.DISPLAY_NAME)
            }
            cur.close()
        }

        // Every follow-up query selects by this id, so all of them are skipped when the lookup
        // found no row.
        if (contactDetails.id != null) {
            // contact name
            if (contentResolver != null) {
                // pick the structured names
                val nameCursor = contentResolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        arrayOf(
                                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME),
                        mContactRetriever.buildSelection(contactDetails.id!!) + "  AND " + ContactsContract.Data.MIMETYPE + " = ? AND ( " + ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME + " IS NOT NULL OR  " + ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME + " IS NOT NULL )",
                        arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
                        null)

                // The MIMETYPE placeholder is bound to StructuredName.CONTENT_ITEM_TYPE, so only
                // name rows with at least one part set are considered. The first match replaces
                // the display name.
                if (nameCursor!!.moveToFirst()) {
                    contactDetails.name = mContactRetriever.getString(nameCursor, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                    contactDetails.surname = mContactRetriever.getString(nameCursor, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
                }
                nameCursor.close()
            }

            // Phone number
            if (contentResolver != null) {
                // pick mobile phone number first, if not available, any other one
                var qMethod = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                var qProjection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE)
                // Only rows whose TYPE is 2, 12 or 1 and that have a number are accepted. The
                // where clause has no placeholders, so qParams stays null.
                var qWhere = mContactRetriever.buildSelection(contactDetails.id!!) + " AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL AND (" + ContactsContract.CommonDataKinds.Phone.TYPE + " = 2 OR " + ContactsContract.CommonDataKinds.Phone.TYPE + " = 12 OR " + ContactsContract.CommonDataKinds.Phone.TYPE + " = 1 )"
                var qParams = null
                // The CASE ranks type 2 first, then 12, then everything else. Ties are broken by
                // TYPE ascending. For example, rows of types 1, 12 and 2 come back as 2, 12, 1,
                // and the number of the type-2 row is kept.
                var pCur = contentResolver.query(qMethod, qProjection, qWhere, qParams, "CASE " + ContactsContract.CommonDataKinds.Phone.TYPE + "  WHEN 2 THEN 1 WHEN 12 THEN 2 ELSE 3 END, " + ContactsContract.CommonDataKinds.Phone.TYPE + " ASC")

                if (pCur!!.moveToFirst()) {
                    contactDetails.phoneNumber = mContactRetriever.getString(pCur, ContactsContract.CommonDataKinds.Phone.NUMBER)
                }
                pCur.close()
            }

            // email
            if (contentResolver != null) {
                // email ordered by type
                emailTo(contactDetails, contentResolver)
            }

            // address
            if (contentResolver != null) {
                // address with order of preference
                addressTo(contactDetails, contentResolver)
            }

            // birthday
            if (contentResolver != null) {
                birthdayTo(contactDetails, contentResolver)
            }
        }
        // The log line contains every collected field of the contact.
        Logger.debug("Contact Details: $contactDetails")
        singleSubscriber.onSuccess(contactDetails)
    }

    private fun birthdayTo(contactDetails: ContactDetails, contentResolver: ContentResolver) {
        // Only birthday events with a start date are selected, and MIMETYPE is bound to
        // Event.CONTENT_ITEM_TYPE through qSelectionParams. If several rows match, only the first
        // is read.
        val qCondition = mContactRetriever.buildSelection(contactDetails.id!!) + " AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + " = " + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " AND " + ContactsContract.CommonDataKinds.Event.START_DATE + " IS NOT NULL"
        val qMethod = ContactsContract.Data.CONTENT_URI
        val qSelectionParams = arrayOf<String>(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
        val qSort = null
        val qProjection = arrayOf(ContactsContract.CommonDataKinds.Event.START_DATE)
        val birthdayCursor = contentResolver.query(qMethod, qProjection, qCondition, qSelectionParams, qSort)
        if (birthdayCursor!!.moveToFirst()) {
            val rawStartDate = mContactRetriever.getString(birthdayCursor, ContactsContract.CommonDataKinds.Event.START_DATE)
            // An empty date is skipped without logging. A non-empty one is parsed as yyyy-MM-dd.
            if (rawStartDate.length > 0) {
                try {
                    val dateParser = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // A parse failure is logged and swallowed, leaving the birthday unset, so a
                    // bad date never fails the Single.
                    contactDetails.birthday = dateParser.parse(rawStartDate)
                } catch (e: Exception) {
                    Logger.error("Import from contact, birthday parse failed for : $rawStartDate")
                }

            }
        }
        birthdayCursor.close()
    }

    private fun addressTo(contactDetails: ContactDetails, contentResolver: ContentResolver) {
        // Work addresses are excluded, and the remaining rows are read in ascending TYPE order.
        val qCondition = mContactRetriever.buildSelection(contactDetails.id!!) +
                " AND " + ContactsContract.CommonDataKinds.StructuredPostal.TYPE + " != " + ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
        val qMethod = ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI
        val qSelectionParams = null
        val qSort = ContactsContract.CommonDataKinds.StructuredPostal.TYPE + " ASC"
        val qProjection = arrayOf(ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.CITY, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE)
        val addressCursor = contentResolver.query(qMethod, qProjection, qCondition, qSelectionParams, qSort)!!
        // Each row overwrites all three address fields. The loop stops at the first TYPE_HOME row,
        // so the kept address is that home row if one is reached. Otherwise it is the last
        // non-work row.
        while (addressCursor.moveToNext()) {
            // we capture as many details as we find (this will override previous value if any)
            contactDetails.street = mContactRetriever.getString(addressCursor, ContactsContract.CommonDataKinds.StructuredPostal.STREET)
            contactDetails.city = mContactRetriever.getString(addressCursor, ContactsContract.CommonDataKinds.StructuredPostal.CITY)
            contactDetails.postalCode = mContactRetriever.getString(addressCursor, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)
            // we stop after the first home address
            val type = addressCursor.getInt(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE))
            if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                break
            }
        }
        addressCursor.close()
    }

    private fun emailTo(contactDetails: ContactDetails, contentResolver: ContentResolver) {
        // The first address after sorting by Email.TYPE ascending wins. The preference is
        // therefore just the numeric type order.
        val qCondition = mContactRetriever.buildSelection(contactDetails.id!!) + " AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " IS NOT NULL"
        val qMethod = ContactsContract.CommonDataKinds.Email.CONTENT_URI
        val qSelectionParams: Array<String>? = null
        val qSort = ContactsContract.CommonDataKinds.Email.TYPE + " ASC"
        val qProjection = arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.TYPE)
        val emailCursor = contentResolver.query(qMethod, qProjection, qCondition, qSelectionParams, qSort)
        if (emailCursor!!.moveToFirst()) {
            contactDetails.email = mContactRetriever.getString(emailCursor, ContactsContract.CommonDataKinds.Email.ADDRESS)
        }
        emailCursor.close()
    }
}
