package com.valtevio.rhsdk.util;

import android.content.Context;

import com.valtevio.cnoaid.OaidCallback;
import com.valtevio.cnoaid.OaidSupplier;
import com.valtevio.cnoaid.provider.ProviderOaidSupplier;

/**
 * Reads the device's OAID through the supplier the device offers and tells the listener.
 */
public class OaidHelper {

    private static OaidHelper instance;
    private OaidListener listener;

    public interface OaidListener {
        void onIdsAvailable(String oaid);

        void onUnsupported();
    }

    public static synchronized OaidHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    public void setListener(OaidListener listener) {
        this.listener = listener;
    }

    /**
     * An unsupported device, or a supplier that can't give the id, answers onUnsupported.
     */
    public void start(Context context) {
        OaidSupplier supplier = new ProviderOaidSupplier(context);
        if (!supplier.isSupported()) {
            listener.onUnsupported();
            return;
        }
        supplier.getOaid(new OaidCallback() {
            @Override
            public void onOaidAvailable(String oaid) {
                listener.onIdsAvailable(oaid);
            }

            @Override
            public void onError(Exception error) {
                listener.onUnsupported();
            }
        });
    }
}
