/*
 * Appends an identifier to the caller's builder and registers the resulting text as an algorithm
 * key for alias; the caller's builder stays extended.
 */
package crypto.provider;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class OidProviderRegistrar {
    public static void appendOidAndRegister(StringBuilder builder, ASN1ObjectIdentifier marker, ConfigurableProvider provider, String alias) {
        provider.addAlgorithm(builder.append(marker).toString(), alias);
    }
}
