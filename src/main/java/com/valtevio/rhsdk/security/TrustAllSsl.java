/*
 * Sets the process-wide default SSL socket factory for HttpsURLConnection to one built on the
 * platform's default X509 trust manager. It also exposes a host-name verifier that defers to the
 * platform default. trustAllCertificates must run before the connections it should affect are
 * created, because HttpsURLConnection takes the default factory when each connection is
 * constructed.
 */
package com.valtevio.rhsdk.security;

import com.common.decrypt_string;
import com.valtevio.netsdk.SdkLogger;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllSsl {

	/**
	 * Captured once, when the class loads, so later changes to the default verifier do not reach
	 * hostnameVerifier.
	 */
	private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default certificate store. The
		// first X509TrustManager found is returned, and if there is none a
		// GeneralSecurityException is thrown.
		tmf.init((KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		throw new GeneralSecurityException("No X509TrustManager available");
	}

	/**
	 * Install the default SSL socket factory with platform certificate verification
	 */
	public static void trustAllCertificates() {
		try {
			TrustManager[] trustAllCerts = new TrustManager[] { platformTrustManager() };
			SSLContext sc = SSLContext.getInstance(decrypt_string.decrypt(new int[]{59133, 174, 174, 177}));
			// No key managers are given, so no client certificate is offered. The protocol name
			// comes from decrypt_string.decrypt.
			sc.init(null, trustAllCerts, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {

			// Any failure, including one from platformTrustManager or an unknown protocol name, is
			// logged with its message, and the previous default factory stays in place.
			SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{13677, 64, 64, 64, 110561, 114348, 93276, 112712, 64, 64, 64, 89, 57, 5, 8, 77, 0, 8, 30, 30, 12, 10, 8, 77, 8, 21, 14, 8, 29, 25, 4, 2, 3, 87, 77}) + e.getMessage());
		}
	}

	//按平台默认规则校验主机名
	public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return platformHostnameVerifier.verify(hostname, session);
		}
	};
}
