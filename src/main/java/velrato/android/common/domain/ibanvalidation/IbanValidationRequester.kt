package velrato.android.common.domain.ibanvalidation

import rx.Single
import java.math.BigInteger
import javax.inject.Inject

/**
 * Checks an IBAN by its ISO 13616 check digits (mod 97), on the device. A bank code (BIC) is only
 * known to a bank register, which the app has none of, so [Result.bic] stays empty.
 */
class IbanValidationRequester @Inject constructor() {

    class IbanValidationRequest(val accountNumber: String)

    class Result(val isResolved: Boolean, val isValid: Boolean, val bic: String)

    val validator = Validator()

    class Validator {
        fun validate(request: IbanValidationRequest): Single<Result> = Single.fromCallable {
            val iban = request.accountNumber.replace(" ", "").uppercase()
            Result(iban.isNotEmpty(), isValidIban(iban), "")
        }

        private fun isValidIban(iban: String): Boolean {
            if (iban.length !in 15..34 || !iban.all { it.isLetterOrDigit() } || !iban.take(2).all { it.isLetter() }) return false
            val digits = (iban.drop(4) + iban.take(4)).map { if (it.isDigit()) it.toString() else (it - 'A' + 10).toString() }.joinToString("")
            return BigInteger(digits).mod(BigInteger.valueOf(97)).toInt() == 1
        }
    }
}
