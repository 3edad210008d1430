/*
 * Represents download failure code 1013 as a DownloadException whose message is decoded from an
 * int array when the exception is built.
 */
package com.ss.android.socialbase.downloader.exception;

import com.common.decrypt_string;

public class Error1013Alternate extends DownloadException {

    public Error1013Alternate() {
        super(1013, decrypt_string.decrypt(new int[]{34168,28,23,15,22,20,23,25,28,88,23,22,20,1,88,15,17,30,17}));
    }
}
