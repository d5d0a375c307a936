package net.ralmero;

import java.security.cert.X509Certificate;

/** Trusted certificates, looked up by the certificate they signed. */
public interface TrustRootIndex {
    /** The trusted certificate that signed cert, or null. */
    X509Certificate findTrustedCert(X509Certificate cert);
}
