package velrato.android.common.domain.ibanvalidation

import org.junit.Assert.assertEquals
import org.junit.Test

/** The IBAN check that the coach's client bank form shows as valid or invalid. */
class IbanValidationRequesterTest {

    private fun check(accountNumber: String) = IbanValidationRequester().validator
        .validate(IbanValidationRequester.IbanValidationRequest(accountNumber)).toBlocking().value()

    @Test
    fun checkDigitsDecideValidityAndAnEmptyNumberIsUnresolved() {
        assertEquals(true, check("NL91 ABNA 0417 1643 00").isValid)
        assertEquals(true, check("de89370400440532013000").isValid)
        // One digit changed breaks the mod-97 check; letters in the number part are allowed, other signs are not.
        assertEquals(false, check("NL91ABNA0417164301").isValid)
        assertEquals(false, check("NL91-ABNA-0417-1643-00").isValid)
        assertEquals(true, check("NL91ABNA0417164300").isResolved)
        assertEquals(false, check("").isResolved)
    }
}
