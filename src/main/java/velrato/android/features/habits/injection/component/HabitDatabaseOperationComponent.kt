/*
 * Exposes three objects for habit database operations: the user details, the user credentials
 * provider and the action run before each API request.
 */
package velrato.android.features.habits.injection.component

import velrato.android.common.data.api.RunBeforeEachApiRequest
import velrato.android.common.data.api.UserCredentialsProvider
import velrato.android.common.domain.UserDetails

interface HabitDatabaseOperationComponent {
    fun userDetails(): UserDetails
    fun userCredentialsProvider(): UserCredentialsProvider
    fun runBeforeEachApiRequest(): RunBeforeEachApiRequest
}
