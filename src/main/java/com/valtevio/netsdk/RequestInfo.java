/*
 * Holds the fields of one request or result as a mutable bean, with a getter and a setter for most
 * fields. Every setter that takes an object passes a null argument to reportError, which logs
 * through SdkLogger, and then stores the null anyway, so a null never blocks the assignment. Most
 * String getters replace a null or empty field with a value from decrypt_string.decrypt and write
 * that value back into the field, so the default is computed once and later calls return it.
 * getType and getData have no such fallback, and toString reads the raw fields rather than the
 * getters.
 */
package com.valtevio.netsdk;

import android.text.TextUtils;

import com.common.decrypt_string;

public class RequestInfo {

    /**
     * Integer type codes numbered 1 to 5; they are separate from the type field, which is a String
     * stored through setType.
     */
    public static final int TYPE_NONE = 1;
    public static final int TYPE_TEXT = 2;

    public static final int TYPE_JSON = 3;
    public static final int TYPE_IMAGE = 4;

    public static final int TYPE_BINARY = 5;

    //地址声明
    private String address;

    private String type;

    //Url声明
    private String url;

    /**
     * Any object is accepted; setData only logs when it is null, it does not check the object's
     * kind, and toString prints it through its own toString.
     */
    private Object data;

    /**
     * No default beyond 0 and no range check; setCode stores any int and toString prints it
     * directly.
     */
    private int code;

    private String message;

    private String extra;

    private String tag;

    private String path;

    private String title;

    private String name;

    private String token;

    /**
     * Starts at 0 and, like retryCount, is stored by its setter without any validation.
     */
    private int status = 0;

    /**
     * size and timestamp default to 0 and have no getter fallback, unlike the String fields.
     */
    private long size;
    private long timestamp;

    private String body;

    private int retryCount = 0;

    /**
     * A null address is logged through reportError but still assigned, so the field stays null
     * until getAddress fills in its default.
     */
    public void setAddress(String address) {
        if (address == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{24658, 32, 61, 62, 55, 1, 55, 42, 114, 59, 33, 114, 60, 39, 62, 62});
            reportError(ret_msg);
        }
        this.address = address;
    }

    /**
     * Builds a Throwable whose message is a prefix from decrypt_string.decrypt plus ret_msg,
     * throws it and catches it at once, and logs only its message at error level. Nothing reaches
     * the caller, so the calling setter goes on to assign its value.
     */
    private void reportError(String ret_msg) {
        Throwable throwable = null;
        try {
            // The catch right below always receives this throw, so throwable is never null when
            // getMessage is called.
            throw new Throwable(decrypt_string.decrypt(new int[]{3608, 125, 106, 106, 119, 106, 34}) + ret_msg);
        } catch (Throwable e) {
            throwable = e;
        }
        SdkLogger.getInstance().error(throwable.getMessage());
    }

    public String getAddress() {
        // TextUtils.isEmpty is true for both null and "", so either state is replaced by the
        // default, and the default is written back into the field.
        if (TextUtils.isEmpty(address)) {
            address = decrypt_string.decrypt(new int[]{54588, 12});
        }
        return address;
    }

    public void setType(String type) {
        if (type == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{7371, 174, 179, 191, 185, 170, 143, 170, 191, 174, 235, 162, 184,
                    235, 165, 190, 167, 167});
            reportError(ret_msg);
        }
        this.type = type;
    }

    /**
     * Returns the stored value as is, so it is null until setType is called with a value.
     */
    public String getType() {
        return type;
    }

    public void setData(Object data) {
        if (data == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{7105, 174, 181, 169, 164, 179, 178, 225, 168, 178, 225, 175, 180,
                    173, 173});
            reportError(ret_msg);
        }
        this.data = data;
    }

    /**
     * No fallback here either; it returns null until setData is called with a value.
     */
    public Object getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        if (message == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{20626, 224, 253, 254, 247, 222, 247, 228, 247, 254, 178, 251, 225,
                    178, 252, 231, 254, 254});
            reportError(ret_msg);
        }
        this.message = message;
    }

    public String getMessage() {
        // Works like getAddress: after setMessage(""), the next getMessage stores and returns the
        // default again rather than "".
        if (TextUtils.isEmpty(message)) {
            message = decrypt_string.decrypt(new int[]{55621, 117});
        }
        return message;
    }

    public void setExtra(String extra) {
        if (extra == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{47729, 3, 30, 29, 20, 54, 16, 28, 20, 63, 16, 28, 20, 81, 24, 2,
                    81, 31, 4, 29, 29});
            reportError(ret_msg);
        }
        this.extra = extra;
    }

    public String getExtra() {
        if (TextUtils.isEmpty(extra)) {
            extra = decrypt_string.decrypt(new int[]{52975, 109327});
        }
        return extra;
    }

    public void setTag(String tag) {
        if (tag == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{58459, 41, 52, 55, 62, 18, 31, 123, 50, 40, 123, 53, 46, 55, 55});
            reportError(ret_msg);
        }
        this.tag = tag;
    }

    public String getTag() {
        if (TextUtils.isEmpty(tag)) {
            tag = decrypt_string.decrypt(new int[]{21399, 167});
        }
        return tag;
    }

    public void setPath(String path) {
        if (path == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{48041, 218, 204, 219, 223, 204, 219, 231, 200, 196, 204, 137, 192,
                    218, 137, 199, 220, 197, 197});
            reportError(ret_msg);
        }

        this.path = path;
    }

    public String getPath() {
        // A null or empty path is replaced by the default on first read, so getPath never returns
        // an empty value.
        if (TextUtils.isEmpty(path)) {
            path = decrypt_string.decrypt(new int[]{55930, 114586});
        }
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTitle(String title) {
        if (title == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{34836, 115, 117, 121, 113, 90, 117, 121, 113, 52, 125, 103, 52,
                    122, 97, 120, 120});
            reportError(ret_msg);
        }
        this.title = title;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = decrypt_string.decrypt(new int[]{16641, 49});
        }
        return name;
    }

    public String getTitle() {
        // Same lazy default as the other String getters; getTitle is the first call that can
        // change title after setTitle.
        if (TextUtils.isEmpty(title)) {
            title = decrypt_string.decrypt(new int[]{8847, 83823});
        }
        return title;
    }

    public void setName(String name) {
        if (name == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{55194, 232, 245, 246, 255, 202, 251, 227, 247, 255, 244, 238, 186,
                    243, 233, 186, 244, 239, 246, 246});
            reportError(ret_msg);
        }
        this.name = name;
    }

    public void setToken(String token) {
        if (token == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{20416, 178, 175, 172, 165, 142, 161, 173, 165, 224, 169, 179, 224,
                    174, 181, 172, 172});
            reportError(ret_msg);
        }
        this.token = token;
    }

    public String getBody() {
        // An empty body from setBody("") is replaced here, so callers cannot read back an empty
        // body.
        if (TextUtils.isEmpty(body)) {
            body = decrypt_string.decrypt(new int[]{51773, 13});
        }
        return body;
    }

    public String getToken() {
        // The default token is stored in the field, so toString shows it only after getToken has
        // run once.
        if (TextUtils.isEmpty(token)) {
            token = decrypt_string.decrypt(new int[]{15824, 88112});
        }
        return token;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        if (url == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{63535, 93, 64, 67, 74, 106, 87, 95, 74, 93, 70, 74, 65, 76, 74, 15,
                    70, 92, 15, 65, 90, 67, 67});
            reportError(ret_msg);
        }
        this.url = url;
    }

    public String getUrl() {
        // A url that was never set or was set empty becomes the default and stays so until setUrl
        // is called again.
        if (TextUtils.isEmpty(url)) {
            url = decrypt_string.decrypt(new int[]{56985, 169});
        }
        return url;
    }

    /**
     * Stores any int without checking it against the TYPE_ constants or any range.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
    public void setBody(String body) {
        if (body == null) {
            String ret_msg = decrypt_string.decrypt(new int[]{2228, 198, 219, 216, 209, 226, 253, 228, 148, 221, 199, 148, 218,
                    193, 216, 216});
            reportError(ret_msg);
        }
        this.body = body;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stored as given; nothing in this class increments or caps retryCount.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public String toString() {
        // Reads every field directly, so a String field that no getter has filled in prints as
        // null or empty, and calling toString never changes state. Each label comes from
        // decrypt_string.decrypt, String values end with a single quote, and numbers and data are
        // printed bare.
        return decrypt_string.decrypt(new int[]{2946, 215, 241, 231, 240, 199, 250, 246, 240, 227, 198, 227, 246, 227, 249, 230, 227, 246, 227, 214, 251, 242, 231, 191}) + code
                + decrypt_string.decrypt(new int[]{24033, 205, 193, 147, 142, 141, 132, 168, 165, 220, 198}) + tag + '\''
                + decrypt_string.decrypt(new int[]{61611, 135, 139, 217, 196, 199, 206, 229, 202, 198, 206, 150, 140}) + token + '\''
                + decrypt_string.decrypt(new int[]{42811, 23, 27, 73, 84, 87, 94, 119, 94, 77, 94, 87, 6, 28}) + message + '\''
                + decrypt_string.decrypt(new int[]{29645, 225, 237, 191, 162, 161, 168, 138, 172, 160, 168, 131, 172, 160, 168, 240, 234}) + extra + '\''
                + decrypt_string.decrypt(new int[]{40335, 163, 175, 253, 224, 227, 234, 217, 198, 223, 178, 168}) + body + '\''
                + decrypt_string.decrypt(new int[]{41289, 101, 105, 59, 38, 37, 44, 26, 44, 49, 116, 110}) + address + '\''
                + decrypt_string.decrypt(new int[]{43608, 116, 120, 42, 55, 52, 61, 29, 32, 40, 61, 42, 49, 61, 54, 59, 61, 101, 127}) + url + '\''
                + decrypt_string.decrypt(new int[]{3373, 1, 13, 95, 66, 65, 72, 125, 76, 84, 64, 72, 67, 89, 16, 10}) + name + '\''
                + decrypt_string.decrypt(new int[]{1764, 200, 196, 151, 129, 150, 146, 129, 150, 173, 160, 217}) + status
                + decrypt_string.decrypt(new int[]{14510, 130, 142, 221, 203, 220, 216, 203, 220, 224, 207, 195, 203, 147, 137}) + path + '\''
                + decrypt_string.decrypt(new int[]{22060, 0, 12, 65, 67, 66, 73, 85, 98, 89, 65, 17}) + retryCount
                + decrypt_string.decrypt(new int[]{55657, 69, 73, 14, 8, 4, 12, 39, 8, 4, 12, 84, 78}) + title + '\''
                + decrypt_string.decrypt(new int[]{62997, 57, 53, 112, 109, 97, 103, 116, 81, 116, 97, 112, 40, 50}) + type + '\''
                + decrypt_string.decrypt(new int[]{22319, 3, 15, 64, 91, 71, 74, 93, 92, 18}) + data
                + decrypt_string.decrypt(new int[]{44013, 193, 205, 159, 130, 129, 136, 174, 159, 136, 140, 153, 136, 185, 132, 128, 136, 208}) + size
                + decrypt_string.decrypt(new int[]{4515, 143, 131, 209, 204, 207, 198, 239, 198, 213, 198, 207, 246, 211, 247, 202, 206, 198, 158}) + timestamp + '}';
    }
}
