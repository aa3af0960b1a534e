/*
 * Named GSColor constants built from 24-bit RGB literals, so each one's alpha byte is zero.
 */
package src.color;

public final class ColorPalette {

    public static final GSColor BLACK = new GSColor(0x000000);

    public static final GSColor GREEN = new GSColor(0x69AECC);

    public static final GSColor BEIGE = new GSColor(0xEED8A0);

    public static final GSColor BROWN = new GSColor(0x335544);

    public static final GSColor GREY = new GSColor(0x707070);

    public static final GSColor DARK_GREY = new GSColor(0x202020);

}
