/*
 * Immutable complex value for the FFT: every operation builds a new instance and leaves both
 * operands unchanged, so shared elements stay the same between transform steps.
 */
package com.welnelix.algosdk;

/**
 * 复数 (immutable complex number used by the FFT)
 */
public class Complex {
    private final double re;
    private final double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public double re() {
        return re;
    }

    public double im() {
        return im;
    }

    /**
     * Magnitude, sqrt(re² + im²).
     */
    public double abs() {
        // Math.hypot avoids overflow or underflow in the intermediate squares that a plain
        // sqrt(re*re + im*im) could hit.
        return Math.hypot(re, im);
    }

    public Complex plus(Complex b) {
        return new Complex(re + b.re, im + b.im);
    }

    public Complex minus(Complex b) {
        return new Complex(re - b.re, im - b.im);
    }

    public Complex times(Complex b) {
        // (a+bi)(c+di) = (ac−bd) + (ad+bc)i; for example (1+2i)(3+4i) gives −5+10i.
        return new Complex(re * b.re - im * b.im, re * b.im + im * b.re);
    }

    public Complex scale(double alpha) {
        return new Complex(alpha * re, alpha * im);
    }

    public Complex conjugate() {
        return new Complex(re, -im);
    }

    @Override
    public String toString() {
        if (im == 0) return re + "";
        if (re == 0) return im + "i";
        // A negative imaginary part prints with a minus sign: (3, −2) gives "3.0 - 2.0i".
        if (im < 0) return re + " - " + (-im) + "i";
        return re + " + " + im + "i";
    }
}
