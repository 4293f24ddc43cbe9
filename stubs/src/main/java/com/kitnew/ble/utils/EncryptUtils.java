// Stand-in for the QN scale SDK's EncryptUtils. The vendor's cipher is not reproduced: nothing
// decrypts (the result is empty), so the SDK's licence check on its encrypted configuration
// always refuses; text to encrypt is handed back unchanged.
package com.kitnew.ble.utils;

public class EncryptUtils {
    public static String encrypt(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return "";
    }
}
