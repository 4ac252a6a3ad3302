// Stand-in for the gprinter Bluetooth printer SDK (com.gprinter), a vendor device SDK not served here.
// Builds TSC (TSPL) label commands as bytes; text goes out in GB2312.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private final Vector<Byte> command = new Vector<>();

    public enum DIRECTION {
        FORWARD, BACKWARD
    }

    public enum MIRROR {
        NORMAL, MIRROR
    }

    public enum RESPONSE_MODE {
        OFF, ON, BATCH
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    /**
     * The SDK's enum, like TSPL, goes up to a multiplier of 10; this one stops at 4.
     */
    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum BITMAP_MODE {
        OVERWRITE, OR, XOR
    }

    public void addSize(int width, int height) {
        addStr("SIZE " + width + " mm," + height + " mm\r\n");
    }

    public void addGap(int gap) {
        addStr("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addStr("DIRECTION " + direction.ordinal() + "," + mirror.ordinal() + "\r\n");
    }

    public void addReference(int x, int y) {
        addStr("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addTear(EscCommand.ENABLE enable) {
        addStr("SET TEAR " + enable.name() + "\r\n");
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addStr("SET RESPONSE " + mode.name() + "\r\n");
    }

    public void addCls() {
        addStr("CLS\r\n");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScal, FONTMUL yScal, String text) {
        addStr("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xScal.value + ","
                + yScal.value + ",\"" + text + "\"\r\n");
    }

    // 1 bit per dot, a row padded to whole bytes; a dark dot is 0 (printed), a light one 1
    public void addBitmap(int x, int y, BITMAP_MODE mode, int nWidth, Bitmap bitmap) {
        int height = bitmap.getHeight() * nWidth / bitmap.getWidth();
        Bitmap b = nWidth == bitmap.getWidth() ? bitmap : Bitmap.createScaledBitmap(bitmap, nWidth, height, true);
        int widthBytes = (nWidth + 7) / 8;
        addStr("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.ordinal() + ",");
        for (int row = 0; row < height; row++) {
            for (int i = 0; i < widthBytes; i++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int col = i * 8 + bit;
                    if (col >= nWidth || !isDark(b.getPixel(col, row))) {
                        value |= 0x80 >> bit;
                    }
                }
                command.add((byte) value);
            }
        }
        addStr("\r\n");
    }

    public void addPrint(int m, int n) {
        addStr("PRINT " + m + "," + n + "\r\n");
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private static boolean isDark(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }

    private void addStr(String str) {
        for (byte b : str.getBytes(GB2312)) {
            command.add(b);
        }
    }
}
