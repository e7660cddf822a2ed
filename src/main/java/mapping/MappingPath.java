package mapping;

/** Where the mapper is in the user's object, for its error message. */
public class MappingPath {
    public static final MappingPath ROOT = new MappingPath("");

    /** The dotted path, e.g. "user.tags.0". */
    public final String text;

    private MappingPath(String text) {
        this.text = text;
    }

    public MappingPath child(String name) {
        return new MappingPath(text.isEmpty() ? name : text + "." + name);
    }
}
