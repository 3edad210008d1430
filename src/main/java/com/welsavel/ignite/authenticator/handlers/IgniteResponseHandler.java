/*
 * Receives the result of a request and writes it into the IgniteOdtDecorator state supplied at
 * construction. A non-empty response is stored through state.storage, parsed by state.parser, and
 * the TokenInfo is set on state.credentials and, when callbacks exist, on the IgniteManager. An
 * empty response or a failure sets state.pending to true and logs. An empty response also reports
 * RAW_ONE_DT_ERROR with the ONE_DT_EMPTY_ENTITY code. Both methods do nothing when state is null.
 */
package com.welsavel.ignite.authenticator.handlers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.TokenInfo;
import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;
import com.welsavel.ignite.authenticator.decorator.IgniteOdtDecorator;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteResponseHandler implements ResponseListener {

    public IgniteOdtDecorator state;

    public ManagerCallback listener;

    public IIgniteServiceAPI service;

    public IgniteResponseHandler(IIgniteServiceAPI api,
                                 IgniteOdtDecorator state) {
        this.state = state;
        // The ManagerCallback is built with a reference to this handler, so it can reach the
        // handler's state and service.
        this.listener = new ManagerCallback(this);
        this.service = api;
    }

    @Override
    public final void onResponse(String response) {
        // TextUtils.isEmpty counts both null and "" as empty, so a null response takes the empty
        // branch and is never stored.
        boolean isEmpty = TextUtils.isEmpty(response);
        if (state != null) {
            String sType = decrypt_string.decrypt(new int[]{17594, 243, 221, 212, 211, 206, 223, 247, 219, 212, 219, 221, 223, 200});
            if (isEmpty) {
                AppLogger.debug(decrypt_string.decrypt(new int[]{54616, 125, 43, 120, 98, 120, 55, 54, 120, 55, 54, 61, 120, 60, 44, 120, 61, 42, 42, 55, 42}),
                        decrypt_string.decrypt(new int[]{7146, 165, 132, 143, 174, 190, 171, 159, 158, 130, 143, 132, 158, 131, 137, 139, 158, 133, 152}));
                // The pending flag is set the same way on an empty response here and in onFailure.
                state.pending.set(true);
                if (state.callbacks != null) {
                    // The error log needs callbacks to be set, but the event report below is sent
                    // in either case before returning.
                    AppLogger.error(decrypt_string.decrypt(new int[]{64959, 154, 204, 159, 133, 159, 208, 209, 159, 208, 209, 218, 159, 219, 203, 159, 218, 205, 205, 208, 205, 159, 133, 159, 154, 204}),
                            sType, decrypt_string.decrypt(new int[]{23672, 55, 22, 29, 88, 60, 44, 88, 17, 11, 88, 29, 21, 8, 12, 1}));
                }
                EventReporter.report(EventType.RAW_ONE_DT_ERROR, decrypt_string.decrypt(new int[]{56, 93, 74, 74, 87, 74, 103, 91, 87, 92, 93}), ErrorCode.ONE_DT_EMPTY_ENTITY.getCode());
                return;
            }
            // The raw response is stored before parsing, so it is kept even when the parser falls
            // back to a default TokenInfo.
            state.storage.storeSecret(response);
            TokenInfo tokenInfo = state.parser.parse(response);
            // Credentials are replaced on every non-empty response, including by a fallback value
            // when parsing fails.
            state.credentials = tokenInfo;
            if (state.callbacks != null) {
                // The cast requires callbacks to be an IgniteManager; any other type throws
                // ClassCastException after credentials were already replaced.
                IgniteManager manager = (IgniteManager) state.callbacks;
                AppLogger.debug(decrypt_string.decrypt(new int[]{14176, 69, 19, 64, 90, 64, 19, 5, 20, 20, 9, 14, 7, 64, 15, 14, 5, 64, 4, 20, 64, 5, 14, 20, 9, 20, 25}), sType);
                manager.tokenInfo = tokenInfo;
            }
        }
    }

    @Override
    public final void onFailure(String response) {
        if (state != null) {
            AppLogger.debug(decrypt_string.decrypt(new int[]{32496, 213, 131, 208, 202, 208, 159, 158, 208, 159, 158, 149, 208, 148, 132, 208, 149, 130, 130, 159, 130}),
                    decrypt_string.decrypt(new int[]{64914, 221, 252, 247, 214, 198, 211, 231, 230, 250, 247, 252, 230, 251, 241, 243, 230, 253, 224}));
            // A failure only marks pending and logs; unlike an empty response, it reports no
            // event.
            state.pending.set(true);
            if (state.callbacks != null) {
                AppLogger.error(decrypt_string.decrypt(new int[]{6324, 145, 199, 148, 142, 148, 219, 218, 148, 219, 218, 209, 148, 208, 192, 148, 209, 198, 198, 219, 198, 148, 142, 148, 145, 199}),
                        decrypt_string.decrypt(new int[]{61145, 144, 190, 183, 176, 173, 188, 148, 184, 183, 184, 190, 188, 171}),
                        response);
            }
        }
    }
}
