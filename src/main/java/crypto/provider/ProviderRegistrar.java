/*
 * Registers one key-value pair on the provider and returns a new builder starting with prefix.
 */
package crypto.provider;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class ProviderRegistrar {
    public static StringBuilder registerAndWrap(ConfigurableProvider provider, String key, String value, String prefix) {
        provider.addAlgorithm(key, value);
        return new StringBuilder().append(prefix);
    }
}
