/*
 * Appends an identifier to the caller's builder, registers the builder's whole text as an
 * algorithm key mapped to alias, then returns a fresh builder starting from prefix.
 */
package crypto.provider;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class OidProviderBuilder {
    public static StringBuilder appendOidRegisterAndStart(StringBuilder builder, ASN1ObjectIdentifier marker, ConfigurableProvider provider, String alias, String prefix) {
        builder.append(marker);
        provider.addAlgorithm(builder.toString(), alias);
        return new StringBuilder().append(prefix);
    }
}
