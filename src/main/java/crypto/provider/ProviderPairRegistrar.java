/*
 * Registers two key-value pairs on the provider, the first pair before the second, and returns a
 * new empty builder for the caller to fill.
 */
package crypto.provider;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class ProviderPairRegistrar {
    public static StringBuilder registerTwoAndCreate(ConfigurableProvider provider, String firstKey, String firstValue, String secondKey, String secondValue) {
        provider.addAlgorithm(firstKey, firstValue);
        provider.addAlgorithm(secondKey, secondValue);
        return new StringBuilder();
    }
}
