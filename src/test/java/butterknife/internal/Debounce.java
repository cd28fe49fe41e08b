package butterknife.internal;

/**
 * ButterKnife ignores a click until a message it posts after the previous click has run. Robolectric
 * drops pending messages between tests, so a test that ends right after a click would leave clicks
 * ignored for the tests after it; each app start in the tests clears that state first.
 */
public final class Debounce {
    private Debounce() {
    }

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
