// Stand-in for the QN scale SDK's model lookup: the configured model with a given id, or the
// configured default model.
package qn.sdk.core.model;

import com.qn.device.bean.FileData;

public class ModelsBeanRepository {
    public static FileData.ModelsBean getDefault() {
        FileData.ModelsBean bean = new FileData.ModelsBean();
        bean.model = sdk.internal.core.util.ModelsBeanRepository.defaultModel;
        bean.method = sdk.internal.core.util.ModelsBeanRepository.defaultMethod;
        bean.bodyIndexFlag = sdk.internal.core.util.ModelsBeanRepository.defaultIndexFlag;
        bean.addedIndexFlag = sdk.internal.core.util.ModelsBeanRepository.defaultAddedFlag;
        return bean;
    }

    public static FileData.ModelsBean getByModelId(String modelId) {
        for (FileData.ModelsBean bean : sdk.internal.core.util.ModelsBeanRepository.models) {
            if (bean.model != null && bean.model.equals(modelId)) return bean;
        }
        return getDefault();
    }
}
