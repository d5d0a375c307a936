package net.ralmero;

import app.logging.AppLogger;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that builds a chain from the peer's certificates up to a
 * certificate found in the trust root index.
 */
public final class BasicCertificateChainCleaner extends AppLogger {
    /**
     * Caps the passes that each add one signer after the leaf; a chain still unresolved after this
     * many passes is rejected as too long.
     */
    private static final int MAX_SIGNERS = 9;

    public final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        return other instanceof BasicCertificateChainCleaner
            && ((BasicCertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override public int hashCode() {
        return trustRootIndex.hashCode();
    }

    @Override public List clean(String hostname, List chain) throws SSLPeerUnverifiedException {
        Deque<X509Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first certificate is the leaf and stays at the head of the result. An empty chain
        // makes removeFirst throw NoSuchElementException, not SSLPeerUnverifiedException.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        outerLoop:
        for (int foundCount = 0; foundCount < MAX_SIGNERS; foundCount++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
            // the end of the chain unless it's already present. (That happens if the first certificate
            // in the chain is itself a self-signed and trusted CA certificate.)
            X509Certificate trustedCert = trustRootIndex.findTrustedCert(toVerify);
            if (trustedCert != null) {
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // A trusted cert that is not self-signed does not end the chain; the loop goes on
                // to look for its signer.
                if (verifyOnlySignedBy(trustedCert, trustedCert)) {
                    return result; // The cert is self-signed.
                }
                // Once set, failing to find a further signer returns the chain built so far
                // instead of throwing.
                foundTrustedCertificate = true;
                continue;
            }

            // Search for a certificate in the chain that signed this cert.
            Iterator<X509Certificate> queueIterator = queue.iterator();
            while (queueIterator.hasNext()) {
                X509Certificate signingCert = queueIterator.next();
                if (verifyOnlySignedBy(toVerify, signingCert)) {
                    // Removing the matched signer lets each supplied certificate join the result
                    // at most once, so a cycle among them cannot repeat.
                    queueIterator.remove();
                    result.add(signingCert);
                    continue outerLoop;
                }
            }

            if (foundTrustedCertificate) {
                return result;
            }

            // This chain will never reach a trusted certificate.
            throw new SSLPeerUnverifiedException(
                "Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    private boolean verifyOnlySignedBy(X509Certificate toVerify, X509Certificate signingCert) {
        // The name comparison skips the signature check for certificates that cannot match. Any
        // GeneralSecurityException from verify counts as not signed.
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }
}
