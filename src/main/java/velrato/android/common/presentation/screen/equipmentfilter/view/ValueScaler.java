/*
 * Scales minValue by its ratio to maxValue up to upperLimit and rounds: 5, 10, 100 gives 50.
 */
package velrato.android.common.presentation.screen.equipmentfilter.view;

import kotlin.math.MathKt;

public final class ValueScaler {
    public static int scaleValue(float minValue, float maxValue, float upperLimit) {
        return MathKt.roundToInt(minValue / maxValue * upperLimit);
    }
}
