// Stand-in for the QN scale SDK's store of the scale models read from its configuration file.
// It holds the project's FileData beans, so it is compiled with them rather than in stubs/.
package sdk.internal.core.util;

import com.qn.device.bean.FileData;
import java.util.ArrayList;
import java.util.List;

public class ModelsBeanRepository {
    public static String appId = "";
    public static int connectOther;
    public static String defaultModel;
    public static int defaultMethod;
    public static long defaultIndexFlag;
    public static int defaultAddedFlag;
    public static long updateTimeStamp;
    public static final List<FileData.ModelsBean> models = new ArrayList<>();
}
