// Stand-in for one QN measurement: the user, time, raw values and the computed items.
package com.qn.device.out;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QNScaleData {
    public QNUser user;
    public Date measureTime;
    public double height;
    public int heightMode;
    public double weight;
    public int resistance50;
    public int resistance500;
    public String encryptedInfo;
    public final List<QNScaleItemData> itemList = new ArrayList<>();
}
