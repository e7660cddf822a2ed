/*
 * ResourceStyleExtractor reads weight and italic from these entries; fileName and resourceId
 * locate the font itself.
 */
package fontres;

/** One font of a font family resource. */
public class FontFileEntry {
    public final String fileName;
    public final int resourceId;
    public final int weight;
    public final boolean italic;

    public FontFileEntry(String fileName, int resourceId, int weight, boolean italic) {
        this.fileName = fileName;
        this.resourceId = resourceId;
        this.weight = weight;
        this.italic = italic;
    }
}
