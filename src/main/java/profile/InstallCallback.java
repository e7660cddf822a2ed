package profile;

/** Hears how a profile install went. */
public interface InstallCallback {
    void logCompressedProfile();

    void reportResult(int code, Object data);
}
