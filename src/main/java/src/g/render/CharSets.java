/*
 * Two fixed character sets: characters special in HTML markup, and punctuation and symbol
 * characters.
 */
package src.g.render;

public final class CharSets {
	// special characters.
	public static final char[] htmlChars = "&#<>\"'".toCharArray();
	public static final char[] symbolChars = ":;^~`´}{[]!@#$%¨&*()_-+<>/.,?°º|§=\"".toCharArray();
}
