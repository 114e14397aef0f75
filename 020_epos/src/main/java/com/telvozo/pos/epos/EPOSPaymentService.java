/*
 * Creates the terminal payment device for type "epos", taking its URL from the config's first
 * parameter plus optional debug terminal and level properties; any other type gets null.
 */
package com.telvozo.pos.epos;

import com.telvozo.pos.payment.DevicePayment;
import com.telvozo.pos.service.HardwareConfig;
import com.telvozo.pos.service.PaymentService;

import java.util.logging.Level;

public class EPOSPaymentService implements PaymentService {
    
    @Override
    public DevicePayment getPayment(String type, HardwareConfig hwconfig) throws Exception {
        if ("epos".equals(type)) {
            String debugterminal = hwconfig.getConfigProperty("epos.debug.terminal");
            String debuglevel = hwconfig.getConfigProperty("epos.debug.level");
            // A missing or empty level defaults to WARNING.
            return new EPOSDevicePayment(hwconfig.getParameter1(), debugterminal, Level.parse(debuglevel == null || debuglevel.isEmpty() ? "WARNING" : debuglevel));
        } else {
            return null;
        }
    }
}
