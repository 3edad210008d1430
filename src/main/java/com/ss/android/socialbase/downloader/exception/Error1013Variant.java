/*
 * Represents download failure code 1013 as a DownloadException, with its own message decoded from
 * an int array at construction time.
 */
package com.ss.android.socialbase.downloader.exception;

import com.common.decrypt_string;

public class Error1013Variant extends DownloadException {

    public Error1013Variant() {
        super(1013, decrypt_string.decrypt(new int[]{37710,42,33,57,32,34,33,47,42,110,60,43,61,43,60,56,43,110,57,39,40,39}));
    }
}
