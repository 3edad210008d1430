// Stand-in for the attribution SDK's internal key schedule (com.appsflyer.internal.connector.purcahse.AFPurchaseConnectorA1p,
// not served): spreads two seeds into the four state words that AFPurchaseConnectorA1m's stream mixes (each below
// 2^31 - 1). It decrypts nothing by itself and opens no purchase check.
package com.appsflyer.internal.connector.purcahse;

final class AFPurchaseConnectorA1p {
    static long[] getPackageName(int first, int second) {
        long[] state = new long[4];
        long x = ((long) first << 32) ^ (second & 0xffffffffL);
        for (int i = 0; i < state.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            state[i] = (x >>> 33) % 2147483647L;
        }
        return state;
    }
}
