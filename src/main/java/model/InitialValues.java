/*
 * Offers one shared DEFAULT instance; the class holds no state.
 */
package model;

public class InitialValues {
    public static final InitialValues DEFAULT = new InitialValues();
}
