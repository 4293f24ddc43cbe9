/*
 * Builds a Single of a phone contact's details from ResultProducer, handing it this retriever and
 * the contact lookup URI. It also offers cursor and selection helpers.
 */
package velrato.android.common.data.contact

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import contacts.loader.ResultProducer
import rx.Single
import java.io.Serializable
import java.util.Date
import javax.inject.Inject

class ContactRetriever @Inject constructor() {

    @Inject
    lateinit var context: Context

    val contentResolver: ContentResolver?
        get() = context.contentResolver

    @Suppress("UNCHECKED_CAST")
    fun getContactDetails(contactLookup: Uri): Single<ContactDetails> =
        Single.create(ResultProducer(this, contactLookup)) as Single<ContactDetails>

    /**
     * A missing column throws IllegalArgumentException from getColumnIndexOrThrow; a NULL value
     * becomes an empty string.
     */
    fun getString(cursor: Cursor, column: String): String = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""

    /**
     * For the id "42" this gives contact_id = 42; the id is inserted unquoted.
     */
    fun buildSelection(contactId: String): String = "${ContactsContract.Data.CONTACT_ID} = $contactId"

    class ContactDetails : Serializable {
        var id: String? = null
        var name: String? = null
        var surname: String? = null
        var phoneNumber: String? = null
        var email: String? = null
        var street: String? = null
        var city: String? = null
        var postalCode: String? = null
        var birthday: Date? = null
    }
}
