package embedding;

/** Answers a message; the caller hands it in. */
public interface Reply {
}
