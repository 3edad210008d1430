package device.probe;

import android.content.Context;

/**
 * Reads the id from a manufacturer's id provider.
 */
class ProviderIdReader extends ProviderValueReader {

    ProviderIdReader(Context context) {
        super(context);
    }

    String queryProviderId() {
        return queryValue();
    }
}
