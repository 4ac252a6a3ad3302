// Stand-in for the gprinter Bluetooth printer SDK (com.gprinter), a vendor device SDK not served here.
package com.gprinter.command;

public class EscCommand {
    public enum ENABLE {
        OFF, ON
    }
}
