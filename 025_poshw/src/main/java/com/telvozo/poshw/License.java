package com.telvozo.poshw;

public class License {
    /**
     * Each line ends with a newline, and asterisk rows box the text for a console or log.
     */
    public static final String LICENSE_TEXT =
            "************************************************************************************\n"
            + "* POS Hardware Manager.\n"
            + "* Copyright (C) 2012-2014 Sample Vendor Ltd.\n"
            + "* Licensed under the Sample Vendor Commercial License version 1.0\n"
            + "* You may obtain a copy of the License at http://www.vendor.example/legal/license.html\n"
            + "* or in the legal folder of this module distribution.\n"
            + "************************************************************************************\n";
    /**
     * The lines are separated by br tags and follow an opening html tag.
     */
    public static final String LICENSE_HTML =
            "<html>Copyright (C) 2012-2014 Sample Vendor Ltd.<br>" 
            + "Licensed under the Sample Vendor Commercial License version 1.0<br>"
            + "You may obtain a copy of the License at http://www.vendor.example/legal/license.html<br>"
            + "or in the legal folder of this module distribution.<br>";
}
