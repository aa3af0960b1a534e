/*
 * Immediate-mode widgets drawn again every frame. Each draw method tests the client's mouse
 * position against its bounds, draws sprites or text for the hovered or idle state, and stores
 * itself in the static widgets array at its index only while hovered. Tooltips are drawn next to
 * the cursor. Fonts and the client are static and come from initialize(), which must run before
 * any drawing. Dropdowns keep their open state on the widget found in Client.dropdowns, and a
 * chosen option is written into client and scene settings.
 */
package src.g.layout;

import src.Client;
import src.client.CursorType;
import src.client.PreferenceKey;
import src.graphics.Graphics2;
import src.graphics.Sprite;
import src.graphics.font.NameValidator;
import src.scene.Scene;

public final class UiWidget
{
	/**
	 * One slot per widget index, holding the widget hovered in the last frame or null. Indices of
	 * 80 or more throw an ArrayIndexOutOfBoundsException, and drawExpandingButton always uses slot
	 * 20.
	 */
	public static UiWidget[] widgets;

    /**
     * Overwritten by each drawButton, drawLabelButton and drawToggle call with that call's hover
     * result.
     */
    public static boolean lastHovered;

    /**
     * The four fonts are set by initialize(); getFont() chooses among them by fontStyle.
     */
    public static NameValidator regularFont;

    private static NameValidator smallFont;

    private static NameValidator boldFont;

    private static NameValidator largeFont;
	
	/**
	 * Bounds are set by the draw methods; drawTooltipClamped uses x and width to pick the tooltip
	 * side.
	 */
	public int x, y, width, height;
	
	/**
	 * True gives tooltips a pale fill with black, unshadowed text; false gives a dark grey fill
	 * with white, shadowed text.
	 */
	public boolean invert;
	
	public boolean hovered = false;
	
	/**
	 * Slot in widgets; in drawDropdown it also selects which setting a chosen option changes.
	 */
	public int index;
	
	/**
	 * Null until initialize(); every draw method dereferences it.
	 */
	public static Client client;
	
	public int padding = 0;
	/**
	 * Extra width of the expanding button, animated between 0 and 89.
	 */
	private int scrollOffset = 0;

    /**
     * Calls client.clearWidget for each occupied slot before emptying it, so client must already
     * be set.
     */
    public static void removeAll() {
        for (int i = 0; i < widgets.length; i++) {
            if (widgets[i] != null) {
                client.clearWidget(i);
                widgets[i] = null;
            }
        }
    }
	
	static
	{
		widgets = new UiWidget[80];
	}
	
	/**
	 * 0 small, 1 regular, 2 bold, any other value large.
	 */
	private int fontStyle;
	/**
	 * Index into Client.dropdowns, labels, options and client.selectedOptions.
	 */
	public int optionIndex;
	
	/**
	 * Set only as a side effect of getFont(); the dropdown option hit test reads it.
	 */
	private int textHeight;
	private int textWidth;
	
	private String text;
	/**
	 * The tooltip text.
	 */
	public String tooltip = null;
	
	private boolean shadow;
	
	private boolean centered;
	
	/**
	 * drawDropdown sizes the box, border and arrow from this flag, but draws and toggles the list
	 * from owner.expanded; the two agree when this object is the one stored in Client.dropdowns.
	 */
	private boolean expanded = false;
	
	private int textColor;
	private int hoverTextColor;
	
	private String[][] options;
	private UiWidget owner;
	private String[] labels;
	
	public UiWidget(String text)
	{
		this.text = text;
		this.textColor = 0xffffff;
		this.hoverTextColor = 0x0600ff;
		this.fontStyle = 1;
		this.shadow = true;
		// Called for its side effect of setting textHeight to 11 for the regular font.
		getFont();
	}
	
	/**
	 * Leaves every field at its default, so fontStyle 0 selects the small font and text stays
	 * null.
	 */
	public UiWidget(byte b) {

		
	}
	public UiWidget() {
		
	}
	/**
	 * Only text, the regular font and a beige text colour are kept; the other arguments are not
	 * stored.
	 */
	public UiWidget(Sprite[] spriteArray, String text, int index3, int selected) {
		this.text = text;
		this.fontStyle = 1;
		this.textColor = 0xebe0bc;
	}
	
	public UiWidget(boolean invert) {
		this.invert = invert;
	}

    /**
     * Must run before any draw method or removeAll(), since they dereference these statics.
     */
    public static void initialize(NameValidator smallFont, NameValidator normalFont, NameValidator boldFont, NameValidator largeFont, Client client) {
        UiWidget.smallFont = smallFont;
        UiWidget.regularFont = normalFont;
        UiWidget.boldFont = boldFont;
        UiWidget.largeFont = largeFont;
        UiWidget.client = client;
    }
	
	/**
	 * Frame 0 of the named sprite is the idle look and frame 1 the hovered one. Width comes from
	 * frame 0, and height is not stored.
	 */
	public final void drawButton(int x, int y, int index, String label, int opacity, String tooltip) {
		this.x = x;
        this.y = y;
        this.width = Client.sprites.get(label, 0).width;
        this.tooltip = tooltip;
		// Inclusive bounds, so the hover area is one pixel wider and taller than the sprite.
		this.hovered = client.mouseX >= x && client.mouseX <= x + Client.sprites.get(label, 0).width && client.mouseY >= y && client.mouseY <= y + Client.sprites.get(label, 0).height;
		UiWidget.lastHovered = this.hovered;
		this.index = index;
		
		// Any opacity below 255 draws at a fixed alpha of 150.
		if(opacity < 255)
		Client.sprites.get(label, hovered ? 1 : 0).drawAlpha(x, y, 150);
		else
		Client.sprites.get(label, hovered ? 1 : 0).draw(x, y);
		
		if (this.hovered)
		widgets[this.index] = this;
		else
		widgets[this.index] = null;
		
		if (this.tooltip != null && this.hovered)
			this.drawTooltipClamped(client.mouseX, client.mouseY, this.tooltip);
	}

    /**
     * Draws a 251 by 21 outline starting 3 px above y with the title at its left. A 92 px
     * selection box sits 146 px right of x, followed by the open option list and the click
     * handling.
     */
    public final void drawDropdown(int x, int y, int index, Sprite[] sprites, int state, int optionIndex, String[] labels, String[][] options, String title) {
        this.index = index;
        Graphics2.fillRectAlpha(x, y - 3, 1, 21, 0x80786d, 255);
        Graphics2.fillRectAlpha(x + 251 - 1, y - 3, 1, 21, 0x80786d, 255);
        Graphics2.fillRectAlpha(x, y - 3, 251, 1, 0x80786d, 255);
        Graphics2.fillRectAlpha(x, y + 21 - 3, 251, 1, 0x80786d, 255);
        regularFont.drawLeft(title, x + 7, y + 13, 0xebe0bc, 0);

        int boxX = x + 251 - 105;
        this.x = boxX;
        this.y = y;
        this.width = sprites[0].width;
        this.height = sprites[0].height;
        this.index = index;
        this.tooltip = null;
        this.optionIndex = optionIndex;
        this.options = options;
        this.labels = labels;
        this.owner = Client.dropdowns[this.optionIndex];

        int boxWidth = 92;
        // Centres the label in the box: for a 20 px sprite, boxX + 46 - 10 = boxX + 36.
        int textX = boxX + (boxWidth / 2 - sprites[0].width / 2);
        // The current label is left out of the list, so n options take (n - 1) * 13 + 18 px; 4
        // options give 57.
        int boxHeight = this.expanded ? (this.options[this.optionIndex].length - 1) * 13 + 18 : sprites[0].height;
        // Covers the whole box, including the open list.
        this.hovered = client.mouseX >= boxX && client.mouseX <= boxX + boxWidth && client.mouseY >= y && client.mouseY <= y + boxHeight;
        // when collapsed only the arrow toggles the list, when open the whole header does
        boolean toggleHovered = !this.owner.expanded
                ? client.mouseX >= boxX + (boxWidth - sprites[0].width) && client.mouseX <= boxX + boxWidth && client.mouseY >= y && client.mouseY <= y + sprites[0].height
                : client.mouseX >= boxX && client.mouseX <= boxX + boxWidth && client.mouseY >= y && client.mouseY <= y + sprites[0].height;
        // An open box keeps the light border whether hovered or not; a closed one brightens on
        // hover.
        int borderColor = this.hovered ? (this.expanded ? 0xb2aa9f : 0x80786d) : (this.expanded ? 0xb2aa9f : 0x5f5b52);

        Graphics2.fillRectAlpha(boxX, y, boxWidth, boxHeight, 0x2e2b26, 255);
        Graphics2.fillRectAlpha(boxX, y, boxWidth, 1, borderColor, 255);
        Graphics2.fillRectAlpha(boxX, y, 1, boxHeight, borderColor, 255);
        Graphics2.fillRectAlpha(boxX + boxWidth - 1, y, 1, boxHeight, borderColor, 255);
        Graphics2.fillRectAlpha(boxX, y + boxHeight - 1, boxWidth, 1, borderColor, 255);
        smallFont.drawCentered(this.labels[this.optionIndex], textX, y + 13, 0x00b1e1, 0);
        // Sprite frames: 0 closed, 1 closed and hovered, 2 open, 3 open and hovered.
        sprites[this.hovered ? (this.expanded ? 3 : 1) : (this.expanded ? 2 : 0)].draw(boxX + (boxWidth - sprites[0].width), y);

        if (this.owner.expanded) {
            // The first option sits 13 + 9 = 22 px below y, and each later one 12 px further down.
            int offsetY = 9;
            for (int option = 0; option < this.options[this.optionIndex].length; option++) {
                if (this.owner.expanded && !this.options[this.optionIndex][option].equals(this.labels[this.optionIndex])) {
                    String optionText = this.options[this.optionIndex][option];
                    // This object's text, colour, font and position fields are reused as scratch
                    // for each option, so after an open frame they hold the last option's values.
                    this.text = optionText;
                    this.textColor = 0xebe0bc;
                    this.hoverTextColor = 0x26527b;
                    this.index = index;
                    this.fontStyle = 0;
                    this.shadow = false;
                    this.x = textX;
                    this.y = y + 13 + offsetY;
                    this.centered = true;
                    this.textWidth = getFont().getTextWidth(optionText);

                    boolean optionHovered;
                    if (this.centered) {
                        // The span is textWidth centred on x. Vertically it runs from y - 5 to y +
                        // textHeight - 5, a 9 px band with the small font set via getFont().
                        optionHovered = client.mouseX >= this.x - this.textWidth / 2 && client.mouseX <= this.x + this.textWidth / 2 && client.mouseY >= this.y - 5
                                && client.mouseY <= this.y + this.textHeight - 5;
                    } else {
                        optionHovered = client.mouseX >= this.x && client.mouseX <= this.x + this.textWidth && client.mouseY >= this.y - 5
                                && client.mouseY <= this.y + this.textHeight - 5;
                    }
                    this.hovered = optionHovered;

                    if (this.centered) {
                        getFont().drawCentered(this.text, this.x, this.y + 5, this.hovered ? this.hoverTextColor : this.textColor, this.shadow ? 0 : -1);
                    } else {
                        getFont().drawLeft(this.text, this.x, this.y + 5, this.hovered ? this.hoverTextColor : this.textColor, this.shadow ? 0 : -1);
                    }

                    // Counts as a click any click less than 80 ms old on the option under the
                    // cursor.
                    if (this.hovered && System.currentTimeMillis() - client.lastClickTime < 80L) {
                        this.owner.expanded = false;
                        client.selectedOptions[this.optionIndex] = this.text;
                        // Index 1 hides roofs, 2 sets idle animations, 4 textures, 5 fog and 6 the
                        // cursor. Any other index only stores the choice.
                        switch (this.index) {
                            case 1:
                                // Exact, case-sensitive match: only "Always" turns roof hiding on.
                                Scene.hideRoofs = client.selectedOptions[this.owner.optionIndex].equals("Always");
                                Client.settings.set(PreferenceKey.HIDE_ROOFS, Boolean.valueOf(Scene.hideRoofs));
                                break;
                            case 2:
                                // "Few" gives 25 and "Many" 50, both without animations; any other
                                // choice gives 200 with animations on.
                                if (client.selectedOptions[this.owner.optionIndex].equals("Few")) {
                                    Client.idleAmount = 25;
                                    Client.idleAnimations = false;
                                } else if (client.selectedOptions[this.owner.optionIndex].equals("Many")) {
                                    Client.idleAmount = 50;
                                    Client.idleAnimations = false;
                                } else {
                                    Client.idleAmount = 200;
                                    Client.idleAnimations = true;
                                }
                                Client.settings.set(PreferenceKey.IDLE_ANIMS, Boolean.valueOf(Client.idleAnimations));
                                Client.settings.set(PreferenceKey.IDLE_AMOUNT, Integer.valueOf(Client.idleAmount));
                                break;
                            case 4:
                                Scene.showTextures = client.isOptionEnabled(this.owner);
                                Client.settings.set(PreferenceKey.SHOW_TEXTURES, Boolean.valueOf(Scene.showTextures));
                                break;
                            case 5:
                                Client.fogEffect = client.isOptionEnabled(this.owner);
                                Client.settings.set(PreferenceKey.FOG_EFFECT, Boolean.valueOf(Client.fogEffect));
                                break;
                            case 6:
                                Client.customCursor = client.isOptionEnabled(this.owner);
                                Client.settings.set(PreferenceKey.CUSTOM_CURSOR, Boolean.valueOf(Client.customCursor));
                                // With the custom cursor off the system cursor is used, otherwise
                                // the arrow type.
                                if (!Client.customCursor) {
                                    client.cursorManager.setCursorType(CursorType.SYSTEM);
                                } else {
                                    client.cursorManager.setCursorType(CursorType.ARROW);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    offsetY += 12;
                }
            }
        }

        // Runs after the list is drawn, so a click on the toggle area flips the owner's open state
        // for the next frame.
        if (toggleHovered && isClicked()) {
            this.owner.expanded = !this.owner.expanded;
        }
        // Any click while this.hovered is false closes the dropdown stored for this optionIndex.
        if (isClicked() && !this.hovered) {
            Client.dropdowns[this.optionIndex].expanded = false;
        }
    }

    private static boolean isClicked() {
        // clickMode 1 is taken as the click signal for the current frame.
        return Client.mouseInput.clickMode == 1;
    }

    /**
     * Draws a sprite button with a label 60 px to its right. Frame 2 marks the active choice:
     * state 1, 2 or 3 paired with optionOneEnabled, resizable or optionThreeEnabled, shown only
     * when not hovered. y is not stored.
     */
    public final void drawLabelButton(int x, int y, int index, Sprite[] sprites, int state, String label, String description) {
        this.hovered = client.mouseX >= x && client.mouseX <= x + sprites[0].width && client.mouseY >= y && client.mouseY <= y + sprites[0].height;
        UiWidget.lastHovered = this.hovered;
        this.x = x;
        this.width = sprites[0].width;
        this.index = index;
        this.tooltip = description;
        
        int color = 0xB2AA9F;
    	if(Client.optionOneEnabled && state == 1 && !hovered) {
            sprites[2].draw(x, y);
            color = 0xebe0bc;
    	} else if(Client.resizable && state == 2 && !hovered) {
            sprites[2].draw(x, y);
            color = 0xebe0bc;
    	} else if(Client.optionThreeEnabled && state == 3 && !hovered) {
            sprites[2].draw(x, y);
            color = 0xebe0bc;
    	} else {
            sprites[hovered ? 1 : 0].draw(x, y);
    	}
        regularFont.drawLeft(label, x + 60, y + 11, hovered ? 0xebe0bc : color, 0);
        if (this.hovered) {
            widgets[this.index] = this;
        } else {
            widgets[this.index] = null;
        }

        if (this.tooltip != null && this.hovered) {
            this.drawTooltipClamped(client.mouseX, client.mouseY, this.tooltip);
        }
    }
    
    /**
     * state indexes both colorSprites and stateSprites. The tooltip comes from the field as
     * already set, since this method does not assign it.
     */
    public final void drawToggle(int x, int y, int index, Sprite[] sprites, int state, Sprite[] colorSprites, Sprite[] stateSprites) {
        this.hovered = client.mouseX >= x && client.mouseX <= x + sprites[0].width && client.mouseY >= y && client.mouseY <= y + sprites[0].height;
        UiWidget.lastHovered = this.hovered;
        this.x = x;
        this.width = sprites[0].width;
        this.index = index;
        sprites[this.hovered ? 1 : 0].draw(x, y);
        colorSprites[state].draw(x + 12, y + 5);
        // State 0 puts its sprite at (+51, +3); any other state at (+43, +10).
        stateSprites[state].draw(state == 0 ? x + 51 : x + 43, state == 0 ? y + 3 : y + 10);
        if (this.hovered) {
            widgets[this.index] = this;
        } else {
            widgets[this.index] = null;
        }

        if (this.tooltip != null && this.hovered) {
            this.drawTooltipClamped(client.mouseX, client.mouseY, this.tooltip);
        }
    }

    /**
     * Draws a button that widens while hovered and shrinks back afterwards.
     */
    public final void drawExpandingButton(int x, int y, boolean selected, int state, int id, int option, Sprite icon, Sprite bar, String image) {
        // Grows leftward so the right edge stays at x + 35. With offset 30, drawX is x - 30 and
        // the width 65.
        int drawX = x - scrollOffset;
        int drawWidth = 35 + scrollOffset;
        this.hovered = client.mouseX >= drawX && client.mouseX <= drawX + drawWidth && client.mouseY >= y && client.mouseY <= y + Client.sprites.get(image, 0).height;
        if (this.hovered)
            widgets[20] = this;
        else
            widgets[20] = null;

        // Frames 0 and 1 are the idle end cap and middle tile, 2 and 3 their hovered forms; the
        // right cap is the left one mirrored.
        int imageWidth = Client.sprites.get(image, !this.hovered ? 0 : 2).width;
        int middleWidth = Client.sprites.get(image, !this.hovered ? 1 : 3).width;
        // These edge lines use the height field, which this method does not set.
        Graphics2.fillRectAlpha(drawX + 4, y + height - 1, 15 + (drawWidth - imageWidth), 2, 0, 255);
        Graphics2.fillRectAlpha(drawX + drawWidth, y + 4, 1, height - 4, 0, 255);
        Client.sprites.get(image, !this.hovered ? 0 : 2).draw(drawX, y);

        int i = 1;
        // Middle tiles go at middleWidth * i for i = 1, 2, … until pos, which starts at capWidth +
        // middleWidth, reaches the width.
        for (int pos = 0 + (imageWidth + middleWidth); pos < drawWidth; pos += middleWidth) {
            Client.sprites.get(image, !this.hovered ? 1 : 3).draw(drawX + middleWidth * i, y);
            i++;
        }

        Client.sprites.getMirrored(image, !this.hovered ? 0 : 2).draw(drawX + (drawWidth - imageWidth), y);

        // Moves 3 per call. Hovered from 87 it reaches 90 for one call, then is set to 89.
        // Unhovered it falls 89, 86, …, 2, -1, then is set to 0.
        if (this.hovered) {
            if (scrollOffset < 89)
                scrollOffset += 3;
            else
                scrollOffset = 89;
        } else if (scrollOffset > 0) {
            scrollOffset -= 3;
        } else {
            scrollOffset = 0;
        }

        // The icon is placed 28 px from the right edge, and the bar is cropped to 40 px less than
        // the width.
        icon.draw(drawX + drawWidth - 28, y + 5);
        bar.drawCropped(drawX + 10, y + 9, drawWidth - 40);
    }
	
	/**
	 * The box is always 169 wide whatever the width argument. It draws a sprite-tiled frame with
	 * centred text and a tooltip while hovered.
	 */
	public final void drawBox(int x, int y, boolean valuePanel, int width, int id, String text, int option, String tooltip, String image) {
		this.x = x;
		this.y = y;
		this.width = 169;
		this.height = Client.sprites.get(image, 0).height;
		this.index = id;
		// Regular font, which also sets textHeight to 11 through getFont().
		this.fontStyle = 1;
		this.textWidth = getFont().getTextWidth(this.text);
		
		this.hovered = client.mouseX >= x && client.mouseX <= x + this.width && client.mouseY >= y && client.mouseY <= y + Client.sprites.get(image, 0).height;
        int imageWidth = Client.sprites.get(image, !this.hovered ? 0 : 2).width;
        int middleWidth = Client.sprites.get(image, !this.hovered ? 1 : 3).width;

        Client.sprites.get(image, !this.hovered ? 0 : 2).draw(x, y);
        
        // Same cap-and-tile layout as drawExpandingButton, but with a fixed width.
        int pos = 0 + (imageWidth + middleWidth);
        int i = 1;
        for (; pos < this.width; pos += middleWidth) {
            Client.sprites.get(image, !this.hovered ? 1 : 3).draw(x + (middleWidth * i), y);
            i++;
        }

        Client.sprites.getMirrored(image, !this.hovered ? 0 : 2).draw(x + (this.width - imageWidth), y);
        // One-pixel black lines along the bottom and right edges.
        Graphics2.fillRectAlpha(x + 1, y + height, this.width, 1, 0, 255);
        Graphics2.fillRectAlpha(x + this.width, y + 1, 1, height, 0, 255);
		if(this.hovered)
			widgets[this.index] = this;
		else
		widgets[this.index] = null;
		// The new text and tooltip take effect for this frame's drawing; the text colour comes
		// from the field as set at construction.
		this.text = text;
		this.tooltip = tooltip;
		if(this.text != null)
		getFont().drawCentered(this.text, this.x + this.width / 2, this.y + height / 2 + 5, textColor, 0);
		if (this.tooltip != null && this.hovered)
			drawTooltipClamped(client.mouseX, client.mouseY, tooltip);
	}
	
	/**
	 * Draws a tooltip box above the given position.
	 * @param x The X position.
	 * @param y The Y position.
	 * @param text The Text.
	 * @param forceLeft When false, the box is placed to the left of x.
	 */
    public final void drawTooltip(int x, int y, String text, boolean forceLeft) {
        // Height is 3 + 16 per line, with the box bottom 10 px above y: two lines give 35 px and a
        // top at y - 45. Width is the widest line plus 6.
        String[] lines = text.split("\n");
        int lineHeight = 3 + (lines.length << 4);
        int drawX = x;
        int drawY = (y - lineHeight) - 10;
        int drawWidth = 6 + regularFont.getTextWidth(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            if (drawWidth <= 6 + regularFont.getTextWidth(lines[i])) {
                drawWidth = 6 + regularFont.getTextWidth(lines[i]);
            }
        }

        // When forceLeft is false the box ends at x, is pushed to 0 if that goes negative, and is
        // checked against Client.viewWidth.
        if (!forceLeft) {
            drawX = x - drawWidth;
            if (drawX < 0) {
                drawX = 0;
            }
            if (drawX > Client.viewWidth) {
                drawX = Client.viewWidth - drawWidth;
            }
        }
        Graphics2.fillRect(drawX, drawY, drawWidth, lineHeight, invert ? 0xffffa0 : 0x4D4C4C);
        Graphics2.drawRect(drawX, drawY, drawWidth, lineHeight, 0x000000);
        drawY+=14;
        for (int i = 0; i < lines.length; i++) {
            regularFont.drawLeft(lines[i], drawX + 3, drawY, invert ? 0x000000 : 0xffffff, invert ? -1 : 0);
            drawY += 16;
        }
    }
	
	/**
	 * Draws a tooltip box kept within the screen bounds.
	 * @param x The X position.
	 * @param y The Y position.
	 * @param text The Text.
	 */
    public final void drawTooltipClamped(int x, int y, String text) {
        // Same layout as drawTooltip, but the box goes left of the cursor when the cursor is right
        // of the widget's centre. It is then kept on the canvas with a 2 px margin at the right
        // and bottom.
        String[] lines = text.split("\n");
        int lineHeight = 3 + (lines.length << 4);
        int drawX = x;
        int drawY = (y - lineHeight) - 10;
        int drawWidth = 6 + regularFont.getTextWidth(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            if (drawWidth <= 6 + regularFont.getTextWidth(lines[i])) {
                drawWidth = 6 + regularFont.getTextWidth(lines[i]);
            }
        }
        if (x > this.x + this.width / 2) {
            drawX = x - drawWidth;
            if (drawX < 0) {
                drawX = 0;
            }
            if (drawX > Client.getCanvasWidth()) {
                drawX = Client.getCanvasWidth() - drawWidth;
            }
        }

        if (drawX < 0) {
            drawX = 0;
        } else if (drawX + drawWidth > Client.getCanvasWidth()) {
            drawX = Client.getCanvasWidth() - drawWidth - 2;
        }
        // A top clamped to 0 can make the box cover the cursor.
        if (drawY < 0) {
            drawY = 0;
        } else if (drawY + lineHeight > Client.getCanvasHeight()) {
            drawY = Client.getCanvasHeight() - lineHeight - 2;
        }
        
        Graphics2.fillRect(drawX, drawY, drawWidth, lineHeight, invert ? 0xffffa0 : 0x4D4C4C);
        Graphics2.drawRect(drawX, drawY, drawWidth, lineHeight, 0x000000);
        drawY+=14;
        for (int i = 0; i < lines.length; i++) {
            regularFont.drawLeft(lines[i], drawX + 3, drawY, invert ? 0x000000 : 0xffffff, invert ? -1 : 0);
            drawY += 16;
        }
    }

	/**
	 * Returns the font for fontStyle and records its text height (9, 11, 11 or 12) in textHeight
	 * as a side effect.
	 */
	private NameValidator getFont()
	{
		if(fontStyle == 0) {
			textHeight = 9;
			return smallFont;
		}
		if(fontStyle == 1) {
			textHeight = 11;
			return regularFont;
		}
		if(fontStyle == 2) {
			textHeight = 11;
			return boldFont;
		}
		textHeight = 12;
		return largeFont;
	}
	


}
