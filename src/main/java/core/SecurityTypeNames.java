/*
 * Maps a security type code to its name: 1 gives TLS, 2 gives PLAINTEXT, and any other code gives
 * the string "null".
 */
package core;

public final class SecurityTypeNames {
    public static String nameOf(int value) {
        switch (value) {
            case 1:
                return "TLS";
            case 2:
                return "PLAINTEXT";
            default:
                return "null";
        }
    }
}
