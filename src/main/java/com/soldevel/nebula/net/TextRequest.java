/*
 * A Volley JsonRequest that sends its body as given and returns the response as a plain string,
 * decoded with the charset from the headers. It also keeps the body and success listener so
 * SerialRequestQueue can copy them into a new request.
 */
package com.soldevel.nebula.net;

import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.util.Map;

public class TextRequest extends JsonRequest<String> {
    private String body;
    private Response.Listener responseListener;

    public TextRequest(int method, String url, @Nullable String requestBody, Response.Listener<String> listener,
                       @Nullable Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.body = requestBody;
        this.responseListener = listener;
    }

    public String getRequestBody(){
        return this.body;
    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] DataByte = response.data;
            Map<String,String> DataHeader = response.headers;
            // The charset comes from the Content-Type header, with a fixed default name built by
            // decrypt_string when none is given.
            String charset = HttpHeaderParser.parseCharset(DataHeader, decrypt_string.decrypt(new int[]{2705,228,229,247,188,169}));

            String DataString = new String(DataByte, charset);
            return Response.success(DataString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // An unsupported charset becomes a ParseError delivered to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    public Response.Listener getResponseListener() {
        return this.responseListener;
    }
}
