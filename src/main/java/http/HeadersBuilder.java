package http;

import java.util.ArrayList;
import java.util.List;

public class HeadersBuilder {
    /** Names and values alternating; callers add to it. */
    public final List<String> namesAndValues = new ArrayList<>();
}
