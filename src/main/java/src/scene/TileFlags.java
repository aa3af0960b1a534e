/*
 * Keeps a 104 by 104 grid of bit flags, one int per tile, recording walls, occupied areas and
 * solid tiles. Walls and areas are added by or-ing bits into cells and removed by clearing the
 * same bits, so each remove call must repeat the type, orientation, position and projectile
 * setting of the add it undoes. Wall bits come in pairs: the tile holding the wall gets one bit
 * and the neighbour across that edge or corner gets the opposite bit. A projectile wall sets a
 * second, separate set of bits alongside the plain ones.
 */
package src.scene;

public final class TileFlags
{
    public static int[][] defaultFlags;

    private final int originX;
    private final int originY;
    private final int sizeX;
    private final int sizeY;
    /**
     * Indexed flags[x][y], both in 0..103.
     */
    public final int[][] flags;

    public TileFlags()
    {
        this.originX = 0;
        this.originY = 0;
        this.sizeX = 104;
        this.sizeY = 104;
        this.flags = new int[104][104];
        this.reset();
    }

    /**
     * Restores the starting state: border cells (index 0 or 103 on either axis) get 0xffffff,
     * every low 24 bits set, and interior cells get only bit 24, 0x1000000. Any walls or areas
     * added earlier are lost.
     */
    public final void reset()
    {
        for (int i = 0; i < 104; ++i)
        {
            for (int j = 0; j < 104; ++j)
            {
                if (i == 0 || j == 0 || i == 103 || j == 103)
                {
                    this.flags[i][j] = 0xffffff;
                }
                else
                {
                    this.flags[i][j] = 0x1000000;
                }
            }
        }
    }

    /**
     * Preconditions: tileX and tileY, plus each neighbour touched, must lie in 0..103; there is no
     * range check here, so a border wall whose neighbour falls at -1 or 104 throws
     * ArrayIndexOutOfBoundsException. Types other than 0 to 3 and orientations other than 0 to 3
     * change nothing.
     */
    public final void addWall(int tileX, int tileY, int orientation, int type, boolean projectile)
    {
        // Type 0 is a single edge. Bits 128 and 8 pair along x (orientations 0 and 2) and bits 2
        // and 32 pair along y (orientations 1 and 3); orientation 0 at (10,5) sets 128 on (10,5)
        // and 8 on (9,5).
        if (type == 0)
        {
            if (orientation == 0)
            {
                addFlag(tileX, tileY, 128);
                addFlag(tileX - 1, tileY, 8);
            }
            if (orientation == 1)
            {
                addFlag(tileX, tileY, 2);
                addFlag(tileX, tileY + 1, 32);
            }
            if (orientation == 2)
            {
                addFlag(tileX, tileY, 8);
                addFlag(tileX + 1, tileY, 128);
            }
            if (orientation == 3)
            {
                addFlag(tileX, tileY, 32);
                addFlag(tileX, tileY - 1, 2);
            }
        }
        // Types 1 and 3 share one layout on the diagonal neighbour: corner bit 1 pairs with 16 and
        // 4 with 64, so orientation 1 at (10,5) sets 4 there and 64 on (11,6).
        if (type == 1 || type == 3)
        {
            if (orientation == 0)
            {
                addFlag(tileX, tileY, 1);
                addFlag(tileX - 1, tileY + 1, 16);
            }
            if (orientation == 1)
            {
                addFlag(tileX, tileY, 4);
                addFlag(tileX + 1, tileY + 1, 64);
            }
            if (orientation == 2)
            {
                addFlag(tileX, tileY, 16);
                addFlag(tileX + 1, tileY - 1, 1);
            }
            if (orientation == 3)
            {
                addFlag(tileX, tileY, 64);
                addFlag(tileX - 1, tileY - 1, 4);
            }
        }
        // Type 2 covers two edges at once, so the tile gets the sum of the two type 0 bits and
        // both edge neighbours get their opposite bit: orientation 0 is 128+2=130, 1 is 2+8=10, 2
        // is 8+32=40, 3 is 32+128=160.
        if (type == 2)
        {
            if (orientation == 0)
            {
                addFlag(tileX, tileY, 130);
                addFlag(tileX - 1, tileY, 8);
                addFlag(tileX, tileY + 1, 32);
            }
            if (orientation == 1)
            {
                addFlag(tileX, tileY, 10);
                addFlag(tileX, tileY + 1, 32);
                addFlag(tileX + 1, tileY, 128);
            }
            if (orientation == 2)
            {
                addFlag(tileX, tileY, 40);
                addFlag(tileX + 1, tileY, 128);
                addFlag(tileX, tileY - 1, 2);
            }
            if (orientation == 3)
            {
                addFlag(tileX, tileY, 160);
                addFlag(tileX, tileY - 1, 2);
                addFlag(tileX - 1, tileY, 8);
            }
        }
        // Projectile walls add these bits on top of the plain ones set above, with the same
        // layout: 65536 pairs with 4096 and 1024 with 16384 on edges, 512 with 8192 and 2048 with
        // 32768 on corners.
        if (projectile)
        {
            if (type == 0)
            {
                if (orientation == 0)
                {
                    addFlag(tileX, tileY, 65536);
                    addFlag(tileX - 1, tileY, 4096);
                }
                if (orientation == 1)
                {
                    addFlag(tileX, tileY, 1024);
                    addFlag(tileX, tileY + 1, 16384);
                }
                if (orientation == 2)
                {
                    addFlag(tileX, tileY, 4096);
                    addFlag(tileX + 1, tileY, 65536);
                }
                if (orientation == 3)
                {
                    addFlag(tileX, tileY, 16384);
                    addFlag(tileX, tileY - 1, 1024);
                }
            }
            if (type == 1 || type == 3)
            {
                if (orientation == 0)
                {
                    addFlag(tileX, tileY, 512);
                    addFlag(tileX - 1, tileY + 1, 8192);
                }
                if (orientation == 1)
                {
                    addFlag(tileX, tileY, 2048);
                    addFlag(tileX + 1, tileY + 1, 32768);
                }
                if (orientation == 2)
                {
                    addFlag(tileX, tileY, 8192);
                    addFlag(tileX + 1, tileY - 1, 512);
                }
                if (orientation == 3)
                {
                    addFlag(tileX, tileY, 32768);
                    addFlag(tileX - 1, tileY - 1, 2048);
                }
            }
            // As for plain type 2, the wall's own tile gets a sum: 66560 is 65536+1024, 5120 is
            // 1024+4096, 20480 is 4096+16384, 81920 is 16384+65536.
            if (type == 2)
            {
                if (orientation == 0)
                {
                    addFlag(tileX, tileY, 66560);
                    addFlag(tileX - 1, tileY, 4096);
                    addFlag(tileX, tileY + 1, 16384);
                }
                if (orientation == 1)
                {
                    addFlag(tileX, tileY, 5120);
                    addFlag(tileX, tileY + 1, 16384);
                    addFlag(tileX + 1, tileY, 65536);
                }
                if (orientation == 2)
                {
                    addFlag(tileX, tileY, 20480);
                    addFlag(tileX + 1, tileY, 65536);
                    addFlag(tileX, tileY - 1, 1024);
                }
                if (orientation == 3)
                {
                    addFlag(tileX, tileY, 81920);
                    addFlag(tileX, tileY - 1, 1024);
                    addFlag(tileX - 1, tileY, 4096);
                }
            }
        }
    }

    /**
     * Marks every cell of a sizeX by sizeY footprint starting at (tileX, tileY) and growing toward
     * higher indices.
     */
    public final void addFlagsArea(boolean projectile, int sizeX, int sizeY, int tileX, int tileY, int rotation)
    {
        // Area bit 256, plus 131072 when projectile, giving 131328.
        int flag = 256;
        if (projectile)
        {
            flag += 131072;
        }
        // Rotations 1 and 3 swap the footprint, so a 2 by 3 object at rotation 1 covers 3 cells on
        // x and 2 on y.
        if (rotation == 1 || rotation == 3)
        {
            int temp = sizeX;
            sizeX = sizeY;
            sizeY = temp;
        }
        for (int i = tileX; i < tileX + sizeX; ++i)
        {
            // Cells outside 0..103 are skipped rather than failing, so an object hanging over the
            // grid edge is clipped.
            if (i < 0 || i >= 104)
            {
                continue;
            }
            for (int j = tileY; j < tileY + sizeY; ++j)
            {
                if (j < 0 || j >= 104)
                {
                    continue;
                }
                this.addFlag(i, j, flag);
            }
        }
    }

    /**
     * Sets bit 2097152 on one cell; x and y must lie in 0..103, as nothing checks them.
     */
    public final void markSolid(int x, int y)
    {
        this.flags[x][y] = this.flags[x][y] | 2097152;
    }

    /**
     * Or-ing is idempotent, so adding the same bit twice leaves the cell unchanged.
     */
    private void addFlag(int offX, int offY, int flag)
    {
        this.flags[offX][offY] = this.flags[offX][offY] | flag;
    }

    /**
     * Undoes addWall with the same bit layout, but takes its arguments in the order orientation,
     * type, projectile, tileX, tileY. Bits carry no count, so if two walls set the same bit on a
     * cell, removing either clears it for both. The same range precondition as addWall applies.
     */
    public final void removeWall(int orientation, final int type, final boolean projectile, final int tileX, final int tileY)
    {
        if (type == 0)
        {
            if (orientation == 0)
            {
                removeFlag(128, tileX, tileY);
                removeFlag(8, tileX - 1, tileY);
            }
            if (orientation == 1)
            {
                removeFlag(2, tileX, tileY);
                removeFlag(32, tileX, tileY + 1);
            }
            if (orientation == 2)
            {
                removeFlag(8, tileX, tileY);
                removeFlag(128, tileX + 1, tileY);
            }
            if (orientation == 3)
            {
                removeFlag(32, tileX, tileY);
                removeFlag(2, tileX, tileY - 1);
            }
        }
        if (type == 1 || type == 3)
        {
            if (orientation == 0)
            {
                removeFlag(1, tileX, tileY);
                removeFlag(16, tileX - 1, tileY + 1);
            }
            if (orientation == 1)
            {
                removeFlag(4, tileX, tileY);
                removeFlag(64, tileX + 1, tileY + 1);
            }
            if (orientation == 2)
            {
                removeFlag(16, tileX, tileY);
                removeFlag(1, tileX + 1, tileY - 1);
            }
            if (orientation == 3)
            {
                removeFlag(64, tileX, tileY);
                removeFlag(4, tileX - 1, tileY - 1);
            }
        }
        if (type == 2)
        {
            if (orientation == 0)
            {
                removeFlag(130, tileX, tileY);
                removeFlag(8, tileX - 1, tileY);
                removeFlag(32, tileX, tileY + 1);
            }
            if (orientation == 1)
            {
                removeFlag(10, tileX, tileY);
                removeFlag(32, tileX, tileY + 1);
                removeFlag(128, tileX + 1, tileY);
            }
            if (orientation == 2)
            {
                removeFlag(40, tileX, tileY);
                removeFlag(128, tileX + 1, tileY);
                removeFlag(2, tileX, tileY - 1);
            }
            if (orientation == 3)
            {
                removeFlag(160, tileX, tileY);
                removeFlag(2, tileX, tileY - 1);
                removeFlag(8, tileX - 1, tileY);
            }
        }
        // Projectile bits are cleared only when projectile is true, so it must match the value
        // used when the wall was added or those bits stay set.
        if (projectile)
        {
            if (type == 0)
            {
                if (orientation == 0)
                {
                    removeFlag(65536, tileX, tileY);
                    removeFlag(4096, tileX - 1, tileY);
                }
                if (orientation == 1)
                {
                    removeFlag(1024, tileX, tileY);
                    removeFlag(16384, tileX, tileY + 1);
                }
                if (orientation == 2)
                {
                    removeFlag(4096, tileX, tileY);
                    removeFlag(65536, tileX + 1, tileY);
                }
                if (orientation == 3)
                {
                    removeFlag(16384, tileX, tileY);
                    removeFlag(1024, tileX, tileY - 1);
                }
            }
            if (type == 1 || type == 3)
            {
                if (orientation == 0)
                {
                    removeFlag(512, tileX, tileY);
                    removeFlag(8192, tileX - 1, tileY + 1);
                }
                if (orientation == 1)
                {
                    removeFlag(2048, tileX, tileY);
                    removeFlag(32768, tileX + 1, tileY + 1);
                }
                if (orientation == 2)
                {
                    removeFlag(8192, tileX, tileY);
                    removeFlag(512, tileX + 1, tileY - 1);
                }
                if (orientation == 3)
                {
                    removeFlag(32768, tileX, tileY);
                    removeFlag(2048, tileX - 1, tileY - 1);
                }
            }
            if (type == 2)
            {
                if (orientation == 0)
                {
                    removeFlag(66560, tileX, tileY);
                    removeFlag(4096, tileX - 1, tileY);
                    removeFlag(16384, tileX, tileY + 1);
                }
                if (orientation == 1)
                {
                    removeFlag(5120, tileX, tileY);
                    removeFlag(16384, tileX, tileY + 1);
                    removeFlag(65536, tileX + 1, tileY);
                }
                if (orientation == 2)
                {
                    removeFlag(20480, tileX, tileY);
                    removeFlag(65536, tileX + 1, tileY);
                    removeFlag(1024, tileX, tileY - 1);
                }
                if (orientation == 3)
                {
                    removeFlag(81920, tileX, tileY);
                    removeFlag(1024, tileX, tileY - 1);
                    removeFlag(4096, tileX - 1, tileY);
                }
            }
        }
    }

    /**
     * Undoes addFlagsArea with the same flag, rotation swap and off-grid clipping; the parameter
     * order here is rotation, sizeX, tileX, tileY, sizeY, projectile.
     */
    public final void removeFlagsArea(int rotation, int sizeX, final int tileX, int tileY, int sizeY, boolean projectile)
    {
        int flag = 256;
        if (projectile)
        {
            flag += 131072;
        }
        if (rotation == 1 || rotation == 3)
        {
            int temp = sizeX;
            sizeX = sizeY;
            sizeY = temp;
        }
        for (int i = tileX; i < tileX + sizeX; ++i)
        {
            if (i < 0 || i >= 104)
            {
                continue;
            }
            for (int j = tileY; j < tileY + sizeY; ++j)
            {
                if (j < 0 || j >= 104)
                {
                    continue;
                }
                this.removeFlag(flag, i, j);
            }
        }
    }

    /**
     * 16777215 - flag equals 0xffffff with the flag's bits cleared, as every flag passed here lies
     * within those 24 bits; the and keeps the cell's other low 24 bits and nothing above them.
     */
    private void removeFlag(int flag, int offX, int offY)
    {
        this.flags[offX][offY] &= (16777215 - flag);
    }
}
