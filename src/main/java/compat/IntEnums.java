package compat;

public final class IntEnums {
    /** An enum kept as its ordinal plus one, with 0 for none, back to its ordinal. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
