package device.probe;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native command bridge of the security library that the device-id probe calls: command
 * 16777217 turns the data it is given into a name (a package, class, action, column or URI). It decodes nothing
 * here: the data's own text is the name. The probe's calls carry empty data, so each name is empty.
 */
public final class CommandBridge {

    public static Object call(int command, int flags, long time, String input, byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
