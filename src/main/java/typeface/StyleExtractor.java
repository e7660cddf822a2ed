package typeface;

/** Reads the weight and italic flag of a font candidate. */
public interface StyleExtractor {
    int weight(Object font);

    boolean isItalic(Object font);
}
