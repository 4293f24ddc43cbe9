package velrato.android.features.habits

import okhttp3.mockwebserver.MockResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.start.AppRun
import java.io.File

/** The habit sync gets the habits of the folder devices-habits as started on the first day of this week, so they are this week's habits. */
fun AppRun.answerHabitsOfThisWeek() {
    val reply = File(System.getProperty("start.root", ".."), "src/test/resources/replies/devices-habits/GET/microservices/user/7/member/7/habit.json")
    answers["GET /microservices/user/7/member/7/habit"] = MockResponse().setBody(reply.readText().replace("4102444800000", "${Timestamp.now().startOfWeek().millis}"))
}
