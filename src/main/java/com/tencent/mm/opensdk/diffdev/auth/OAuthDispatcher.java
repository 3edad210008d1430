/*
 * Relays authorization events from the QR-code fetch and polling tasks to the listeners registered
 * on an OAuthImpl. It is the internal listener that OAuthImpl hands to each QrcodeFetchTask. It
 * reads and writes the owner's package-private fields directly: listeners for fan-out, qrcodeTask
 * to mark the flow finished, and handler to post scan notifications.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OAuthDispatcher implements OAuthListener {
		
	final OAuthImpl owner;
	
	OAuthDispatcher(OAuthImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onAuthFinish(OAuthErrCode errCode, String authCode) {
		
		Object args[] = new Object[]{errCode.toString(), authCode};
		String printStr = String.format(decrypt_string.decrypt(new int[]{46394,85,84,123,79,78,82,124,83,84,83,73,82,22,26,95,72,72,121,85,94,95,26,7,26,31,73,22,26,91,79,78,82,121,85,94,95,26,7,26,31,73}), args);
		
		Log.d(decrypt_string.decrypt(new int[]{46030,131,167,173,188,161,131,189,169,224,157,138,133,224,130,167,189,186,171,160,171,188,153,188,175,190,190,171,188}), printStr);			
		
		// Clearing the owner's task reference lets the next OAuthImpl.auth call start a fresh
		// fetch instead of returning early.
		owner.qrcodeTask = null;
		// Iterates over a copy so that a listener adding or removing listeners inside its callback
		// does not cause a ConcurrentModificationException on owner.listeners.
		List<OAuthListener> list = new ArrayList<OAuthListener>();
		list.addAll(owner.listeners);
		Iterator<OAuthListener> it = list.iterator();
		while (it.hasNext()) {
			OAuthListener Listener = it.next();
			Listener.onAuthFinish(errCode, authCode);
		}
	}

	@Override
	public void onAuthGotQrcode(String qrcodeImgPath, byte[] qrcodeImgBuf)
	{
		String printStr = new StringBuilder(decrypt_string.decrypt(new int[]{9811,60,61,18,38,39,59,20,60,39,2,33,48,60,55,54,127,115,34,33,48,60,55,54,26,62,52,3,50,39,59,115,110,115})).append(qrcodeImgPath).toString();
		Log.d(decrypt_string.decrypt(new int[]{50296,53,17,27,10,23,53,11,31,86,43,60,51,86,52,17,11,12,29,22,29,10,47,10,25,8,8,29,10}), printStr);			
		
		// Same copy-then-iterate pattern as onAuthFinish; the task reference is kept here because
		// QrcodeFetchTask goes on to start polling after delivering the QR code.
		List<OAuthListener> list = new ArrayList<OAuthListener>();
		list.addAll(owner.listeners);
		Iterator<OAuthListener> it = list.iterator();
		while (it.hasNext()) {
			OAuthListener Listener = it.next();
			Listener.onAuthGotQrcode(qrcodeImgPath, qrcodeImgBuf);
		}
	}

	@Override
	public void onQrcodeScanned()
	{				
		Log.d(decrypt_string.decrypt(new int[]{26844,145,181,191,174,179,145,175,187,242,143,152,151,242,144,181,175,168,185,178,185,174,139,174,189,172,172,185,174}), decrypt_string.decrypt(new int[]{740,139,138,181,150,135,139,128,129,183,135,133,138,138,129,128}));
		
		// handler is created by OAuthImpl.auth on the main looper, so the notification runs later
		// on that looper; if auth never created it, the scan event is dropped.
		if (owner.handler != null) {
			owner.handler.post(new ScanNotifier(this));
		}
	}
}
