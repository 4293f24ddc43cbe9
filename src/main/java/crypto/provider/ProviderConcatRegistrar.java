/*
 * Registers key against the two value parts joined, so "A" and "B" give "AB", then returns a new
 * builder seeded with prefix.
 */
package crypto.provider;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class ProviderConcatRegistrar {
    public static StringBuilder registerConcatAndWrap(String valuePartA, String valuePartB, ConfigurableProvider provider, String key, String prefix) {
        provider.addAlgorithm(key, valuePartA + valuePartB);
        return new StringBuilder().append(prefix);
    }
}
