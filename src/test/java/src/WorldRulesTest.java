/*
 * Builds a small config archive in memory, loads its object and varbit definitions into the shared
 * static tables, and creates one Client; no server is started. The tests call client and entity
 * methods directly. They step a Mob through Client.stepMob, time a Fade, and place and remove
 * objects while reading the collision flag grid. They also let an AnimatedObject pick its model
 * from the client's configValues.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import src.data.ObjectDefinition;
import src.data.VarBit;
import src.effect.Fade;
import src.entity.Direction;
import src.entity.Mob;
import src.io.archive.Archive;
import src.scene.AnimatedObject;
import src.scene.TileFlags;

/**
 * The rules the world rests on: paths, collision flags, hitmark fades, and the forms a config
 * picks.
 */
class WorldRulesTest {
    private static Client client;

    @BeforeAll
    static void objects() throws Exception {
        // 0 a 1x1 with model 9; 1 a 2x1 with model 8 that also stops projectiles; 2 not clipped;
        // 3 object 0 or 1 by varbit 0 (bits 2-3 of config 5); 4 none or object 0 by config 7.
        byte[][] locs = {{3, 1, 0, 9, 0}, {3, 1, 0, 8, 14, 2, 73, 0}, {17, 0}, {77, 0, 0, -1, -1, 1, 0, 0, 0, 1, 0},
                {77, -1, -1, 0, 7, 1, -1, -1, 0, 0, 0}};
        // Each index entry is a zero byte followed by the record's length, and loc.dat holds the
        // records end to end in the same order.
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] loc : locs) {
            index.write(new byte[] {0, (byte) loc.length});
            data.write(loc);
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Entries alternate between a file name and its contents.
            Object[] files = {"loc.idx", index.toByteArray(), "loc.dat", data.toByteArray(), "varbit.dat", new byte[] {0, 1, 0, 5, 2, 3}};
            for (int i = 0; i < files.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) files[i]));
                out.write((byte[]) files[i + 1]);
            }
        }
        Archive config = new Archive(zip.toByteArray());
        ObjectDefinition.load(config);
        // Drops models cached by an earlier load, so lookups build from the definitions just read.
        ObjectDefinition.modelCache.clear();
        VarBit.unpack(config);
        // A bare client supplies the tile flags, scene and configValues the tests read.
        client = new Client();
    }

    @Test
    void mobWalksItsStepsInOrderFacingTheWayItGoes() {
        Mob mob = new Mob();
        mob.addWaypoint(10, 10, true);
        mob.addStep(false, 2);
        mob.addStep(true, 4);
        // One walk step covers a 128-unit tile in 32 cycles, 4 fine units a cycle, ending on the
        // centre of tile 11: 11 * 128 + 64 on both axes.
        for (int cycle = 0; cycle < 32; cycle++) {
            Client.stepMob(mob);
        }
        assertEquals(11 * 128 + 64, mob.x);
        assertEquals(11 * 128 + 64, mob.y);
        assertEquals(Direction.NORTH_EAST.getAngle(), mob.moveDir);
        // the second step is run: 8 fine units a cycle
        for (int cycle = 0; cycle < 16; cycle++) {
            Client.stepMob(mob);
        }
        // The run step takes 16 cycles at 8 units, which empties the queue and advances only x by
        // a tile.
        assertEquals(0, mob.stepCount);
        assertEquals(12 * 128 + 64, mob.x);
        assertEquals(Direction.EAST.getAngle(), mob.moveDir);

        // a waypoint within 8 tiles of the last is walked to; one further away is jumped to
        mob.addWaypoint(14, 19, false);
        assertEquals(1, mob.stepCount);
        mob.addWaypoint(30, 19, false);
        assertEquals(0, mob.stepCount);
        assertEquals(30 * 128 + 64, mob.x);
    }

    @Test
    void aFadeRunsOverItsOwnDuration() throws Exception {
        // With a 300 duration, sleeping 150 ms must reach at least half progress.
        Fade fade = new Fade(0, 0, 16, 300, false);
        Thread.sleep(150);
        assertTrue(fade.getProgress() >= 0.5f, "progress " + fade.getProgress());
    }

    @Test
    void objectsFlagTheirTilesUntilTheyGo() {
        // flags is the plane-0 grid, indexed by the first then the second tile coordinate.
        int[][] flags = client.tileFlags[0].flags;
        client.placeObject(0, 20, 20, 0, 0, 0);
        assertEquals(0x1000080, flags[20][20]);
        assertEquals(0x1000008, flags[19][20]);
        // turned a quarter, the 2x1 object covers one column and two rows
        client.placeObject(1, 30, 30, 10, 1, 0);
        assertEquals(0x1020100, flags[30][30]);
        assertEquals(0x1020100, flags[30][31]);
        assertEquals(0x1000000, flags[31][30]);
        // Object 2 adds nothing beyond the 0x1000000 bit, which also shows on (31, 30), a tile no
        // object covers.
        client.placeObject(2, 40, 40, 10, 0, 0);
        assertEquals(0x1000000, flags[40][40]);

        // id -1 takes away what stands in that layer; a temporary object goes after its cycles
        client.placeObject(-1, 20, 20, 3, 0, 0);
        client.placeObject(-1, 30, 30, 11, 0, 0);
        // The last argument 3 makes this object temporary, and three processWorld calls are enough
        // for it to go.
        client.placeObject(0, 50, 50, 10, 0, 3);
        assertEquals(0x100, flags[50][50] & 0xffffff);
        for (int cycle = 0; cycle < 3; cycle++) {
            client.processWorld();
        }
        // Only the low 24 bits are compared, so the 0x1000000 bit seen above is ignored.
        for (int[] tile : new int[][] {{20, 20}, {19, 20}, {30, 30}, {30, 31}, {50, 50}}) {
            assertEquals(0, flags[tile[0]][tile[1]] & 0xffffff);
        }
        // Removal clears the scene tiles as well as the flags.
        assertEquals(0, client.scene.getTile(0, 50, 50).objectCount);
        assertNull(client.scene.getTile(0, 20, 20).wall);
    }

    @Test
    void objectsShowTheFormTheirVarbitOrConfigPicks() {
        // Each getModel call resolves the model from the current configs, so one instance shows
        // every form.
        AnimatedObject byVarbit = new AnimatedObject(3, 0, 10, 0, 0, 0, 0, -1, false);
        AnimatedObject byConfig = new AnimatedObject(4, 0, 10, 0, 0, 0, 0, -1, false);
        // 1 << 2 | 1 puts 1 in bits 2-3, picking object 1 with model 8; the low bit lies outside
        // the varbit.
        client.configValues[5] = 1 << 2 | 1;
        assertEquals(8, byVarbit.getModel().id);
        client.configValues[5] = 0;
        assertEquals(9, byVarbit.getModel().id);
        // 3 << 2 gives the varbit value 3, past both forms, so there is no model.
        client.configValues[5] = 3 << 2;
        assertNull(byVarbit.getModel());

        // Config 7 at 0 picks no object and at 1 object 0 with model 9, while 5 is beyond its
        // forms.
        assertNull(byConfig.getModel());
        client.configValues[7] = 1;
        assertEquals(9, byConfig.getModel().id);
        client.configValues[7] = 5;
        assertNull(byConfig.getModel());
    }
}
