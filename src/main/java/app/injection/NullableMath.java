/*
 * Subtracts an offset from a boxed value when one is present, and otherwise returns the given
 * fallback, which may itself be null.
 */
package app.injection;

public abstract class NullableMath {

    public static final Double subtractIfPresent(Double fallback, double offset, Double value) {
        return NullableMath.subtractIfPresentValue(fallback, offset, value);
    }

    private static final Double subtractIfPresentValue(Double fallback, double offset, Double value) {
        Double result = fallback;
        if (value != null) {
            // Example: value 10.0 with offset 2.5 yields 7.5.
            result = Double.valueOf(value - offset);
        }

        return result;
    }

}
