// Stand-in for a command frame of a Wi-Fi (WSP) scale.
package com.dravanex.scale.model;

public class WspCmd {
    public int type;
    public byte[] data;
}
