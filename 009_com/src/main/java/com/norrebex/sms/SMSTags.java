package com.norrebex.sms;

import okhttp3.MediaType;

/**
 * Constants shared by the SMS providers' requests.
 */
public class SMSTags {

    /** Content type of the JSON bodies sent to the providers. */
    public static final MediaType MediaType_JSON = MediaType.parse("application/json; charset=utf-8");

    private SMSTags() {
    }
}
