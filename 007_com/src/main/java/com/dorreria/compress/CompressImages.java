package com.dorreria.compress;

/**
 * Image compression helper held by FilerUtils; FilerUtils only creates it.
 */
public class CompressImages {

    public CompressImages() {
    }
}
