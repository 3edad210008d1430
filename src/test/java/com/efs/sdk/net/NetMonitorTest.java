/*
 * Drives NetMonitorImpl with small Request and Response classes implementing NetMonitor's
 * interfaces. Each test takes an id from getRequestId, passes the request and response under that
 * id through onRequest and onResponse, and wraps the response body with intercept. It then checks
 * the NetRecord that NetRecordManager keeps under the same id.
 */
package com.efs.sdk.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.common.decrypt_string;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.NetRecordManager;
import com.efs.sdk.net.transport.NetMonitor;
import com.efs.sdk.net.transport.NetMonitorImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The monitor as an HTTP interceptor drives it (none is in the project): an id per request, then
 * the request, the response and its body stream (which a response without a body lacks).
 */
@RunWith(RobolectricTestRunner.class)
public class NetMonitorTest {
    private static final String POST = tok(14859, 123, 100, 120, 127);
    private static final String CONTENT_TYPE = tok(35684, 39, 11, 10, 16, 1, 10, 16, 73, 48, 29, 20, 1);
    private static final String JSON = tok(2751, 222, 207, 207, 211, 214, 220, 222, 203, 214, 208, 209, 144, 213, 204, 208, 209);

    /**
     * A singleton shared by every test; each test takes fresh ids, so records never collide.
     */
    private final NetMonitorImpl monitor = NetMonitorImpl.getInstance();

    @Test
    public void monitorFillsARecordForARequestAndItsResponse() throws Exception {
        String id = monitor.getRequestId();
        // The body {"a":1} is 7 bytes, the bodySize asserted below.
        monitor.onRequest(new Request(id, POST, JSON, "{\"a\":1}".getBytes()));
        monitor.onResponse(new Response(id, 201));
        byte[] reply = "{\"ok\":true}".getBytes();
        // The monitor hands back a stream over the reply; the test reads it to its end before
        // checking the record.
        InputStream in = monitor.intercept(id, tok(64624, 4, 21, 8, 4) + "; charset=utf-8", null, new ByteArrayInputStream(reply));

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Reads byte by byte until −1, showing the bytes pass through unchanged.
        for (int b; (b = in.read()) >= 0; ) {
            read.write(b);
        }
        assertArrayEquals(reply, read.toByteArray());
        NetRecord record = NetRecordManager.getInstance().getRecord(id);
        assertEquals("api.example.test", record.domain);
        assertEquals(POST, record.httpMethod);
        assertEquals("{\"a\":1}", record.body);
        assertEquals(7, record.bodySize);
        assertEquals(201, record.statusCode);
        // The reply's text, counted with a line end per line.
        assertEquals(reply.length + 1, record.responseSize);
    }

    @Test
    public void aResponseWithoutABodyPassesThroughTheMonitor() {
        String id = monitor.getRequestId();
        monitor.onResponse(new Response(id, 204));
        // With no body stream the monitor returns null instead of a wrapper.
        assertNull(monitor.intercept(id, tok(64624, 4, 21, 8, 4), null, null));
    }

    @Test
    public void aReplyWhoseConnectionDropsPartwayReadsAsAnError() {
        String id = monitor.getRequestId();
        monitor.onResponse(new Response(id, 200));
        // Six bytes arrive, then the next read throws, as when a connection drops partway through
        // a reply.
        InputStream dropped = new SequenceInputStream(new ByteArrayInputStream("{\"ok\":".getBytes()), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        InputStream in = monitor.intercept(id, tok(64624, 4, 21, 8, 4), null, dropped);

        // The error must reach the reader as an IOException rather than end the stream early.
        assertThrows(IOException.class, () -> {
            while (in.read() >= 0) {
            }
        });
    }

    @Test
    public void requestBodyIsKeptOnlyForSmallPostsOfJsonOrForms() throws Exception {
        String get = monitor.getRequestId();
        // A GET with a JSON body keeps no body.
        monitor.onRequest(new Request(get, tok(55763, 180, 182, 167), JSON, "{}".getBytes()));
        String large = monitor.getRequestId();
        // A 10240-byte POST keeps no body, yet its size is still recorded.
        monitor.onRequest(new Request(large, POST, JSON, new byte[10240]));
        String other = monitor.getRequestId();
        // A content type that is neither JSON nor a form keeps no body.
        monitor.onRequest(new Request(other, POST, "other/type", "{}".getBytes()));

        assertNull(NetRecordManager.getInstance().getRecord(get).body);
        assertNull(NetRecordManager.getInstance().getRecord(large).body);
        assertEquals(10240, NetRecordManager.getInstance().getRecord(large).bodySize);
        assertNull(NetRecordManager.getInstance().getRecord(other).body);
    }

    /**
     * Reports one header, the content type, and a fixed domain, which the record's domain is
     * checked against.
     */
    private static final class Request implements NetMonitor.NetRequest {
        private final String id;
        private final String method;
        private final String contentType;
        private final byte[] body;

        Request(String id, String method, String contentType, byte[] body) {
            this.id = id;
            this.method = method;
            this.contentType = contentType;
            this.body = body;
        }

        public String getId() {
            return id;
        }

        public String getMethod() {
            return method;
        }

        public byte[] getBody() {
            return body;
        }

        public String getDomain() {
            return "api.example.test";
        }

        public int getHeaderCount() {
            return 1;
        }

        /**
         * With a header count of 1 only index 0 is asked for, so both header methods ignore i.
         */
        public String getHeaderName(int i) {
            return CONTENT_TYPE;
        }

        public String getHeaderValue(int i) {
            return contentType;
        }
    }

    /**
     * Carries only an id and a status code, with no headers.
     */
    private static final class Response implements NetMonitor.NetResponse {
        private final String id;
        private final int status;

        Response(String id, int status) {
            this.id = id;
            this.status = status;
        }

        public int getStatusCode() {
            return status;
        }

        public String getId() {
            return id;
        }

        public int getHeaderCount() {
            return 0;
        }

        public String getHeaderName(int i) {
            return null;
        }

        public String getHeaderValue(int i) {
            return null;
        }
    }

    private static String tok(int... data) {
        return decrypt_string.decrypt(data);
    }
}
