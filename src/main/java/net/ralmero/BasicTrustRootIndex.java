/*
 * Finds the trusted CA certificate that signed a given certificate. The constructor groups CA
 * certificates into sets keyed by subject. findTrustedCert looks up the set for the certificate's
 * issuer and returns the first member whose public key verifies the signature. platform() fills
 * the index from the default trust manager's accepted issuers.
 */
package net.ralmero;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/** Trusted CA certificates indexed by subject. */
public final class BasicTrustRootIndex implements TrustRootIndex {
    /**
     * Several CA certificates can share a subject while having different keys, so each subject
     * maps to a set.
     */
    private final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts = new HashMap<>();

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        for (X509Certificate c : caCerts) {
            // A certificate equal to one already added ends up as a single entry in the set.
            subjectToCaCerts.computeIfAbsent(c.getSubjectX500Principal(), k -> new HashSet<>()).add(c);
        }
    }

    /** The platform's trust store (the default trust manager's accepted issuers). */
    public static BasicTrustRootIndex platform() throws GeneralSecurityException {
        TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        f.init((KeyStore) null);
        for (TrustManager tm : f.getTrustManagers()) {
            // Only the first X509TrustManager is used.
            if (tm instanceof X509TrustManager) return new BasicTrustRootIndex(((X509TrustManager) tm).getAcceptedIssuers());
        }
        throw new GeneralSecurityException("No X509TrustManager");
    }

    @Override
    public X509Certificate findTrustedCert(X509Certificate cert) {
        // A matching issuer name only narrows the search; the signature check below decides.
        Set<X509Certificate> subjectCaCerts = subjectToCaCerts.get(cert.getIssuerX500Principal());
        if (subjectCaCerts == null) return null;
        for (X509Certificate caCert : subjectCaCerts) {
            try {
                // Throws when this CA's key did not sign cert, and the loop then tries the next
                // candidate.
                cert.verify(caCert.getPublicKey());
                return caCert;
            } catch (GeneralSecurityException ignored) {
                // not this one
            }
        }
        return null;
    }

    @Override public boolean equals(Object other) {
        // Two indexes are equal when they hold equal subject-to-certificate maps.
        return other == this || other instanceof BasicTrustRootIndex
                && ((BasicTrustRootIndex) other).subjectToCaCerts.equals(subjectToCaCerts);
    }

    @Override public int hashCode() { return subjectToCaCerts.hashCode(); }
}
