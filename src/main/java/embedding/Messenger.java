package embedding;

/** Sends messages to the host; the caller hands it in. */
public interface Messenger {
}
