// Stand-in for support-compat's KeyEventCompat (removed after support 26), which verticalviewpager
// 19.0.1 still calls when it handles a key.
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {
    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }
}
