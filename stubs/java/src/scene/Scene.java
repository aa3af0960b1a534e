package src.scene;

import java.util.ArrayList;

import src.graphics.Graphics2;

/**
 * STAND-IN for the 3D renderer's scene. It holds the tiles of the 104x104 map area on four planes
 * (what the client places on them) and the mobs added for the frame, and draws a blank top-down
 * placeholder of the tiles around the camera: a grid, a mark for each wall and object and a square
 * where each mob stands; what has no model now (getModel null) is not drawn. screenX/screenY give
 * where a point of the map shows, for the client's names and hitmarks.
 */
public final class Scene {
    public static boolean hideRoofs;
    public static boolean showTextures = true;
    /** Pixels per tile; a tile is 128 fine units. */
    public static final int TILE_SIZE = 32;

    public final Tile[][][] tiles = new Tile[4][104][104];
    private final ArrayList<Entity> mobs = new ArrayList<Entity>();
    private final ArrayList<int[]> mobPlaces = new ArrayList<int[]>();
    private int viewX, viewY, viewWidth, viewHeight, cameraX, cameraY;

    /**
     * The tile at a place of the map area, made on first use; null off the area.
     */
    public Tile getTile(int plane, int x, int y) {
        if (plane < 0 || plane >= 4 || x < 0 || y < 0 || x >= 104 || y >= 104) {
            return null;
        }
        if (tiles[plane][x][y] == null) {
            tiles[plane][x][y] = new Tile(plane, x, y);
        }
        return tiles[plane][x][y];
    }

    /**
     * Adds a mob for the next draw at fine position (x, y); size in tiles.
     */
    public void addMob(Entity mob, int x, int y, int size) {
        mobs.add(mob);
        mobPlaces.add(new int[] {x, y, size});
    }

    public void clearMobs() {
        mobs.clear();
        mobPlaces.clear();
    }

    public int screenX(int fineX) {
        return viewX + viewWidth / 2 + (fineX - cameraX) * TILE_SIZE / 128;
    }

    public int screenY(int fineY) {
        return viewY + viewHeight / 2 - (fineY - cameraY) * TILE_SIZE / 128;
    }

    /**
     * Draws the plane into the view rectangle with the camera (fine units) at its centre.
     */
    public void draw(int plane, int cameraX, int cameraY, int x, int y, int width, int height) {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
        int left = Graphics2.clipLeft, top = Graphics2.clipTop, right = Graphics2.clipRight, bottom = Graphics2.clipBottom;
        Graphics2.setBounds(x, y, x + width, y + height);
        Graphics2.fillRect(x, y, width, height, 0x2c3a24);
        int half = TILE_SIZE / 2;
        for (int tileX = 0; tileX < 104; tileX++) {
            for (int tileY = 0; tileY < 104; tileY++) {
                int sx = screenX(tileX << 7), sy = screenY((tileY + 1) << 7);
                if (sx + TILE_SIZE < x || sy + TILE_SIZE < y || sx > x + width || sy > y + height) {
                    continue;
                }
                Graphics2.drawRect(sx, sy, TILE_SIZE + 1, TILE_SIZE + 1, 0x36462c);
                Tile tile = tiles[plane][tileX][tileY];
                if (tile == null) {
                    continue;
                }
                if (tile.wall != null && tile.wall.model.getModel() != null) {
                    int o = tile.wall.orientation & 3;
                    Graphics2.fillRect(o == 2 ? sx + TILE_SIZE - 3 : sx, o == 3 ? sy + TILE_SIZE - 3 : sy,
                            o == 0 || o == 2 ? 4 : TILE_SIZE + 1, o == 1 || o == 3 ? 4 : TILE_SIZE + 1, 0xc8c8c8);
                }
                if (tile.tempObject != null && tile.tempObject.model.getModel() != null) {
                    Graphics2.fillRect(sx + half - 4, sy + half - 4, 8, 8, 0x6a8a4a);
                }
                for (TemporaryLoc loc : tile.objects) {
                    if (loc != null && loc.model.getModel() != null) {
                        boolean turned = (loc.rotation & 1) == 1;
                        int w = (turned ? loc.sizeY : loc.sizeX) * TILE_SIZE, h = (turned ? loc.sizeX : loc.sizeY) * TILE_SIZE;
                        Graphics2.fillRect(sx + 3, sy + TILE_SIZE - h + 3, w - 5, h - 5, 0x7a5a3a);
                    }
                }
            }
        }
        for (int i = 0; i < mobs.size(); i++) {
            int[] mob = mobPlaces.get(i);
            if (mobs.get(i).getModel() == null) {
                continue;
            }
            int size = mob[2] * half;
            Graphics2.fillRect(screenX(mob[0]) - size / 2, screenY(mob[1]) - size / 2, size, size, 0xe0c040);
        }
        Graphics2.setBounds(left, top, right, bottom);
    }
}
