package com.telvozo.pos.util;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * The caller-ID box (AD101 series) through its Windows library AD101Device.dll (JNA). The library
 * is loaded when INSTANCE is first used, so only on a machine that has the device.
 */
public interface AD101Device extends Library {

    AD101Device INSTANCE = Native.load("AD101Device", AD101Device.class);

    /** Called by the library for each event of a line (ring, caller id received, hang up). */
    interface EVENTCALLBACKPROC extends Callback {

        void invoke(int iLine, int iEvent, int iParam);
    }

    boolean AD101_InitDevice(int hWnd);

    int AD101_GetDevice();

    int AD101_GetCallerID(int iLine, byte[] szCallerIDBuffer, byte[] szName, byte[] szTime);

    boolean AD101_SetEventCallbackFun(EVENTCALLBACKPROC fun);

    void AD101_FreeDevice();
}
