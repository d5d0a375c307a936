package app.tests.misc;

import static org.junit.Assert.*;

import net.ralmero.BasicCertificateChainCleaner;
import net.ralmero.BasicTrustRootIndex;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.auth.x500.X500Principal;

@SuppressWarnings("deprecation")
public class BasicCertificateChainCleanerTest {
    private static KeyPair keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        return g.generateKeyPair();
    }

    private static X509Certificate cert(String subject, KeyPair own, String issuer, KeyPair signer) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.ONE);
        g.setSubjectDN(new X500Principal("CN=" + subject));
        g.setIssuerDN(new X500Principal("CN=" + issuer));
        g.setNotBefore(new Date(0));
        g.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
        g.setPublicKey(own.getPublic());
        g.setSignatureAlgorithm("SHA256withECDSA");
        byte[] der = g.generate(signer.getPrivate()).getEncoded();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    @Test
    public void ordersChainToTrustedRootAndRejectsBrokenOnes() throws Exception {
        KeyPair rk = keys(), ik = keys(), lk = keys();
        X509Certificate root = cert("root", rk, "root", rk), inter = cert("inter", ik, "root", rk), leaf = cert("leaf", lk, "inter", ik);
        BasicCertificateChainCleaner cleaner = new BasicCertificateChainCleaner(new BasicTrustRootIndex(root));

        assertEquals(Arrays.asList(leaf, inter, root), cleaner.clean("h", Arrays.asList(leaf, root, inter)));
        assertThrows(SSLPeerUnverifiedException.class, () -> cleaner.clean("h", Arrays.asList(leaf, root)));
        assertThrows(SSLPeerUnverifiedException.class,
                () -> new BasicCertificateChainCleaner(BasicTrustRootIndex.platform()).clean("h", Arrays.asList(leaf, inter, root)));

        X509Certificate self = cert("self", lk, "self", lk);
        assertEquals(Arrays.asList(self), new BasicCertificateChainCleaner(new BasicTrustRootIndex(self)).clean("h", Arrays.asList(self)));
    }
}
