// Stand-in for the Tencent Weibo SDK's QSSLSocketFactory: the https socket factory of its HTTP
// client; hands on to httpclient's SSLSocketFactory trusting the JVM's default trust store (a
// null KeyStore; this constructor is also in the copy of the class inside android-all).
package com.tencent.weibo.utils;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class QSSLSocketFactory extends SSLSocketFactory {
	public QSSLSocketFactory() throws GeneralSecurityException {
		super((KeyStore) null);
	}
}
