/*
 * Fills a TimeFrameSelector's timeFrames list with a fixed sequence: one month, three months, one
 * year, and then the factory's total time frame. Each entry pairs a plural label, a start
 * timestamp from createStartTimestamp given a calendar field and a negative amount, and an "over
 * the last" plural phrase. The interface's injectMembers throws, and the static inject does the
 * filling.
 */
package velrato.android.common.presentation.progress.detail.model.graph;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

import velrato.android.virtuagym.pro.lasalle45.R;

import java.util.Calendar;
import java.util.List;

@DaggerGenerated
public final class TimeFrameSelector_MembersInjector implements MembersInjector<TimeFrameSelector> {
  @Override
  public void injectMembers(TimeFrameSelector instance) {
    throw null;
  }

  /**
   * Appends rather than replacing, so calling this twice on one selector leaves each frame in the
   * list twice. The list order is the order the choices appear in.
   */
  public static void inject(TimeFrameSelector timeFrameSelector) {
    List<TimeFrame> timeFrames = timeFrameSelector.timeFrames;
    TimeFrameFactory factory = timeFrameSelector.getTimeFrameFactory();
    timeFrames.add(new TimeFrame(factory.getResourceRetriever().getQuantityString(R.plurals.month, 1, 1), factory.createStartTimestamp(Calendar.MONTH, -1),
        factory.getResourceRetriever().getQuantityString(R.plurals.over_the_last_month, 1, 1)));

    timeFrames = timeFrameSelector.timeFrames;
    factory = timeFrameSelector.getTimeFrameFactory();
    // The count 3 serves both as the plural selector and as the format argument of
    // getQuantityString. The same count, negated, is passed to createStartTimestamp.
    timeFrames.add(new TimeFrame(factory.getResourceRetriever().getQuantityString(R.plurals.month, 3, 3), factory.createStartTimestamp(Calendar.MONTH, -3),
        factory.getResourceRetriever().getQuantityString(R.plurals.over_the_last_month, 3, 3)));

    timeFrames = timeFrameSelector.timeFrames;
    factory = timeFrameSelector.getTimeFrameFactory();
    // The start lies one calendar year back.
    timeFrames.add(new TimeFrame(factory.getResourceRetriever().getQuantityString(R.plurals.year, 1, 1), factory.createStartTimestamp(Calendar.YEAR, -1),
        factory.getResourceRetriever().getQuantityString(R.plurals.over_the_last_year, 1, 1)));
    timeFrameSelector.timeFrames.add(timeFrameSelector.getTimeFrameFactory().createTotalTimeFrame());
  }
}
