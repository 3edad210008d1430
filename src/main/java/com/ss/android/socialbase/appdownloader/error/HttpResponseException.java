/*
 * Exception for a failed HTTP download step that folds an optional message, an optional response
 * description and an optional cause into one detail message. It copies the response's HTTP and
 * error codes into fields, and leaves both at -1 when no response is given. Its printStackTrace
 * prints the cause's trace after its own message when a cause was given.
 */
package com.ss.android.socialbase.appdownloader.error;

import com.common.decrypt_string;

public class HttpResponseException extends Exception {
    protected int httpCode;
    protected int errorCode;
    /**
     * Kept only in this field and not passed to the Exception constructor, so Throwable.getCause()
     * does not return it; printStackTrace reads this field directly.
     */
    protected Throwable cause;

    public HttpResponseException(String message, BaseHttpResponse baseHttpResponse, Throwable cause) {
        super(((message == null) ? decrypt_string.decrypt(new int[]{ 11548 }) : (message + decrypt_string.decrypt(new int[]{ 25734, 166 }))) + ((baseHttpResponse == null) ? decrypt_string.decrypt(new int[]{ 11548 }) : (decrypt_string.decrypt(new int[]{ 32291, 11, 83, 76, 80, 74, 87, 74, 76, 77, 25 }) + baseHttpResponse.getDescription() + decrypt_string.decrypt(new int[]{ 30806, 127, 118 }))) + ((cause != null) ? (decrypt_string.decrypt(new int[]{ 64002, 97, 99, 119, 113, 103, 102, 34, 96, 123, 56, 34 }) + cause) : decrypt_string.decrypt(new int[]{ 11548 })));
        this.httpCode = -1;
        this.errorCode = -1;
        if (baseHttpResponse != null) {
            this.httpCode = baseHttpResponse.getHttpCode();
            this.errorCode = baseHttpResponse.getErrorCode();
        }
        this.cause = cause;
    }

    @Override
    public void printStackTrace() {
        if (this.cause == null) {
            super.printStackTrace();
        } else {
            synchronized (System.err) {
                System.err.println(super.getMessage() + decrypt_string.decrypt(new int[]{ 18783, 100, 127, 49, 58, 44, 43, 58, 59, 127, 58, 39, 60, 58, 47, 43, 54, 48, 49, 127, 54, 44, 101 }));
                this.cause.printStackTrace();
            }
        }
    }
}
