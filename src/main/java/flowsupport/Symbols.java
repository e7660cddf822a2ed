package flowsupport;

public final class Symbols {
    /** Stands for Java null where null can't be stored. */
    public static final Object NULL = new Object();
}
