// Stand-in for a Google Fit field value.
package com.google.android.gms.fitness.data;

public final class Value {
    private final float value;

    public Value(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }

    /**
     * Truncates; Google Fit throws on float values.
     */
    public int asInt() {
        return (int) value;
    }

    @Override
    public String toString() {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
