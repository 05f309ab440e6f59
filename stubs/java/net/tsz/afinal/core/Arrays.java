// Stand-in for afinal's net.tsz.afinal.core.Arrays: the one call the app makes, as java.util.Arrays does it.
package net.tsz.afinal.core;

public class Arrays {
    public static String toString(Object[] array) {
        return java.util.Arrays.toString(array);
    }
}
