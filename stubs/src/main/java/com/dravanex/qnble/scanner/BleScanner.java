// Stand-in for the QN scale SDK's Bluetooth scanner: there is no radio here, so a scan finds
// nothing; it only tracks whether it is scanning.
package com.dravanex.qnble.scanner;

public class BleScanner {
    public boolean scanning;

    public void stopScan() {
        scanning = false;
    }
}
