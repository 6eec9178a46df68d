/*
 * Holds a length as a single float in points and converts it to and from pixels, inches, twips,
 * millimetres, centimetres and picas. Each from* factory turns its unit into points, most of them
 * through inches, and each to* method turns points back, rounding only at the end when a
 * non-negative precision is given. from and to pick a converter by MetricsType, and a null or
 * unlisted type falls back to points.
 */
package net.mimefen.system.unit;

import net.mimefen.parameter.schema.operation.MetricsType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class is used to save measurements in different units.
 */
public class Measurement {

    public static final float POINTS_PER_INCH = 72f;
    public static final float TWIPS_PER_INCH = 1440f;
    public static final float MILLIMETERS_PER_CENTIMETER = 10f;
    public static final float MILLIMETERS_PER_INCH = 25.4f;
    public static final float PIXELS_PER_INCH = 96f;
    public static final float POINTS_PER_PICA = 12f;

    /**
     * Every unit is derived from this value, which never changes after construction.
     */
    private final float points;

    public Measurement() {
        this(0);
    }

    public Measurement(float points) {
        this.points = points;
    }

    /**
     * Example: from(2, IN) gives 2 × 72 = 144 points; from(5, null) keeps 5 points.
     */
    public static @NotNull Measurement from(float value, @Nullable MetricsType metricsType) {
        if (metricsType == null) {
            return fromPoints(value);
        }
        switch (metricsType) {
            case PX:
                return fromPixels(value);
            case IN:
                return fromInches(value);
            case MM:
                return fromMillimeters(value);
            case PC:
                return fromPicas(value);
            default:
                return fromPoints(value);
        }
    }

    public float to(@Nullable MetricsType metricsType) {
        return to(metricsType, -1);
    }

    /**
     * A precision of -1, as used by the one-argument overload, leaves the value unrounded.
     */
    public float to(@Nullable MetricsType metricsType, int precision) {
        if (metricsType == null) {
            return toPoints(precision);
        }
        switch (metricsType) {
            case PX:
                return toPixels(precision);
            case IN:
                return toInches(precision);
            case MM:
                return toMillimeters(precision);
            case PC:
                return toPicas(precision);
            default:
                return toPoints(precision);
        }
    }

    public static @NotNull Measurement fromPoints(float value) {
        return new Measurement(value);
    }

    public float toPoints() {
        return toPoints(-1);
    }

    public float toPoints(int precision) {
        return round(points, precision);
    }

    public static @NotNull Measurement fromInches(float value) {
        return new Measurement(value * POINTS_PER_INCH);
    }

    public float toInches() {
        return toInches(-1);
    }

    public float toInches(int precision) {
        return round(points / POINTS_PER_INCH, precision);
    }

    public static @NotNull Measurement fromTwips(float value) {
        // Example: 1440 twips becomes 1 inch, then 72 points.
        return fromInches(value / TWIPS_PER_INCH);
    }

    public float toTwips() {
        return toTwips(-1);
    }

    public float toTwips(int precision) {
        // Uses the unrounded inch value, so rounding is applied only once, to the final twips.
        return round(toInches() * TWIPS_PER_INCH, precision);
    }

    public static @NotNull Measurement fromMillimeters(float value) {
        // Example: 25.4 mm becomes 1 inch, then 72 points.
        return fromInches(value / MILLIMETERS_PER_INCH);
    }

    public float toMillimeters() {
        return toMillimeters(-1);
    }

    public float toMillimeters(int precision) {
        return round(toInches() * MILLIMETERS_PER_INCH, precision);
    }

    public static @NotNull Measurement fromCentimeters(float value) {
        // Converts to millimetres first: 2.54 cm becomes 25.4 mm, then 72 points.
        return fromMillimeters(value * MILLIMETERS_PER_CENTIMETER);
    }

    public float toCentimeters() {
        return toCentimeters(-1);
    }

    public float toCentimeters(int precision) {
        return round(toMillimeters() / MILLIMETERS_PER_CENTIMETER, precision);
    }

    public static @NotNull Measurement fromPixels(float value) {
        // Example: 96 px becomes 1 inch, then 72 points, so one pixel is 0.75 points.
        return fromInches(value / PIXELS_PER_INCH);
    }

    public float toPixels() {
        return toPixels(-1);
    }

    public float toPixels(int precision) {
        return round(toInches() * PIXELS_PER_INCH, precision);
    }

    public static @NotNull Measurement fromPicas(float value) {
        // Picas convert straight to points without an inch step: 2 picas give 24 points.
        return fromPoints(value * POINTS_PER_PICA);
    }

    public float toPicas() {
        return toPicas(-1);
    }

    public float toPicas(int precision) {
        return round(toPoints() / POINTS_PER_PICA, precision);
    }

    // A negative precision returns the value unrounded
    private float round(float value, int precision) {
        if (precision < 0) {
            return value;
        }
        // Example: value 3.14159 with precision 2 gives a factor of 100; Math.round(314.159) is
        // 314, and 314 / 100 gives 3.14.
        float roundingPrecision = (float) Math.pow(10, precision);
        return Math.round(roundingPrecision * value) / roundingPrecision;
    }

}
