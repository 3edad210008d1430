/*
 * Serializable holder of what is observed about one network exchange. NetMonitorImpl fills domain,
 * httpMethod, bodySize, body and statusCode. NetBodyCollector fills contentType and responseSize.
 * toString renders url, domain, httpMethod, statusCode, contentType, requestSize and responseType,
 * and leaves out body, bodySize and responseSize.
 */
package com.efs.sdk.net.record;

import com.common.decrypt_string;

import java.io.Serializable;

public final class NetRecord implements Serializable {
    public String body;
    public String domain;

    /**
     * Set from the response content type by NetBodyCollector.wrapStream, including when it is
     * null.
     */
    public String  contentType;
    public String  httpMethod;
    String  url;
    public String  responseType;
    /**
     * Request body length in bytes, 0 when the body is absent or could not be read.
     */
    public long    bodySize;
    public int     statusCode;
    long    requestSize;
    /**
     * Length of the response text as measured by NetBodyCollector.readBody, or 0 when the stream
     * was not wrapped.
     */
    public long    responseSize;

    @Override
    public final String toString() {
        // Each constant fragment opens the label of the next field. A quote is appended after each
        // string field but not after the numeric statusCode and requestSize.
        StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{ 41445, 170, 142, 173, 145, 145, 149, 172, 139, 145, 128, 151, 134, 128, 149, 145, 138, 151, 168, 138, 129, 137, 128, 158, 136, 183, 128, 148, 144, 128, 150, 145, 172, 129, 216, 194 }));
        sb.append(this.url);
        sb.append('\'');
        sb.append(decrypt_string.decrypt(new int[]{ 28873, 229, 233, 164, 156, 187, 165, 244, 238 }));
        sb.append(this.domain);
        sb.append('\'');
        sb.append(decrypt_string.decrypt(new int[]{ 24799, 243, 255, 178, 146, 186, 171, 183, 176, 187, 226, 248 }));
        sb.append(this.httpMethod);
        sb.append('\'');
        sb.append(decrypt_string.decrypt(new int[]{ 25089, 45, 33, 108, 82, 117, 96, 117, 116, 114, 60 }));
        sb.append(this.statusCode);
        sb.append(decrypt_string.decrypt(new int[]{ 56050, 222, 210, 159, 177, 157, 156, 134, 151, 156, 134, 166, 139, 130, 151, 207, 213 }));
        sb.append(this.contentType);
        sb.append('\'');
        sb.append(decrypt_string.decrypt(new int[]{ 10364, 80, 92, 17, 63, 14, 25, 29, 8, 25, 40, 21, 17, 25, 65 }));
        sb.append(this.requestSize);
        sb.append(decrypt_string.decrypt(new int[]{ 26466, 78, 66, 15, 33, 55, 48, 46, 95, 69 }));
        sb.append(this.responseType);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
