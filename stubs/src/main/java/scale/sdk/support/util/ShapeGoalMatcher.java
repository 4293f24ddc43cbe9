// Stand-in for the QN scale SDK's choice of body-composition formula from a user's shape and
// goal. The vendor's table is not reproduced: no shape and no goal means the scale's own formula
// (0), a goal without a shape cannot be matched (-1), otherwise the formula follows the shape.
package scale.sdk.support.util;

import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;

public class ShapeGoalMatcher {
    public static int match(UserShape shape, UserGoal goal) {
        if (shape == UserShape.SHAPE_NONE) return goal == UserGoal.GOAL_NONE ? 0 : -1;
        return shape.ordinal();
    }
}
