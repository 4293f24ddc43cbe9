// Stand-in for the QN scale SDK's age helpers: whole years since a birthday, and the birthday
// of someone that old today.
package scale.sdk.support.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static int ageOf(Date birthday) {
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
        return age;
    }

    public static Date dateOfAge(int age) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        return calendar.getTime();
    }
}
