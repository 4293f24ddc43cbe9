/*
 * Extends the caller's builder with part, registers its whole text as a key mapped to value, then
 * returns a new builder seeded with prefix.
 */
package crypto.provider;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class ProviderAppendRegistrar {
    public static StringBuilder appendRegisterAndWrap(StringBuilder builder, String part, ConfigurableProvider provider, String value, String prefix) {
        builder.append(part);
        provider.addAlgorithm(builder.toString(), value);
        return new StringBuilder().append(prefix);
    }
}
