// Stand-in for the QN scale SDK's EncryptUtils. The vendor's cipher is not reproduced: text
// passes through unchanged, so the vendor's encrypted configuration file cannot be read.
package com.kitnew.ble.utils;

public class EncryptUtils {
    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
