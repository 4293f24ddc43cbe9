package com.dravanex.scale.wsp.ble;

import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;

/**
  统一处理 param 的追加和 cmd 的转换
 */
public final class BleFrameBuilder {

    /**
     * 通用追加 param + 执行转换
     */
    public static byte[] addByteAndConvert(byte data, ArrayList<Byte> param, ArrayList<Byte> cmd) {
        // 1. 追加入参
        param.add(data);
        // 2. 调用公共转换
        return ConvertUtils.listToBytes(cmd);
    }
}
