/*
 * Answers a lookup of font info by its integer id.
 */
package fontmatch;

import info.LookupResult;

public interface FontRequestCallback {
    LookupResult getFontInfo(int id);
}
