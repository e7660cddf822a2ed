/*
 * Wraps raw bytes as one value, holding the array as given.
 */
package api;

public class Blob {
    public final byte[] bytes;

    public Blob(byte[] bytes) {
        this.bytes = bytes;
    }
}
