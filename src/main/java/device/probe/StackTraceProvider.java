/*
 * Returns the stack trace of the throwable held by ErrorHolder as a string, or a fixed string from
 * decrypt_string when none is held.
 */
package device.probe;

import com.common.decrypt_string;

import java.util.Arrays;

public final class StackTraceProvider extends CallRouter.Handler {
    
    StackTraceProvider() {
    }
    
    @Override
    protected Object handle(int key, long time, String input, Object obj) throws Throwable {
        Throwable throwable = ErrorHolder.getInstance().getThrowable();
        if (throwable != null) {
            // Arrays.toString renders the frames as a bracketed, comma-separated list; key, time,
            // input and obj are not used.
            return Arrays.toString(throwable.getStackTrace());
        }
        return decrypt_string.decrypt(new int[]{56716});
    }
}
