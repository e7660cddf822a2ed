package flow;

/** A flow whose state can be changed. */
public interface MutableFlow {
}
