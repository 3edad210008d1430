/*
 * Derives a short signature by concatenating the content (skipped when null), the flag's decimal
 * digits, the package name and a fixed suffix, then cutting out characters 1 to 8 and passing
 * their bytes through b.c.
 */
package com.tencent.mm.opensdk.channel.sender;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.b;

final class SignUtil
{
	static byte[] sign(String bundleStr, int Wechat_Intent_Flag, String packageName)
	{		
		StringBuffer buffer = new StringBuffer();
		if (bundleStr != null)
			buffer.append(bundleStr);
		buffer.append(Wechat_Intent_Flag).append(packageName).append(decrypt_string.decrypt(new int[]{40998,75,107,69,117,78,101,85,114,84}));
		
		// substring(1, 9) keeps 8 characters; with flag 0x25050800 and null content the text
		// starts "621086720", so "21086720" is used, and a flag of nine or more digits keeps the
		// length at 9 or more so substring cannot throw.
		String signStr = b.c(buffer.toString().substring(1, 9).getBytes());
		return signStr.getBytes();
	}
}
