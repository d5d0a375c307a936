/*
 * Signs a three-level chain of elliptic-curve certificates in memory and passes it to
 * BasicCertificateChainCleaner built over a trust root index. The cleaner must reorder a shuffled
 * chain from the leaf up to the trusted root. It must throw SSLPeerUnverifiedException when the
 * chain cannot reach a root that the index holds.
 */
package app.tests.misc;

import static org.junit.Assert.*;

import net.ralmero.BasicCertificateChainCleaner;
import net.ralmero.BasicTrustRootIndex;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

import java.math.BigInteger;
import java.security.*;
import java.security.cert.*;
import java.util.*;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings("deprecation")
public class BasicCertificateChainCleanerTest {
    /**
     * Issues a certificate for subject with own's public key, signed by signer's private key under
     * issuer's name; giving the same name and key pair to both makes it self-signed. Each
     * certificate is valid from the epoch until one day from now and has serial number 1.
     */
    private static X509Certificate cert(String subject, KeyPair own, String issuer, KeyPair signer) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.ONE);
        g.setSubjectDN(new X500Principal("CN=" + subject));
        g.setIssuerDN(new X500Principal("CN=" + issuer));
        g.setNotBefore(new Date(0));
        g.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
        g.setPublicKey(own.getPublic());
        g.setSignatureAlgorithm("SHA256withECDSA");
        return g.generate(signer.getPrivate());
    }

    @Test
    public void ordersChainToTrustedRootAndRejectsBrokenOnes() throws Exception {
        KeyPairGenerator kg = KeyPairGenerator.getInstance("EC");
        KeyPair rk = kg.generateKeyPair(), ik = kg.generateKeyPair(), lk = kg.generateKeyPair();
        X509Certificate root = cert("root", rk, "root", rk), inter = cert("inter", ik, "root", rk), leaf = cert("leaf", lk, "inter", ik);
        BasicCertificateChainCleaner cleaner = new BasicCertificateChainCleaner(new BasicTrustRootIndex(root));

        // Input order leaf, root, inter comes back as leaf, inter, root. With inter left out, the
        // leaf's issuer is absent and cleaning fails.
        assertEquals(Arrays.asList(leaf, inter, root), cleaner.clean("h", Arrays.asList(leaf, root, inter)));
        assertThrows(SSLPeerUnverifiedException.class, () -> cleaner.clean("h", Arrays.asList(leaf, root)));
        assertThrows(SSLPeerUnverifiedException.class, // our root is not in the platform's store
                () -> new BasicCertificateChainCleaner(BasicTrustRootIndex.platform()).clean("h", Arrays.asList(leaf, inter)));

        // A self-signed certificate that is itself the trusted root cleans to a one-element chain.
        X509Certificate self = cert("self", lk, "self", lk);
        assertEquals(Arrays.asList(self), new BasicCertificateChainCleaner(new BasicTrustRootIndex(self)).clean("h", Arrays.asList(self)));
    }
}
