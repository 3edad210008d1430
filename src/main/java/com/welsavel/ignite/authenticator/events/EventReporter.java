/*
 * Reporting goes through one shared instance whose listener field gates it: while no listener is
 * set, report only writes a debug log and passes nothing on. With a listener present, q.a maps the
 * event type to a session. A null session is logged through IAlog and dropped; otherwise the
 * arguments go to an s.a_2 builder. reportException first turns the exception into argument
 * values, then follows the same path.
 */
package com.welsavel.ignite.authenticator.events;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.utils.events.ErrorParams;
import com.fyber.inneractive.sdk.network.q;
import com.fyber.inneractive.sdk.network.s;
import com.fyber.inneractive.sdk.util.IAlog;

public final class EventReporter {

    public static final EventReporter instance = new EventReporter();

    public EventsListener listener;

    /**
     * The listener is held in the shared instance, so the last call wins and passing null switches
     * reporting off again.
     */
    public static void setListener(EventsListener eventsListener) {
        instance.listener = eventsListener;
    }

    public static void reportException(EventType eventType, Exception e) {
        // The exception goes to ErrorParams.buildLogArgs with a null second argument; the
        // resulting array becomes the varargs of report.
        final Object[] args = ErrorParams.buildLogArgs(e, null);
        report(eventType, args);
    }

    public static void report(EventType eventType, Object... args) {
        AppLogger.debug(decrypt_string.decrypt(new int[]{5719, 114, 36, 119, 109, 119, 51, 62, 36, 39, 54, 35, 52, 63, 62, 57, 48, 119, 50, 33, 50, 57, 35}),
                decrypt_string.decrypt(new int[]{20509, 84, 122, 115, 116, 105, 120, 88, 107, 120, 115, 105, 89, 116, 110, 109, 124, 105, 126, 117, 120, 111}));
        // The listener is read once into a local, so the null check and the later use see the same
        // read.
        EventsListener l = instance.listener;
        if (l != null) {
            q session = q.a(eventType);
            // An event type that q.a cannot map is logged with the type and never reaches the
            // builder.
            if (session == null) {
                IAlog.f(decrypt_string.decrypt(new int[]{27858, 247, 161, 242, 232, 242, 157, 188, 183, 242, 150, 134, 242, 151, 160, 160, 189, 160, 232, 242, 247, 161, 242, 187, 161, 242, 191, 187, 161, 161, 187, 188, 181, 242, 187, 188, 242, 155, 147, 128, 183, 162, 189, 160, 166, 151, 160, 160, 189, 160, 242, 191, 179, 162}),
                        decrypt_string.decrypt(new int[]{46458, 51, 29, 20, 19, 14, 31, 63, 12, 31, 20, 14, 62, 19, 9, 10, 27, 14, 25, 18, 31, 8, 45, 8, 27, 10, 10, 31, 8}),
                        eventType);
            } else {
                // The arguments are passed on exactly as given, and the final a call is handed a
                // null String.
                new s.a_2(session).a(args)
                        .a((String) null);
            }
        }
    }
}
