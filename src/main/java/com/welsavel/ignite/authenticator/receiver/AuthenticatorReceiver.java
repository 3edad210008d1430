/*
 * Handles one broadcast action. It reads a JSON array of names from a string extra, and if the
 * array holds a specific token it either acknowledges a cached property or asks the decorator to
 * fetch it. The listener given to the constructor is read back as an AuthenticatorService, and
 * that service's settings and decorator are the shared state. Parse failures are reported as
 * ONE_DT_BROADCAST_ERROR events and end handling.
 */
package com.welsavel.ignite.authenticator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthenticatorService;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.BroadcastListener;
import com.welsavel.ignite.authenticator.logger.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;

public final class AuthenticatorReceiver
        extends BroadcastReceiver {
    public boolean enabled = false;
    public BroadcastListener listener;

    public AuthenticatorReceiver(final BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // The comparison is made on the decoded constant, so an intent with a null action or any
        // other action simply falls through and nothing happens.
        if (decrypt_string.decrypt(new int[] {
                19223, 116, 120, 122, 57, 115, 99, 57, 126, 112, 121, 126, 99,
                114, 57, 100, 114, 101, 97, 126, 116, 114, 57, 118, 116, 99,
                126, 120, 121, 57, 71, 69, 88, 71, 82, 69, 67, 78, 72, 84,
                95, 86, 89, 80, 82, 83
        }).equals(action)) {
            AppLogger.log(decrypt_string.decrypt(new int[] {
                            44703, 186, 236, 191, 165, 191, 253, 237, 240, 254, 251, 252, 254, 236, 235, 191, 237,
                            250, 252, 250, 246, 233, 250, 251
                    }),
                    new Object[] {decrypt_string.decrypt(new int[] {
                            25805, 157, 191, 162, 189, 168, 191, 185, 180, 142, 165, 172, 163, 170, 168, 159, 168,
                            174, 168, 164, 187, 168, 191
                    })}
            );
            final String result = intent.getStringExtra(decrypt_string.decrypt(new int[] {
                    18127, 159, 157, 128, 159, 138, 157, 155, 134, 138, 156, 144, 140, 135,
                    142, 129, 136, 138, 139
            }));
            // Handling needs both the extra and a listener; a missing extra or a null listener
            // ends the call silently, with nothing reported.
            if (result != null && listener != null) {
                final JSONArray jsonArray;
                try {
                    // A malformed extra is reported and stops processing before any service state
                    // is touched.
                    jsonArray = new JSONArray(result);
                } catch (JSONException e) {
                    EventReporter.reportException(EventType.ONE_DT_BROADCAST_ERROR, e);
                    return;
                }
                boolean envPropFound = false;
                // The scan stops at the first case-insensitive match, so duplicates are harmless;
                // for example, in a three-element array matching at index 1, index 2 is never
                // read.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        if (decrypt_string.decrypt(new int[] {
                                18186, 78, 94, 67, 78
                        }).equalsIgnoreCase(jsonArray.getString(i))) {
                            envPropFound = true;

                            break;
                        }
                    } catch (JSONException e) {
                        // A failure reading any element aborts the whole broadcast, even if a
                        // later element would have matched.
                        EventReporter.reportException(EventType.ONE_DT_BROADCAST_ERROR, e);
                        return;
                    }
                }

                if (envPropFound) {
                    final String logArg = decrypt_string.decrypt(new int[] {
                            39150, 161, 128, 139, 170, 186, 190, 156, 129, 158, 139,
                            156, 154, 151, 185, 143, 154, 141, 134, 138, 129, 137
                    });
                    AppLogger.log(decrypt_string.decrypt(new int[] {
                            44026, 223, 137, 218, 192, 218, 149, 148, 170, 136, 149, 138,
                            159, 136, 142, 147, 159, 137, 185, 146, 155, 148, 157, 159, 158
                    }), new Object[] {logArg});
                    // Requires the listener to be an AuthenticatorService; any other
                    // BroadcastListener makes this cast throw ClassCastException.
                    final AuthenticatorService service = (AuthenticatorService) listener;
                    final boolean envPropCached = service.settings.isEnvPropCached();
                    // When settings say the property is already cached, the decorator is marked as
                    // having received it instead of being asked to request it again.
                    if (envPropCached) {
                        AppLogger.log(decrypt_string.decrypt(new int[] {
                                48104, 205, 155, 200, 210, 200, 135, 134, 184, 154, 135, 152, 141,
                                154, 156, 129, 141, 155, 171, 128, 137, 134, 143, 141, 140, 210,
                                200, 159, 129, 132, 132, 200, 154, 141, 139, 135, 134, 134, 141,
                                139, 156
                        }), new Object[] {logArg});
                        if (service.decorator != null) {
                            AppLogger.log(decrypt_string.decrypt(new int[] {
                                    25695, 122, 44, 127, 101, 127, 48, 49, 58, 127, 59, 43, 127, 45,
                                    58, 57, 45, 58, 44, 55, 127, 45, 58, 46, 42, 54, 45, 58, 59
                            }), new Object[] {decrypt_string.decrypt(new int[] {
                                    9496, 87, 118, 125, 92, 76, 89, 109, 108, 112, 125, 118, 108, 113, 123, 121, 108, 119, 106
                            })});
                            service.decorator.propertyReceived.set(true);
                        }
                        // The cached flag is cleared even when decorator is null, so the next
                        // matching broadcast takes the request branch.
                        service.settings.resetEnvPropCached();
                    } else if (service.decorator != null) {
                        // When decorator is null here, no request is made and the broadcast has no
                        // effect.
                        service.decorator.requestOdtProperty();
                    }
                }
            }
        }
    }
}
