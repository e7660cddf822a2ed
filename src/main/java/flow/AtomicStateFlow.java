/*
 * Keeps one state object that can be swapped atomically without locks.
 */
package flow;

import flowsupport.Symbols;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** Holds one state; Java null is kept as Symbols.NULL. */
public class AtomicStateFlow implements MutableFlow {
    /**
     * Finds the field by the name "state", so renaming that field makes class loading fail.
     */
    public static final AtomicReferenceFieldUpdater<AtomicStateFlow, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(AtomicStateFlow.class, Object.class, "state");
    private volatile Object state;

    public AtomicStateFlow(Object initial) {
        this.state = initial == null ? Symbols.NULL : initial;
    }

    /**
     * Compares by identity, so a null initial state must be expected as Symbols.NULL.
     */
    public boolean compareAndSetState(Object expect, Object update) {
        return STATE.compareAndSet(this, expect, update);
    }
}
