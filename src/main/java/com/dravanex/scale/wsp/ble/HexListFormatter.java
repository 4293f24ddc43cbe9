/*
 * Converts a byte list to an array, then to hex, and appends that text to the caller's builder.
 */
package com.dravanex.scale.wsp.ble;

import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;

/**
 * 格式化数据功能类
 */
public final class HexListFormatter {

    /**
     * 将 byte 列表先转成字节数组，再转成 hex 字符串并追加
     */
    public static String appendListAsHex(ArrayList<Byte> list, StringBuilder sb) {
        byte[] res = ConvertUtils.listToBytes(list);
        String hex = ConvertUtils.bytesToHex(res);
        sb.append(hex);
        // Returns the whole builder contents, including any earlier text.
        return sb.toString();
    }
}
