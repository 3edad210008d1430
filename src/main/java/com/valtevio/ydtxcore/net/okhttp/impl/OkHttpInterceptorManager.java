package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Request handlers run in registration order before proceed, and response handlers run on the
 * result afterwards.
 */
public class OkHttpInterceptorManager implements Interceptor {

    protected List<RequestHandler> requestHandlers = new ArrayList<>(10);
    protected List<ResponseHandler> responseHandlers = new ArrayList<>(10);
    public static final String CHECK_LENGTH_ERROR = "checkLengthError";

    /**
     * This acts only when the request marker is present, the response is successful and the body
     * length is exactly 0. An unknown length (-1) does not count.
     */
    public static ResponseHandler createLengthChecker() {

        return new ResponseHandler() {
            @Override
            public Response handle(Response source, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
                Request request = chain.request();
                if (request.header(decrypt_string.decrypt(new int[]{0x8812, 0x071, 0x07A, 0x077, 0x071, 0x079, 0x05E, 0x077, 0x07C, 0x075, 0x066, 0x07A, 0x057, 0x060, 0x060, 0x07D, 0x060})) != null
                        && source.isSuccessful()
                        && source.body() != null && source.body().contentLength() == 0) {
                    OkHttpDebugLog.info(decrypt_string.decrypt(new int[]{0xCC1B, 0x073, 0x07A, 0x068, 0x03B, 0x077, 0x07E, 0x075, 0x07C, 0x06F, 0x073, 0x03B, 0x07D, 0x072, 0x063, 0x03B, 0x073, 0x07E, 0x07A, 0x07F, 0x07E, 0x069, 0x03B}));
                    if (OkHttpExceptionInterceptor.canRetry(request)) {
                        try {
                            // The discarded response is closed before the throw so it does not
                            // keep holding its connection.
                            source.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The exception interceptor catches this and can retry the call.
                        throw new OkHttpExceptionInterceptor.OkHttpAppException(decrypt_string.decrypt(new int[]{0x7BEE, 0x08C, 0x081, 0x08A, 0x097, 0x0CE, 0x082, 0x08B, 0x080, 0x089, 0x09A, 0x086, 0x0CE, 0x087, 0x09D, 0x0CE, 0x0DE}));
                    }
                }
                return source;
            }
        };
    }

    private Request applyRequestHandlers(Request request, Chain chain) {
        RequestHandler[] requestHandlerArray;
        synchronized (this) {
            // A snapshot under the same monitor as the setters lets handlers be added or removed
            // during a request without breaking iteration.
            requestHandlerArray = requestHandlers.toArray(new RequestHandler[0]);
        }
        Request mRequest = null;
        // If a handler throws, the later handlers are skipped and the last result is kept. A null
        // final result falls back to the original request.
        try {
            if (requestHandlerArray != null && requestHandlerArray.length > 0) {
                mRequest = request;
                for (RequestHandler handler : requestHandlerArray) {
                    mRequest = handler.handle(mRequest, chain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mRequest != null ? mRequest : request;

    }

    private Response applyResponseHandlers(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
        ResponseHandler[] responseHandlerArray;
        synchronized (this) {
            responseHandlerArray = responseHandlers.toArray(new ResponseHandler[0]);
        }
        Response mResponse = null;
        try {
            if (responseHandlerArray != null && responseHandlerArray.length > 0) {
                mResponse = response;
                for (ResponseHandler handler : responseHandlerArray) {
                    mResponse = handler.handle(mResponse, chain);
                }
            }
        } catch (Exception e) {
            // Only OkHttpAppException escapes, so the retry logic sees it. Any other failure is
            // printed and the last response obtained is returned.
            if (e instanceof OkHttpExceptionInterceptor.OkHttpAppException) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }

        return mResponse != null ? mResponse : response;

    }

    /**
     * Duplicates, judged by equals, are ignored on add. Remove drops the first equal entry, and a
     * missing entry is a no-op.
     */
    public synchronized OkHttpInterceptorManager setRequestHandler(final RequestHandler handler, boolean add) {
        if (add) {
            if (!requestHandlers.contains(handler)) {
                requestHandlers.add(handler);
            }
        } else {
            requestHandlers.remove(handler);
        }
        return this;
    }

    public interface RequestHandler {
        Request handle(Request request, Chain chain);
    }

    public synchronized OkHttpInterceptorManager setResponseHandler(final ResponseHandler handler, boolean add) {
        if (add) {
            if (!responseHandlers.contains(handler)) {
                responseHandlers.add(handler);
            }
        } else {
            responseHandlers.remove(handler);
        }
        return this;
    }

    public interface ResponseHandler {
        Response handle(Response source, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = applyRequestHandlers(chain.request(), chain);
        Response response = chain.proceed(request);
        return applyResponseHandlers(response, chain);
    }
}
