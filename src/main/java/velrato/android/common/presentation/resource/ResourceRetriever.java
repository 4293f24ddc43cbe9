/*
 * Wraps one Context and returns strings, plurals, colours, booleans, arrays and drawables by
 * resource id, so callers need only this injectable object rather than a Context.
 */
package velrato.android.common.presentation.resource;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceRetriever {

    private final Context context;

    public ResourceRetriever(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * The varargs are format arguments that fill the placeholders, such as %s or %d, in the
     * string.
     */
    public String getString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * Same result as the varargs getString.
     */
    public String getFormattedString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    /**
     * Chooses the plural form for quantity, such as the "one" form for 1 in English, then formats
     * it with args.
     */
    public String getQuantityString(int resId, int quantity, Object... args) {
        return getResources().getQuantityString(resId, quantity, args);
    }

    /**
     * ContextCompat applies the context's theme where the platform supports it.
     */
    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public boolean getBoolean(int resId) {
        return getResources().getBoolean(resId);
    }

    public String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * The caller must recycle the returned TypedArray when done.
     */
    public TypedArray getTypedArray(int resId) {
        return getResources().obtainTypedArray(resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
