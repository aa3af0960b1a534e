package src;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import src.client.PreferenceKey;
import src.effect.EffectScheduler;
import src.g.layout.Observers;
import src.g.render.Child;
import src.g.render.InterfaceData;
import src.g.render.InterfaceRef;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;
import src.graphics.GameScreen;
import src.graphics.Graphics2;
import src.graphics.Sprite;
import src.graphics.font.NameValidator;
import src.ui.widget.component.HoverText;
import src.util.geom.Point2;
import src.util.ui.ConfigStore;

/**
 * The game client. Jframe builds a window around it and calls setFrame; LoaderAPP hosts it as an
 * applet and calls init and start. Either way one client thread loads the data, then runs the
 * game loop, drawing into gameScreen at a steady rate.
 */
public class Client extends Applet implements Runnable {

    public static Client instance;

    // ---- preferences and window ----
    public static ConfigStore preferences = new ConfigStore();
    public static int screenWidth = preferences.getInt(PreferenceKey.SCREEN_WIDTH, 765);
    public static int screenHeight = preferences.getInt(PreferenceKey.SCREEN_HEIGHT, 503);
    public static boolean maximized = preferences.getBoolean(PreferenceKey.MAXIMIZED, false);
    public static boolean fullScreen;
    public static boolean resizable;
    public static String lastComment;
    public static String lastCommand;
    public static final GameScreen gameScreen = new GameScreen();
    public int screenMode;
    public boolean fixedMode;
    public JFrame frame;
    private Thread thread;
    private volatile boolean running;

    // ---- servers (system properties, loopback defaults) ----
    public static String serverHost = System.getProperty("server.host", "localhost");
    public static int gamePort = Integer.getInteger("server.game.port", 43594);
    public static int updatePort = Integer.getInteger("server.update.port", 43595);
    public static int reportPort = Integer.getInteger("server.report.port", 43596);

    // ---- game loop: 0 loading, 1 title screen, 2 in game ----
    public int gameState;

    // ---- loading ----
    public int loadingPercent;
    public String loadingText = "Starting up";

    // ---- login, packets and chat ----

    // ---- interfaces ----
    /** The config (varp) array that config buttons show and set; the server sets it too. */
    public int[] variables = new int[2000];
    /** The interface open in the game area, the one over the sidebar, and each sidebar tab's. */
    public int openInterfaceId = -1;
    public int sidebarInterfaceId = -1;
    public int[] tabInterfaceIds = newTabs();
    public int selectedTab = 3;
    /** The input field that takes typed keys. */
    public static Widget focusedWidget;
    /** Each drawn widget with its screen box and clip (left, top, right, bottom), in drawing order. */
    private final List<Object[]> drawnWidgets = new ArrayList<>();
    private int interfaceMouseX = -1, interfaceMouseY = -1;
    private Widget hoverWidget;
    private int hoverCycles;
    private Widget menuWidget;
    private int menuX, menuY;
    private Widget scrollDragWidget;
    private int interfaceCycle;

    private static int[] newTabs() {
        int[] tabs = new int[14];
        Arrays.fill(tabs, -1);
        return tabs;
    }

    /**
     * One cycle of the interfaces: the scheduled effects run.
     */
    private void processInterfaces() {
        interfaceCycle++;
        EffectScheduler.process();
    }

    public static int getCanvasWidth() {
        return gameScreen.width;
    }

    public static int getCanvasHeight() {
        return gameScreen.height;
    }

    /**
     * Opens an interface by id: sidebar-wide ones over the sidebar, the rest in the game area.
     */
    public void openInterface(int id) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data == null) {
            return;
        }
        if (data.getWidth() <= Widget.SIDEBAR_SIZE.width) {
            closeInterface(sidebarInterfaceId);
            sidebarInterfaceId = id;
        } else {
            closeInterface(openInterfaceId);
            openInterfaceId = id;
        }
        if (data.panelListener != null) {
            data.panelListener.onShow();
        }
    }

    /**
     * Closes the game-area interface, or the sidebar one when none is open there.
     */
    public void closeInterface() {
        if (openInterfaceId != -1) {
            closeInterface(openInterfaceId);
            openInterfaceId = -1;
        } else {
            closeInterface(sidebarInterfaceId);
            sidebarInterfaceId = -1;
        }
    }

    public void closeInterfaces() {
        closeInterface(openInterfaceId);
        closeInterface(sidebarInterfaceId);
        openInterfaceId = sidebarInterfaceId = -1;
    }

    private void closeInterface(int id) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data != null) {
            if (data.panelListener != null) {
                data.panelListener.onHide();
            }
            if (focusedWidget != null && focusedWidget.interfaceId == id) {
                focusedWidget = null;
            }
            if (menuWidget != null && menuWidget.interfaceId == id) {
                menuWidget = null;
            }
        }
    }

    /**
     * -id opens interface id as a dialog (the palette is -40); -1 closes it.
     */
    public static void setMenuState(int state) {
        if (state == -1) {
            instance.closeInterface();
        } else {
            instance.openInterface(-state);
        }
    }

    public static void setInputState(int state) {
        setMenuState(state);
    }

    /**
     * Sets a config; when send, the server is told too.
     */
    public void setConfig(int id, int value, boolean send) {
        variables[id] = value;
        if (send) {
            sendConfig(id, value);
        }
    }

    public void sendButton(int hash) {
    }

    public void sendMenuOption(int hash, int option) {
    }

    public void sendConfig(int id, int value) {
    }

    public void sendTextInput(String text, int id) {
    }

    /**
     * The hash a clicked widget is known by at the server: the one it was given, else its
     * interface id and its place in the interface (InterfaceRef's component form).
     */
    public static int getButtonHash(Widget widget) {
        if (widget.hash != -1) {
            return widget.hash;
        }
        Widget root = widget;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return InterfaceRef.encodeComponent(widget.interfaceId, indexInTree(root, widget, new int[1]), false);
    }

    private static int indexInTree(Widget parent, Widget target, int[] counter) {
        for (Child child : (Collection<Child>) parent.childMap.values()) {
            int index = counter[0]++;
            if (child.child == target) {
                return index;
            }
            int found = indexInTree(child.child, target, counter);
            if (found != -1) {
                return found;
            }
        }
        return -1;
    }

    /**
     * The server's text for the widget known by hash in interface id.
     */
    public void setInterfaceText(int id, int hash, String text) {
        Widget widget = Widget.getInterface(id);
        if (widget != null && (widget = widget.getHashedChild(hash)) != null) {
            widget.setText(text);
        }
    }

    /**
     * The server's items for an item container: interface id itself, or its child known by hash.
     */
    public void setInterfaceItems(int id, int hash, int[] itemIds, int[] amounts) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data instanceof Widget && hash != -1) {
            data = ((Widget) data).getHashedChild(hash);
        }
        if (data == null || data.inventoryItemIds == null) {
            return;
        }
        data.clearInventory();
        for (int slot = 0; slot < itemIds.length && slot < data.inventoryItemIds.length; slot++) {
            data.inventoryItemIds[slot] = itemIds[slot] + 1;
            data.inventoryAmounts[slot] = amounts[slot];
        }
    }

    /**
     * Draws the open interfaces and what the mouse rests on: the game-area one, the sidebar's,
     * then hover text and the right-click menu.
     */
    public void drawInterfaces(int mouseX, int mouseY) {
        interfaceMouseX = mouseX;
        interfaceMouseY = mouseY;
        drawnWidgets.clear();
        Graphics2.setRaster(gameScreen.height, gameScreen.width, gameScreen.pixels, null);
        if (openInterfaceId != -1) {
            updateInterface(InterfaceData.getWidget(openInterfaceId), 4, 4);
        }
        int sidebar = sidebarInterfaceId != -1 ? sidebarInterfaceId : tabInterfaceIds[selectedTab];
        if (sidebar != -1) {
            updateInterface(InterfaceData.getWidget(sidebar), gameScreen.width - 212, gameScreen.height - 298);
        }
        Object[] hovered = widgetAt(mouseX, mouseY, false);
        Widget hover = hovered == null ? null : (Widget) hovered[0];
        hoverCycles = hover == hoverWidget ? hoverCycles + 1 : 0;
        hoverWidget = hover;
        if (hover != null && hover.hoverText != null && hoverCycles >= hover.hoverText.delay) {
            int[] box = (int[]) hovered[1];
            drawHoverText(hover.hoverText, box[0] + hover.hoverText.x, box[1] + hover.hoverText.y);
        }
        if (menuWidget != null) {
            drawMenu();
        }
    }

    /**
     * Draws one top-level interface with its top left at (x, y).
     */
    public void updateInterface(InterfaceData data, int x, int y) {
        if (data instanceof Widget) {
            drawWidget((Widget) data, x, y);
        } else if (data != null && data.inventoryItemIds != null) {
            drawItems(data, x, y);
        }
    }

    private void drawWidget(Widget widget, int x, int y) {
        int width = widget.getLayoutWidth();
        int height = widget.getLayoutHeight();
        boolean hovered = interfaceMouseX >= x && interfaceMouseY >= y && interfaceMouseX < x + width
                && interfaceMouseY < y + height && interfaceMouseX >= Graphics2.clipLeft
                && interfaceMouseX < Graphics2.clipRight && interfaceMouseY >= Graphics2.clipTop
                && interfaceMouseY < Graphics2.clipBottom;
        drawnWidgets.add(new Object[] {widget, new int[] {x, y, width, height},
                new int[] {Graphics2.clipLeft, Graphics2.clipTop, Graphics2.clipRight, Graphics2.clipBottom}});
        widget.setHighlighted(hovered);
        drawComponent(widget, x, y, width, height, hovered);
        if (widget.hoverable && hovered) {
            Graphics2.fillRectAlpha(x, y, width, height, 0xffffff, 40);
        }
        if (widget.childMap.isEmpty()) {
            return;
        }
        layoutChildren(widget);
        int contentHeight = getContentHeight(widget);
        boolean scrolls = contentHeight > height;
        widget.scrollPosition = clampScroll(widget.scrollPosition, contentHeight, height);
        int left = Graphics2.clipLeft, top = Graphics2.clipTop, right = Graphics2.clipRight;
        int bottom = Graphics2.clipBottom;
        if (scrolls) {
            Graphics2.setBounds(Math.max(left, x), Math.max(top, y), Math.min(right, x + width - 16),
                    Math.min(bottom, y + height));
        }
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            Widget w = child.child;
            if (!w.invisible && !w.hidden) {
                drawWidget(w, x + childX(widget, child), y + childY(widget, child) - widget.scrollPosition);
            }
        }
        Graphics2.setBounds(left, top, right, bottom);
        if (scrolls) {
            int thumb = Math.max(8, height * height / contentHeight);
            int thumbY = widget.scrollPosition * (height - thumb) / (contentHeight - height);
            Graphics2.fillRect(x + width - 16, y, 16, height, 0x23201b);
            Graphics2.fillRect(x + width - 15, y + thumbY, 14, thumb, 0x4d4233);
        }
    }

    /**
     * A scroll position stays within 0 and the content height less the visible height.
     */
    static int clampScroll(int position, int contentHeight, int viewHeight) {
        return Math.max(0, Math.min(position, contentHeight - viewHeight));
    }

    /**
     * The height a container scrolls over: the one it was given, else (for a container that
     * scrolls by its contents) the bottom of its lowest child that shows something.
     */
    static int getContentHeight(Widget widget) {
        if (widget.opacityMode > 0 || !widget.hasScrollbar && widget.levelCode == 0) {
            return widget.opacityMode;
        }
        int bottom = 0;
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            Widget w = child.child;
            String text = w.getText();
            if (!w.invisible && (text == null || !text.isEmpty())) {
                bottom = Math.max(bottom, child.posY + w.getLayoutHeight());
            }
        }
        return bottom;
    }

    /**
     * Places the children of a widget that holds an ItemLayout, in order, leaving out hidden ones.
     */
    private static void layoutChildren(Widget widget) {
        if (widget.layout == null) {
            return;
        }
        widget.layout.clear();
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            if (!child.child.invisible) {
                Point2 point = widget.layout.addItem(child.child);
                child.posX = point.getX();
                child.posY = point.getY();
            }
        }
    }

    /**
     * A child's place in its parent: its own, unless it counts from the right edge or is centred.
     */
    private static int childX(Widget parent, Child child) {
        Widget w = child.child;
        if (w.offsetX < 0) {
            return parent.getLayoutWidth() + w.offsetX;
        }
        if (w.positionMode.isCenteredHorizontally()) {
            return parent.getLayoutWidth() / 2 - w.getLayoutWidth() / 2;
        }
        return child.posX;
    }

    private static int childY(Widget parent, Child child) {
        Widget w = child.child;
        if (w.offsetY < 0) {
            return parent.getLayoutHeight() + w.offsetY;
        }
        if (w.positionMode.isCenteredVertically()) {
            return parent.getLayoutHeight() / 2 - w.getLayoutHeight() / 2;
        }
        return child.posY;
    }

    /**
     * Draws a widget by its type (the codes in Widget's builders).
     */
    private void drawComponent(Widget w, int x, int y, int width, int height, boolean hovered) {
        boolean active = w.isConfigActive();
        switch (w.type) {
        case 0:
            if (w.backgroundColor != 0) {
                Graphics2.fillRect(x, y, width, height, w.backgroundColor);
            }
            break;
        case 2: case 33: case 37:
            drawItems(w, x, y);
            break;
        case 4: case 20:
            drawText(w, w.font, x, y, hovered && w.actionType == 1 && w.selectedColor != 0 ? w.selectedColor
                    : w.primaryColor);
            break;
        case 5: case 19: case 23: case 24:
            int frame = w.requiredValues != null ? (active ? w.hoverFontId : w.fontId)
                    : hovered && w.hoverName != null ? w.hoverFontId : w.fontId;
            drawSprite(w.name, frame, x, y, w.lineWidth > 0 ? w.lineWidth : w.type == 5 ? 0 : width,
                    w.type == 23 ? height : 0, w.transparency);
            if (w.requiredValues != null && spriteMissing(w.name, frame)) {
                drawBox(x, y, width, height, active);
            }
            break;
        case 6:
            Graphics2.drawRect(x, y, width, height, 0x5f5f5f);
            break;
        case 10: case 12: case 14:
            int[] frames = w.indexValue;
            int index = w.type == 14 ? (active ? 1 : 0) : hovered ? 1 : 0;
            if (frames != null && frames.length > 0) {
                drawSprite(w.name, frames[Math.min(index, frames.length - 1)], x, y, 0, 0, 256);
            }
            if (w.type == 14 && spriteMissing(w.name, frames == null || frames.length == 0 ? 0 : frames[0])) {
                drawBox(x, y, width, height, active);
            }
            break;
        case 11:
            if (hovered || w.isSelected()) {
                Graphics2.fillRectAlpha(x, y, width, height, w.isSelected() ? w.selectedColor : w.hoverColor,
                        256 - w.transparency);
            }
            drawTextIn(w, x, y, width, height, hovered ? w.secondaryColor : w.primaryColor);
            break;
        case 13:
            drawSprite(w.name, 0, x, y, width, height, 256);
            if (spriteMissing(w.name, 0)) {
                Graphics2.drawRect(x, y, width, height, 0x726451);
            }
            String text = w.getText();
            boolean empty = text == null || text.isEmpty();
            if (w.inputFont != null && (!empty || focusedWidget != w) && (!empty || w.defaultText != null)) {
                w.inputFont.drawLeft(empty ? w.defaultText : text, x + 3, y + height / 2 + w.inputFont.lineHeight / 3,
                        empty ? 0x8a8a8a : w.primaryColor, 0);
            }
            if (focusedWidget == w && w.inputFont != null && interfaceCycle / 25 % 2 == 0) {
                int cursorX = x + 3 + (empty ? 0 : w.inputFont.getTextWidth(text));
                Graphics2.fillRect(cursorX, y + 3, 1, height - 6, w.primaryColor);
            }
            break;
        case 18:
            if (w.fillMode == 1) {
                Graphics2.fillRectAlpha(x, y, width, height, hovered ? w.secondaryColor : w.primaryColor,
                        256 - w.transparency);
            } else {
                Graphics2.drawRect(x, y, width, height, hovered ? w.secondaryColor : w.primaryColor);
            }
            break;
        case 39:
            int sprite = active ? (hovered ? w.hoverFontId : w.fontId) : hovered ? w.defaultHoverFontId : w.defaultFontId;
            drawSprite(active || !hovered ? w.name : w.hoverName, sprite, x, y, 0, 0, 256);
            break;
        case 44:
            Graphics2.fillRect(x, y, width, height, 0x3e3529);
            Graphics2.fillRect(x, y + Math.min(w.rangeValue, height - 10), width, 10, 0x5c5045);
            break;
        default:
            break;
        }
    }

    private void drawText(Widget w, NameValidator font, int x, int y, int color) {
        String text = w.getText();
        if (font == null || text == null) {
            return;
        }
        text = fillValue(w, text);
        int lineY = y + font.lineHeight * 4 / 5;
        for (String line : w.type == 20 ? wrap(font, text, w.maxWidth) : Arrays.asList(text.split("\\\\n"))) {
            int lineX = w.centered ? x - font.getTextWidth(line) / 2 : w.rightAligned ? x - font.getTextWidth(line) : x;
            font.drawLeft(line, lineX, lineY, color, w.shadowed ? 0 : -1);
            lineY += font.lineHeight;
        }
    }

    private void drawTextIn(Widget w, int x, int y, int width, int height, int color) {
        NameValidator font = w.inputFont;
        String text = w.getText();
        if (font != null && text != null) {
            int textX = w.centered ? x + width / 2 - font.getTextWidth(text) / 2 : x + 2;
            font.drawLeft(text, textX, y + height / 2 + font.lineHeight / 3, color, w.shadowed ? 0 : -1);
        }
    }

    /**
     * "%1" in a value text shows its row's value: for [5, configId] the config.
     */
    private String fillValue(Widget w, String text) {
        if (!text.contains("%1") || w.valueIndexArray == null) {
            return text;
        }
        int[] row = w.valueIndexArray[0];
        return text.replace("%1", row[0] == 5 && row.length > 1 ? String.valueOf(variables[row[1]]) : "");
    }

    private static List<String> wrap(NameValidator font, String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\\\\n")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width > 0 && font.getTextWidth(next) > width) {
                    lines.add(line);
                    next = word;
                }
                line = next;
            }
            lines.add(line);
        }
        return lines;
    }

    private void drawItems(InterfaceData data, int x, int y) {
        NameValidator font = InterfaceData.fonts == null ? null : InterfaceData.fonts[0];
        int columns = Math.max(1, data.getWidth());
        for (int slot = 0; slot < data.inventoryItemIds.length; slot++) {
            int slotX = x + (data.slotOffsetX != null && slot < data.slotOffsetX.length && data.slotOffsetX[slot] != 0
                    ? data.slotOffsetX[slot] : slot % columns * (32 + data.slotWidth));
            int slotY = y + (data.slotOffsetY != null && slot < data.slotOffsetY.length && data.slotOffsetY[slot] != 0
                    ? data.slotOffsetY[slot] : slot / columns * (32 + data.slotHeight));
            int item = data.inventoryItemIds[slot] - 1;
            if (item >= 0) {
                Graphics2.fillRectAlpha(slotX, slotY, 32, 32, 0x5a4f40, 160);
                Graphics2.drawRect(slotX, slotY, 32, 32, 0x2b261e);
                if (font != null) {
                    font.drawLeft(String.valueOf(item), slotX + 2, slotY + 30, 0xffffff, 0);
                    if (data.inventoryAmounts[slot] > 1) {
                        font.drawLeft(String.valueOf(data.inventoryAmounts[slot]), slotX, slotY + 10, 0xffff00, 0);
                    }
                }
            }
        }
    }

    private Sprite getInterfaceSprite(String name, int index) {
        return null;
    }

    private boolean spriteMissing(String name, int index) {
        Sprite sprite = getInterfaceSprite(name, index);
        return sprite == null || sprite.width == 0;
    }

    /**
     * Draws a sprite; tiled to width and height where they are not 0.
     */
    private void drawSprite(String name, int index, int x, int y, int width, int height, int alpha) {
        Sprite sprite = name == null ? null : getInterfaceSprite(name, index);
        if (sprite == null || sprite.width == 0 || sprite.height == 0) {
            return;
        }
        for (int tileY = 0; tileY < Math.max(1, height); tileY += sprite.height) {
            for (int tileX = 0; tileX < Math.max(1, width); tileX += sprite.width) {
                if (width > 0 && tileX + sprite.width > width) {
                    sprite.drawCropped(x + tileX, y + tileY, width - tileX);
                } else {
                    sprite.drawAlpha(x + tileX, y + tileY, alpha);
                }
            }
        }
    }

    /**
     * A config button without its art: a box, filled while the config is on.
     */
    private static void drawBox(int x, int y, int width, int height, boolean active) {
        Graphics2.drawRect(x, y, width, height, 0xb8a888);
        if (active) {
            Graphics2.fillRect(x + 3, y + 3, width - 6, height - 6, 0xff981f);
        }
    }

    private void drawHoverText(HoverText hoverText, int x, int y) {
        NameValidator font = InterfaceData.fonts == null ? null : InterfaceData.fonts[1];
        if (font == null || hoverText.text == null) {
            return;
        }
        String[] lines = hoverText.getLines();
        int height = lines.length * font.lineHeight + 6;
        x = Math.max(0, Math.min(x, gameScreen.width - hoverText.width));
        y = Math.max(0, Math.min(y, gameScreen.height - height));
        Graphics2.fillRectAlpha(x, y, hoverText.width, height, hoverText.background, 220);
        Graphics2.drawRect(x, y, hoverText.width, height, hoverText.borderColor);
        for (int line = 0; line < lines.length; line++) {
            font.drawLeft(lines[line], x + 4, y + 3 + font.lineHeight * (line + 1) - font.lineHeight / 5,
                    hoverText.textColor, 0);
        }
    }

    private void drawMenu() {
        NameValidator font = InterfaceData.fonts[1];
        String[] options = menuOptions();
        int width = 0;
        for (String option : options) {
            width = Math.max(width, font.getTextWidth(option) + 8);
        }
        Graphics2.fillRect(menuX, menuY, width, options.length * 15 + 4, 0x5d5447);
        Graphics2.drawRect(menuX, menuY, width, options.length * 15 + 4, 0);
        for (int option = 0; option < options.length; option++) {
            int rowY = menuY + 2 + option * 15;
            boolean hovered = interfaceMouseX >= menuX && interfaceMouseX < menuX + width && interfaceMouseY >= rowY
                    && interfaceMouseY < rowY + 15;
            font.drawLeft(options[option], menuX + 4, rowY + 12, hovered ? 0xffff00 : 0xffffff, 0);
        }
    }

    /**
     * The right-click menu of a widget: its actions (the empty ones left out) and Cancel.
     */
    private String[] menuOptions() {
        List<String> options = new ArrayList<>();
        for (String action : menuWidget.actions) {
            if (action != null) {
                options.add(action);
            }
        }
        options.add("Cancel");
        return options.toArray(new String[0]);
    }

    /**
     * The topmost drawn widget at (x, y): with clickable true one that reacts to a click,
     * otherwise one with hover text. Gives the widget and its screen box.
     */
    private Object[] widgetAt(int x, int y, boolean clickable) {
        for (int index = drawnWidgets.size() - 1; index >= 0; index--) {
            Object[] entry = drawnWidgets.get(index);
            Widget widget = (Widget) entry[0];
            int[] box = (int[]) entry[1];
            int[] clip = (int[]) entry[2];
            if (x >= box[0] && y >= box[1] && x < box[0] + box[2] && y < box[1] + box[3] && x >= clip[0]
                    && y >= clip[1] && x < clip[2] && y < clip[3]
                    && (clickable ? widget.actionType > 0 || widget.actionListener != null || widget.actions != null
                            || getContentHeight(widget) > box[3] : widget.hoverText != null)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A mouse press at (x, y), button 0 left, 1 right. True when an interface took it.
     */
    public boolean interfaceClick(int x, int y, int button) {
        if (menuWidget != null) {
            return menuClick(x, y);
        }
        Object[] entry = widgetAt(x, y, true);
        if (entry == null) {
            return false;
        }
        Widget widget = (Widget) entry[0];
        int[] box = (int[]) entry[1];
        if (getContentHeight(widget) > box[3]) {
            if (x >= box[0] + box[2] - 16) {
                scrollDragWidget = widget;
                dragScroll(y);
            }
            return true;
        }
        if (button == 1 && widget.actions != null) {
            menuWidget = widget;
            menuX = x;
            menuY = y;
            return true;
        }
        if (widget.actionListener != null) {
            widget.actionListener.onPress(widget, button);
        }
        if (button == 0) {
            widgetAction(widget);
        }
        return true;
    }

    /**
     * The action of a left click, by the widget's actionType.
     */
    private void widgetAction(Widget widget) {
        int[] row = widget.valueIndexArray == null ? null : widget.valueIndexArray[0];
        switch (widget.actionType) {
        case 1:
            if (widget.actionListener == null) {
                sendButton(getButtonHash(widget));
            }
            break;
        case 3:
            if (widget.interfaceId == sidebarInterfaceId) {
                closeInterface(sidebarInterfaceId);
                sidebarInterfaceId = -1;
            } else {
                closeInterface(openInterfaceId);
                openInterfaceId = -1;
            }
            break;
        case 4:
        case 5:
            if (row != null && widget.requiredValues != null) {
                int required = widget.requiredValues[0];
                int value = widget.actionType == 5 || variables[row[1]] != required ? required : required == 0 ? 1 : 0;
                setConfig(row[1], value, true);
                if (widget.observerList != null) {
                    for (Object group : widget.observerList) {
                        ((Observers) group).resetOthers(widget, variables);
                    }
                }
            }
            break;
        case 26:
            focusedWidget = widget;
            break;
        default:
            if (widget.actions != null) {
                sendMenuOption(getButtonHash(widget), 0);
            }
            break;
        }
    }

    private boolean menuClick(int x, int y) {
        String[] options = menuOptions();
        int option = (y - menuY - 2) / 15;
        if (x >= menuX && y >= menuY + 2 && option < options.length - 1) {
            int action = 0;
            for (int index = 0, seen = -1; index < menuWidget.actions.length; index++) {
                if (menuWidget.actions[index] != null && ++seen == option) {
                    action = index;
                    break;
                }
            }
            sendMenuOption(getButtonHash(menuWidget), action);
        }
        menuWidget = null;
        return true;
    }

    /**
     * The mouse dragged to y with the button held: a grabbed scrollbar follows it.
     */
    public void interfaceDrag(int y) {
        if (scrollDragWidget != null) {
            dragScroll(y);
        }
    }

    public void interfaceRelease() {
        scrollDragWidget = null;
    }

    private void dragScroll(int y) {
        for (Object[] entry : drawnWidgets) {
            if (entry[0] == scrollDragWidget) {
                int[] box = (int[]) entry[1];
                int content = getContentHeight(scrollDragWidget);
                scrollDragWidget.scrollPosition = clampScroll((y - box[1]) * content / box[3] - box[3] / 2, content,
                        box[3]);
            }
        }
    }

    /**
     * The wheel turned at (x, y): the innermost container there that scrolls moves 30 pixels a
     * notch. True when one did.
     */
    public boolean interfaceWheel(int x, int y, int rotation) {
        for (int index = drawnWidgets.size() - 1; index >= 0; index--) {
            Object[] entry = drawnWidgets.get(index);
            Widget widget = (Widget) entry[0];
            int[] box = (int[]) entry[1];
            int content = getContentHeight(widget);
            if (content > box[3] && x >= box[0] && y >= box[1] && x < box[0] + box[2] && y < box[1] + box[3]) {
                widget.scrollPosition = clampScroll(widget.scrollPosition + rotation * 30, content, box[3]);
                return true;
            }
        }
        return false;
    }

    /**
     * A key for the interfaces: the open interface's own handler first, then the focused input
     * field, whose InputAdapter may refuse the key and is told of each one it takes (10 = Enter).
     * True when the key was used.
     */
    public boolean interfaceKey(KeyEvent event) {
        for (int id : new int[] {openInterfaceId, sidebarInterfaceId}) {
            InterfaceData data = InterfaceData.getWidget(id);
            if (data != null && data.onKeyPressed(event)) {
                return true;
            }
        }
        Widget field = focusedWidget;
        char key = event.getKeyChar();
        if (field == null || key == KeyEvent.CHAR_UNDEFINED) {
            return false;
        }
        InputAdapter listener = field.actionListener;
        if (listener != null && listener.isAllowedKey(field, key)) {
            return true;
        }
        String text = field.getText() == null ? "" : field.getText();
        if (key == '\b') {
            field.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
        } else if (key == '\n') {
            if (listener == null) {
                sendTextInput(text, getButtonHash(field));
            }
        } else if (key >= ' ' && (field.maxLength <= 0 || text.length() < field.maxLength)) {
            field.setText(text + key);
        }
        if (listener != null) {
            listener.onHoverAt(field, key == '\n' ? 10 : key);
        }
        return true;
    }

    // ---- report windows ----

    // ---- recording ----

    // ---- audio ----

    // ---- options, cursors and timers ----

    // ---- world ----

    public Client() {
        instance = this;
    }

    /**
     * Keeps the frame that holds the client and starts the client thread.
     */
    public void setFrame(JFrame frame, JPanel panel) {
        this.frame = frame;
        startThread();
    }

    @Override
    public void start() {
        startThread();
    }

    @Override
    public void destroy() {
        running = false;
    }

    private synchronized void startThread() {
        if (thread == null) {
            running = true;
            thread = new Thread(this, "client");
            thread.start();
        }
    }

    @Override
    public void run() {
        startUp();
        while (running) {
            followResize();
            processCycle();
            drawCycle();
            paintScreen();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Loads the client's data while the loading screen shows, then goes to the title screen.
     */
    private void startUp() {
    }

    private void processCycle() {
        processInterfaces();
    }

    private void drawCycle() {
        if (gameState == 0) {
            drawLoadingScreen();
        }
    }

    /**
     * Handles a "::" command typed in the chat box that the client does itself. Returns false
     * when the command is for the server.
     */
    public boolean handleClientCommand(String command) {
        return false;
    }

    /**
     * A resizable client takes the size of its canvas; a fixed one stays 765x503.
     */
    private void followResize() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!fixedMode && (width != gameScreen.width || height != gameScreen.height)) {
            screenWidth = width;
            screenHeight = height;
            gameScreen.setDimensions(width, height);
        }
    }

    /**
     * The loading screen: a bar with the percent done and the text of the current stage.
     */
    public void drawLoadingScreen() {
        synchronized (gameScreen) {
            Graphics2D g = gameScreen.image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, gameScreen.width, gameScreen.height);
            int x = gameScreen.width / 2 - 152;
            int y = gameScreen.height / 2 - 18;
            g.setColor(new Color(0x8C1111));
            g.drawRect(x, y, 303, 33);
            g.fillRect(x + 2, y + 2, loadingPercent * 3, 30);
            g.setFont(new Font("Dialog", Font.BOLD, 13));
            String text = loadingText + " - " + loadingPercent + "%";
            g.setColor(Color.WHITE);
            g.drawString(text, gameScreen.width / 2 - g.getFontMetrics().stringWidth(text) / 2, y + 22);
            g.dispose();
        }
    }

    private void paintScreen() {
        Graphics g = getGraphics();
        if (g != null) {
            gameScreen.drawTo(g, 0, 0);
            g.dispose();
        }
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        gameScreen.drawTo(g, 0, 0);
    }

    /**
     * The applet's code base, or the working folder when no applet host gives one.
     */
    @Override
    public URL getCodeBase() {
        try {
            if (getAppletContext() != null) {
                return super.getCodeBase();
            }
        } catch (RuntimeException noStub) {
        }
        try {
            return new File(".").toURI().toURL();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- window events (Jframe handles windowClosing) ----
    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
}
