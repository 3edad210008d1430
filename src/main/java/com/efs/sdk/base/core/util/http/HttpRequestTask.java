/*
 * Carries the parameters of one HTTP call and runs it through the HttpUtil obtained from the
 * HttpEnv singleton. execute compares method against two constants. The first sends a get with url
 * and headers. The second posts the byte body when it is non-empty, as a file upload if asFile is
 * set, and otherwise posts file. Any other method is logged and yields null.
 */
package com.efs.sdk.base.core.util.http;

import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequestTask implements Task {
    public boolean             asFile  = false;
    public byte[]              body;
    public File                file;
    public Map<String, String> formFields;
    Map<String, String>        headers;
    public String              method;
    String url;

    @Override
    @Nullable
    public final Object execute() {
        String method = this.method;
        // method must be set beforehand; a null method throws here.
        if (method.equals(decrypt_string.decrypt(new int[]{39216, 87, 85, 68}))) {
            return HttpEnv.getInstance().getHttpUtil().get(this.url, this.headers);
        }
        if (method.equals(decrypt_string.decrypt(new int[]{58903, 103, 120, 100, 99}))) {
            // A null or zero-length body falls through to posting file, so the caller must supply
            // one or the other.
            if (this.body != null && this.body.length > 0) {
                return this.asFile ? HttpEnv.getInstance().getHttpUtil().postAsFile(this.url, this.headers, this.body) : HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.body);
            }
            return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.file);
        }
        // The error message embeds the unrecognised method value.
        String message = new StringBuilder(decrypt_string.decrypt(new int[]{30248, 90, 77, 89, 93, 77, 91, 92, 8, 70, 71, 92, 8, 91, 93, 88, 88, 71, 90, 92, 8, 69, 77, 92, 64, 71, 76, 8, 15}))
                .append(this.method).append(decrypt_string.decrypt(new int[]{33768, 207})).toString();
        Log.e(decrypt_string.decrypt(new int[]{20007, 66, 65, 84, 9, 82, 83, 78, 75, 9, 79, 83, 83, 87}), message);
        return null;
    }
}
