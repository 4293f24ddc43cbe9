// Stand-in for the QN scale SDK's item list helper.
package com.qn.device.out;

import java.util.List;

public class QNScaleItemHelper {
    public static QNScaleItemData addAndCreate(List<QNScaleItemData> items, QNScaleItemData item) {
        items.add(item);
        return new QNScaleItemData();
    }
}
