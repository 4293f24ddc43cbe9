// Stand-in for the QN scale SDK's builder of derived measurement items. The vendor's formulas
// are not reproduced: an item takes the value the scale data holds under "item<type>", from
// eight-electrode data or not.
package qn.sdk.core.model;

import com.dravanex.scale.model.BleScaleData;
import com.qn.device.out.QNScaleItemData;
import com.qn.device.out.QNUser;

public class ScaleItemBuilder {
    public static QNScaleItemData createItem(QNUser user, BleScaleData data, int type) {
        QNScaleItemData item = new QNScaleItemData();
        item.name = "item" + type;
        item.type = type;
        item.value = data.values.getDouble("item" + type);
        return item;
    }

    public static QNScaleItemData createEightItem(QNUser user, BleScaleData data, int type, boolean eightElectrodes) {
        return createItem(user, data, type);
    }
}
