package com.dravanex.scale.wsp.ble;

import com.dravanex.scale.model.WspCmd;

/**
 * wsp cmd 回调
 */
public interface AddWSPCmd {
    /**
     * 处理wspCmd数据
     *
     * @param wspCmd wsp命令
     */
    void handle(WspCmd wspCmd);
}
