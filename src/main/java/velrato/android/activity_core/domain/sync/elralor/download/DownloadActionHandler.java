/*
 * Rx Action1 callbacks with sixteen shared instances, kinds 0 through 15, each of which discards
 * the value it receives. The call method only casts the incoming object to the type tied to its
 * kind. Its only visible effect is a ClassCastException when a value of another type arrives. A
 * few branches also read a static field or companion object, but nothing is stored or returned.
 */
package velrato.android.activity_core.domain.sync.elralor.download;

import velrato.android.common.data.api.response.ApiResponse;
import velrato.android.common.presentation.permission.PermissionResult;
import velrato.android.common.presentation.widget.confetti.ConfettiView;
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity;
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity;
import velrato.android.virtuagym.presentation.screen.measurement.measure.view.ZallaFenOnyxMeasureActivity;

import java.util.List;

import rx.functions.Action1;

// Shared actions that ignore their value; the kind selects the expected value type.
public final class DownloadActionHandler implements Action1 {
    /**
     * Kinds 0, 1 and 7 each cast to Long and drop it, so these three instances behave the same.
     */
    public static final DownloadActionHandler FIRST_LONG_NO_OP = new DownloadActionHandler(0);
    public static final DownloadActionHandler SECOND_LONG_NO_OP = new DownloadActionHandler(1);
    /**
     * Kind 2 casts to Throwable, so it accepts any exception or error passed as an error callback.
     */
    public static final DownloadActionHandler ERROR_NO_OP = new DownloadActionHandler(2);
    /**
     * Kinds 3 and 4 leave the switch without any cast, so they accept a value of any type.
     */
    public static final DownloadActionHandler FIRST_VALUE_NO_OP = new DownloadActionHandler(3);
    public static final DownloadActionHandler SECOND_VALUE_NO_OP = new DownloadActionHandler(4);
    /**
     * Kind 5 casts to Throwable and also reads a confetti constant that it then discards.
     */
    public static final DownloadActionHandler CONFETTI_ERROR_NO_OP = new DownloadActionHandler(5);
    /**
     * Kinds 6, 11 and 12 cast to PermissionResult and then read the companion of a different
     * activity class.
     */
    public static final DownloadActionHandler VIDEO_WORKOUT_PERMISSION_NO_OP = new DownloadActionHandler(6);
    public static final DownloadActionHandler THIRD_LONG_NO_OP = new DownloadActionHandler(7);
    /**
     * Kinds 8 to 10 cast to Number, so any numeric box such as Integer, Long or Double passes.
     */
    public static final DownloadActionHandler FIRST_NUMBER_NO_OP = new DownloadActionHandler(8);
    public static final DownloadActionHandler SECOND_NUMBER_NO_OP = new DownloadActionHandler(9);
    public static final DownloadActionHandler THIRD_NUMBER_NO_OP = new DownloadActionHandler(10);
    public static final DownloadActionHandler TRAINING_DETAILS_PERMISSION_NO_OP = new DownloadActionHandler(11);
    public static final DownloadActionHandler ONYX_MEASURE_PERMISSION_NO_OP = new DownloadActionHandler(12);
    /**
     * Kinds 13 and 14 cast to ApiResponse and ignore it.
     */
    public static final DownloadActionHandler FIRST_API_RESPONSE_NO_OP = new DownloadActionHandler(13);
    public static final DownloadActionHandler SECOND_API_RESPONSE_NO_OP = new DownloadActionHandler(14);
    /**
     * Kind 15 reaches the default branch, as does any kind outside 0 to 14, and casts to a raw
     * List.
     */
    public static final DownloadActionHandler LIST_NO_OP = new DownloadActionHandler(15);
    /**
     * Picks the switch branch and so the type that each received value must have.
     */
    public final int kind;

    public DownloadActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(Object o) {
        // A null value passes every cast, so only a non-null value of the wrong type can throw.
        switch (kind) {
            case 0:
                {
                    Long l = (Long) o;
                    return;
                }
            case 1:
                {
                    Long l = (Long) o;
                    return;
                }
            case 2:
                {
                    Throwable e = (Throwable) o;
                    return;
                }
            // Both kinds break out of the switch, ending the call just as the return statements do
            // elsewhere.
            case 3:
            case 4:
                break;
            case 5:
                {
                    Throwable e = (Throwable) o;
                    // The value is read into a local and never used.
                    int i = ConfettiView.PARTICLE_COUNT;
                    break;
                }
            case 6:
                {
                    PermissionResult result = (PermissionResult) o;
                    // Reading the static Companion field initializes the activity class if that
                    // has not happened yet, which is the only side effect this branch can have.
                    VideoWorkoutDetailActivity.Companion companion = VideoWorkoutDetailActivity.Companion;
                    return;
                }
            case 7:
                {
                    Long l = (Long) o;
                    return;
                }
            case 8:
                {
                    Number number = (Number) o;
                    return;
                }
            case 9:
                {
                    Number number = (Number) o;
                    return;
                }
            case 10:
                {
                    Number number = (Number) o;
                    return;
                }
            case 11:
                {
                    PermissionResult result = (PermissionResult) o;
                    TrainingDetailsActivity.Companion companion = TrainingDetailsActivity.Companion;
                    return;
                }
            case 12:
                {
                    PermissionResult result = (PermissionResult) o;
                    ZallaFenOnyxMeasureActivity.Companion companion = ZallaFenOnyxMeasureActivity.Companion;
                    return;
                }
            case 13:
                {
                    ApiResponse response = (ApiResponse) o;
                    return;
                }
            case 14:
                {
                    ApiResponse response = (ApiResponse) o;
                    return;
                }
            default:
                {
                    List list = (List) o;
                    return;
                }
        }
    }
}
