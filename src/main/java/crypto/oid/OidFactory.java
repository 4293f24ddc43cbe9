/*
 * Builds an ASN.1 object identifier from its string form and returns the interned instance.
 */
package crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class OidFactory {
    public static ASN1ObjectIdentifier oidOf(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }
}
