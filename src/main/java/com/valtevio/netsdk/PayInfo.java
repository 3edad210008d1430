/*
 * describe ignores both arguments and returns one fixed string from decrypt_string.decrypt.
 */
package com.valtevio.netsdk;

import com.common.decrypt_string;

public final class PayInfo {

	public static String describe(final PayProvider p, final YDPayParams pp) {
		return decrypt_string.decrypt(new int[]{13849});
	}
}
