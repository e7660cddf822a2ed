package transport;

public class TransportConfig {
    /** The security type's ordinal plus one: 1 TLS, 2 PLAINTEXT, 0 none. */
    public final int securityType;

    public TransportConfig(int securityType) {
        this.securityType = securityType;
    }
}
