/*
 * Reports a default port number as an int.
 */
package net;

public interface PortProvider {
    int getDefaultPort();
}
