package com.telvozo.pos.printer.escpos;

/**
 * ESC/POS command bytes sent to a customer display (VFD pole display) on a serial port.
 */
public class ESCPOS {

    /** ESC @ : resets the device. */
    public static final byte[] INIT = {0x1B, 0x40};
    /** ESC = 2 : the bytes that follow go to the display, not to a printer on the same line. */
    public static final byte[] SELECT_DISPLAY = {0x1B, 0x3D, 0x02};
    /** CLR : clears the display. */
    public static final byte[] VISOR_CLEAR = {0x0C};
    /** HOM : cursor to the first character of the first line. */
    public static final byte[] VISOR_HOME = {0x0B};
    /** LF : cursor down one line. */
    public static final byte[] Down_Line = {0x0A};
    /** CR : cursor to the left end of the line. */
    public static final byte[] Left_Line = {0x0D};
    /** Start-up sequence of the display: select it, reset it, clear it. */
    public static final byte[] Anim = {0x1B, 0x3D, 0x02, 0x1B, 0x40, 0x0C};

    private ESCPOS() {
    }
}
