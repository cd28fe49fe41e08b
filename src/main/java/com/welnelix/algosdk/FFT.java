package com.welnelix.algosdk;

/**
 * 傅立叶变换
 *
 * Discrete Fourier transform of a complex sequence. A length that is a power of two uses the
 * radix-2 Cooley-Tukey method; any other length falls back to the direct O(n²) sum, so every
 * length gives the same result as the definition X[k] = Σ x[n]·e^(−2πikn/N).
 */
public class FFT {

    /**
     * Forward transform. The result has the input's length; an empty input gives an empty array.
     */
    public static Complex[] fft(Complex[] x) {
        int n = x.length;
        if (n <= 1) {
            return x.clone();
        }
        if ((n & (n - 1)) != 0) {
            return dft(x);
        }

        Complex[] even = new Complex[n / 2];
        Complex[] odd = new Complex[n / 2];
        for (int k = 0; k < n / 2; k++) {
            even[k] = x[2 * k];
            odd[k] = x[2 * k + 1];
        }
        Complex[] q = fft(even);
        Complex[] r = fft(odd);

        Complex[] y = new Complex[n];
        for (int k = 0; k < n / 2; k++) {
            double kth = -2 * k * Math.PI / n;
            Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
            Complex t = wk.times(r[k]);
            y[k] = q[k].plus(t);
            y[k + n / 2] = q[k].minus(t);
        }
        return y;
    }

    /**
     * Inverse transform, scaled by 1/n, so ifft(fft(x)) gives x back.
     */
    public static Complex[] ifft(Complex[] x) {
        int n = x.length;
        Complex[] y = new Complex[n];
        for (int i = 0; i < n; i++) {
            y[i] = x[i].conjugate();
        }
        y = fft(y);
        for (int i = 0; i < n; i++) {
            y[i] = y[i].conjugate().scale(1.0 / n);
        }
        return y;
    }

    private static Complex[] dft(Complex[] x) {
        int n = x.length;
        Complex[] y = new Complex[n];
        for (int k = 0; k < n; k++) {
            double re = 0;
            double im = 0;
            for (int t = 0; t < n; t++) {
                double angle = -2 * Math.PI * ((long) k * t % n) / n;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                re += x[t].re() * cos - x[t].im() * sin;
                im += x[t].re() * sin + x[t].im() * cos;
            }
            y[k] = new Complex(re, im);
        }
        return y;
    }
}
