/*
 * String helpers that treat null as empty when testing or comparing strings.
 */
package net.dorrimex.getmefit.utils;

public class StringUtils {
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean equalsNullSafe(String a, String b) {
        // Null becomes empty, so equalsNullSafe(null, "") returns true.
        if(a == null){
            a = "";
        }
        if(b == null){
            b = "";
        }
        return a.equals(b);
    }
}
