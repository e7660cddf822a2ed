/*
 * The result of FontRequestCallback.getFontInfo; it declares no members.
 */
package info;

public class LookupResult {
}
