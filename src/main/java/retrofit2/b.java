/*
 * Appends the class's simple name, the separator, the simple name again and the suffix; for String
 * with "-" and "!" this adds "String-String!".
 */
package retrofit2;

public final class b {
    public static String a(Class<?> targetClass, StringBuilder builder, String separator, String suffix) {
        builder.append(targetClass.getSimpleName());
        builder.append(separator);
        builder.append(targetClass.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }
}
