package src.graphics.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import src.Client;
import src.emoticon.Emoticon;
import src.graphics.Graphics2;
import src.graphics.Sprite;

/**
 * A game font: java.awt text drawn into Graphics2's raster. y is the baseline. "@xxx@" tags in
 * the text (@red@, @gre@, @yel@, ...) change the colour from there on; "<§Group=index>" draws
 * that sprite (a clan rank icon) in the line, as do "<img=N>" (the N-th "ChatIcons" sprite) and
 * an emoticon's "»code«" (its "Emoticons" sprite).
 */
public class NameValidator {
    private static final String[] TAGS = {"red", "gre", "blu", "yel", "cya", "mag", "whi", "bla", "lre", "dre", "dbl", "or1", "or2", "or3", "gr1", "gr2", "gr3"};
    private static final int[] TAG_COLORS = {0xff0000, 0xff00, 0xff, 0xffff00, 0xffff, 0xff00ff, 0xffffff, 0, 0xff9040, 0x800000, 0x80, 0xffb000, 0xff7000, 0xff3000, 0xc0ff00, 0x80ff00, 0x40ff00};
    private final Font font;
    private final FontMetrics metrics;
    public int lineHeight;

    public NameValidator(Font font) {
        this.font = font;
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        metrics = scratch.createGraphics().getFontMetrics(font);
        lineHeight = metrics.getAscent() + metrics.getDescent();
    }

    /**
     * The width of the text as drawn, colour tags left out.
     */
    public int getTextWidth(String text) {
        return metrics.stringWidth(stripTags(iconTags(text)));
    }

    public void drawCentered(String text, int x, int y, int rgb, int shadow) {
        drawLeft(text, x - getTextWidth(text) / 2, y, rgb, shadow);
    }

    public void drawString(String text, int x, int y, int rgb, int shadow) {
        drawLeft(text, x, y, rgb, shadow);
    }

    /**
     * Draws the text from x on baseline y; a shadow of -1 draws none, else a shadow of that colour
     * one pixel down and right.
     */
    public void drawLeft(String text, int x, int y, int rgb, int shadow) {
        if (text == null || Graphics2.pixels == null) {
            return;
        }
        text = iconTags(text);
        if (shadow != -1) {
            draw(stripTags(text), x + 1, y + 1, shadow, false);
        }
        draw(text, x, y, rgb, true);
    }

    private void draw(String text, int x, int y, int rgb, boolean tags) {
        int color = rgb;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            int tag = tags ? tagAt(text, i) : -1;
            int end = spriteTagEnd(text, i);
            if (tag >= 0) {
                x += drawRun(text.substring(start, i), x, y, color);
                color = TAG_COLORS[tag];
                i += 4;
                start = i + 1;
            } else if (end > 0) {
                x += drawRun(text.substring(start, i), x, y, color);
                String[] sprite = text.substring(i + 2, end).split("=");
                Sprite icon = tags && Client.sprites != null && sprite[1].matches("\\d+")
                        ? Client.sprites.getSprite(sprite[0], Integer.parseInt(sprite[1])) : null;
                if (icon != null && icon.width > 0) {
                    icon.draw(x, y - icon.height + 1);
                    x += icon.width;
                }
                i = end;
                start = i + 1;
            }
        }
        drawRun(text.substring(start), x, y, color);
    }

    private int drawRun(String run, int x, int y, int rgb) {
        int w = metrics.stringWidth(run);
        if (w == 0) {
            return 0;
        }
        BufferedImage glyphs = new BufferedImage(w, lineHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = glyphs.createGraphics();
        g.setFont(font);
        g.setColor(new java.awt.Color(rgb));
        g.drawString(run, 0, metrics.getAscent());
        g.dispose();
        int top = y - metrics.getAscent();
        for (int row = 0; row < lineHeight; row++) {
            int destY = top + row;
            if (destY < Graphics2.clipTop || destY >= Graphics2.clipBottom) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                int destX = x + col;
                if (destX >= Graphics2.clipLeft && destX < Graphics2.clipRight && (glyphs.getRGB(col, row) >>> 24) >= 128) {
                    Graphics2.pixels[destY * Graphics2.width + destX] = rgb & 0xffffff;
                }
            }
        }
        return w;
    }

    private static int tagAt(String text, int i) {
        if (text.charAt(i) == '@' && i + 4 < text.length() && text.charAt(i + 4) == '@') {
            String name = text.substring(i + 1, i + 4);
            for (int tag = 0; tag < TAGS.length; tag++) {
                if (TAGS[tag].equals(name)) {
                    return tag;
                }
            }
        }
        return -1;
    }

    /**
     * Where a sprite tag "<§Group=index>" starting at i ends (its '>'), or -1: the tag draws
     * that sprite in the text.
     */
    private static int spriteTagEnd(String text, int i) {
        int end = text.startsWith("<§", i) ? text.indexOf('>', i) : -1;
        return end > 0 && text.substring(i, end).indexOf('=') > 0 ? end : -1;
    }

    private static final Pattern CHAT_ICON = Pattern.compile("<img=(\\d+)>");
    private static final Pattern EMOTICON = Pattern.compile("»[^»«]*«");

    /**
     * The text with "<img=N>" and each "»code«" that Emoticon.codeOf knows as sprite tags.
     */
    private static String iconTags(String text) {
        text = CHAT_ICON.matcher(text).replaceAll("<§ChatIcons=$1>");
        return EMOTICON.matcher(text).replaceAll(code -> Matcher.quoteReplacement(Emoticon.codeOf(code.group()) < 0
                ? code.group() : "<§Emoticons=" + Emoticon.codeOf(code.group()) + ">"));
    }

    private static String stripTags(String text) {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (spriteTagEnd(text, i) > 0) {
                i = spriteTagEnd(text, i);
            } else if (tagAt(text, i) >= 0) {
                i += 4;
            } else {
                plain.append(text.charAt(i));
            }
        }
        return plain.toString();
    }
}
