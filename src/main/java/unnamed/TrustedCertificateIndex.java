/*
 * Indexes certificates by subject name so that the certificate that signed a given one can be
 * found. Construction groups the supplied certificates by subject, in insertion order.
 * findByIssuerAndSignature looks up the candidates whose subject equals the certificate's issuer.
 * It returns the first candidate whose public key verifies the signature.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public final class TrustedCertificateIndex implements CertificateIndex {
    /**
     * Maps each subject principal to a list of certificates with that subject, so one subject can
     * hold several keys.
     */
    public final LinkedHashMap subjectToCertificates;

    public TrustedCertificateIndex(X509Certificate... certificates) {
        this.subjectToCertificates = new LinkedHashMap();
        for (X509Certificate certificate : certificates) {
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            LinkedHashMap map = this.subjectToCertificates;
            List list = (List) map.get(subjectX500Principal);
            if (list == null) {
                list = new ArrayList(1);
                map.put(subjectX500Principal, list);
            }
            // A certificate supplied twice is appended twice, not merged.
            list.add(certificate);
        }
    }

    @Override // unnamed.CertificateIndex
    public final X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
        X500Principal issuerX500Principal = certificate.getIssuerX500Principal();
        // With no entry for the issuer there are no candidates, so the method returns null without
        // any verification.
        List<X509Certificate> list = (List) this.subjectToCertificates.get(issuerX500Principal);
        if (list != null) {
            for (X509Certificate issuer : list) {
                PublicKey publicKey = issuer.getPublicKey();
                try {
                    // verify throws on a mismatch or any other failure. Every exception counts as
                    // "not this issuer", so a certificate with no verifying candidate yields null.
                    certificate.verify(publicKey);
                    return issuer;
                } catch (Exception ignored) {
                    // Not signed by this candidate; try the next one.
                }
            }
            return null;
        }
        return null;
    }

    public TrustedCertificateIndex(CertificateSource source) {
        // Builds the map from the source's certificatesBySubject through MapUtils.toLinkedHashMap
        // instead of from individual certificates.
        this.subjectToCertificates = MapUtils.toLinkedHashMap(source.certificatesBySubject);
    }

    public TrustedCertificateIndex() {
        // Starts with an empty map, so lookups return null until entries are added.
        this.subjectToCertificates = new LinkedHashMap();
    }
}
