/*
 * Decodes item definitions on demand from two opcode-encoded files, one read in the 667 layout and
 * one in the 718 layout, and renders 32x32 inventory sprites from their models. unpack must run
 * first: it turns each .idx file of per-record lengths into start offsets and creates a ring of 50
 * reusable definitions. getItem looks in the ItemTweaks list, then in the ring, and otherwise
 * decodes into the next ring slot, overwriting the oldest. getModel and getSprite build on getItem
 * and keep their results in the model and sprite LinkedCaches keyed by item id.
 */
package src.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import src.Client;
import src.graphics.GameData;
import src.graphics.Graphics2;
import src.graphics.Sprite;
import src.io.PacketBuffer;
import src.io.PacketReader;
import src.io.archive.Archive;
import src.netutil.ItemTweaks;
import src.netutil.LinkedCache;

public final class ItemDef {
	public int teamId;
	public int value;
	/**
	 * Filled by ItemTweaks.addDefaultItems; getItem returns a match from this list before reading
	 * either data file.
	 */
	private static List itemCache = new ArrayList();
	public int[] recolorTo;
	public int[] recolorFrom;
	public int zoom;
	public int ambient;
	/**
	 * Only getSprite in mode 0 stores here, keyed by the requested item id.
	 */
	public static LinkedCache spriteCache = new LinkedCache(100);
	/**
	 * Holds models that have been scaled, recoloured and lit, keyed by the id of the definition
	 * left after count variants are resolved.
	 */
	public static LinkedCache modelCache = new LinkedCache(80);
	/**
	 * Ring cursor into items that is advanced before each decode, so the first decode fills slot 1
	 * and slot 0 is filled on the 50th.
	 */
	private static int cacheIndex;
	public int shadow;
	public static boolean lowMemoryMode;
	public boolean members;
	public String groundOptions[];
	public int id;
	public int modelRotation;
	/**
	 * Ends up holding the 718 index count, because unpack assigns it once per index.
	 */
	public static int itemCount;
	public int countFrom;
	public int modelShiftX;
	/**
	 * Item ids of count variants from opcodes 100-109, paired by position with recolorThresholds.
	 */
	public int[] recolorTargets;
	/**
	 * When not -1, this definition is a note: its model and placement come from item notedId, and
	 * its name, membership and value come from noteId.
	 */
	public int notedId;
	public String inventoryOptions[];
	public int maleModel;
	/**
	 * After this, any getItem call that misses itemCache, and every getModel call, fail with a
	 * NullPointerException until unpack runs again; getSprite fails the same way in mode 0.
	 */
	public static void releaseCaches() {
		modelCache = null;
		spriteCache = null;
		objectIndices = null;
		objectIndicesHigh = null;
		items = null;
		objectDataHigh = null;
		objectData = null;
	}
	/**
	 * Empties both render caches and sets every ring slot's id to -1, so the next getItem for any
	 * id decodes afresh; addDefaultItems is called again on the existing list.
	 */
	public static void clearCache() {
		modelCache.clear();
		spriteCache.clear();
		ItemTweaks.addDefaultItems(itemCache);
		for(ItemDef def : items) {
			def.reset();
			def.id = -1;
		}
	}
	public static ItemDef getItem(int id) {
		// These five ids resolve to the definition of 19284 before any lookup.
		if (id == 19292 || id == 19502 || id == 19290 || id == 19291 || id == 19293)
			id = 19284;
		// A match here skips both the files and the ring, and ItemTweaks.applyItemOverride is not
		// applied to it.
		for (Iterator i = itemCache.iterator(); i.hasNext();) {
			ItemDef global = null;
			if ((global = (ItemDef) i.next()) != null && global.id == id)
				return global;
		}
		// The 667 tables are the default; revision later decides whether model ids are read as
		// shorts or as ints.
		int[] defIndices = objectIndices;
		PacketReader defStream = objectData;
		int revision = 667;
		// ids only in the 718 index, or these items when the client flag is set, use the 718 definitions
		if((id >= objectIndices.length && id < objectIndicesHigh.length) || (switch(id) {
			case 11732:
			case 20137:
			case 20141:
			case 20145:
				yield Client.newItemsEnabled;
			default:
				yield false;
		})) {
			defIndices = objectIndicesHigh;
			defStream = objectDataHigh;
			revision = 718;
		}
		// An id past the chosen index, or one not above zero, falls back to record 0, so the
		// returned item's id can differ from the one requested.
		if (id >= defIndices.length || id <= 0)
			id = 0;
		// A hit returns the shared ring instance, which changes under any caller still holding it
		// once the ring wraps.
		for (ItemDef global : items) {
			if (global.id == id)
				return global;
		}
		// Overwrites the oldest slot in place, so earlier references to that ItemDef see its
		// fields replaced.
		cacheIndex = (cacheIndex + 1) % items.length;
		ItemDef item = items[cacheIndex];
		// An empty record has offset -1, which the loop guard treats as the end of data.
		defStream.position = defIndices[id];
		// reset clears everything the slot held for its previous item; it does not set id, so id
		// is assigned afterwards.
		item.reset();
		item.id = id;
		int opcode;
		while (true) {
			// Decoding stops at opcode 0, at the buffer end, or at once for an empty record (offset -1).
			if(defStream.position < 0 || defStream.position >= defStream.buffer.length || (opcode = defStream.readUnsignedByte()) <= 0)
				break;
			if(opcode == 1) {
				// Model ids are 16-bit in the 667 file and 32-bit in the 718 file; opcodes 23-26
				// and 90-93 follow the same rule.
				item.inventoryModel = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 2) {
				item.name = defStream.getString();
			} else if (opcode == 4) {
				item.zoom = defStream.readUnsignedShort();
			} else if (opcode == 5) {
				item.modelRotation = defStream.readUnsignedShort();
			} else if (opcode == 6) {
				item.modelShiftX = defStream.readUnsignedShort();
			} else if (opcode == 7) {
				item.offsetX = defStream.readUnsignedShort();
				// Read unsigned, then sign-extended from 16 bits: 65535 becomes -1 and 32768
				// becomes -32768.
				if (item.offsetX > 32767)
					item.offsetX -= 65536;
			} else if (opcode == 8) {
				item.offsetY = defStream.readUnsignedShort();
				if (item.offsetY > 32767)
					item.offsetY -= 65536;
			} else if (opcode == 11) {
				item.stackable = true;
			} else if (opcode == 12) {
				item.value = defStream.getInt();
			} else if (opcode == 13) {
				// The payload byte is read and thrown away so the following opcodes stay aligned.
				defStream.readUnsignedByte();
			} else if (opcode == 16) {
				item.members = true;
			} else if (opcode == 23) {
				item.maleModel = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 24) {
				item.maleModelOffset = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 25) {
				item.femaleModel = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 26) {
				item.femaleModelOffset = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode >= 30 && opcode < 35) {
				if (item.inventoryOptions == null)
					item.inventoryOptions = new String[5];
				item.inventoryOptions[opcode - 30] = defStream.getString();
			} else if (opcode >= 35 && opcode < 40) {
				if (item.groundOptions == null)
					item.groundOptions = new String[5];
				item.groundOptions[opcode - 35] = defStream.getString();
			} else if (opcode == 40) {
				// Colour pairs; getModel replaces each from value with the to value at the same
				// index.
				int length = defStream.readUnsignedByte();
				item.recolorFrom = new int[length];
				item.recolorTo = new int[length];
				for (int k = 0; k != length; k++) {
					item.recolorFrom[k] = defStream.readUnsignedShort();
					item.recolorTo[k] = defStream.readUnsignedShort();
				}
			} else if (opcode == 65) {
				// carries no data
			} else if (opcode == 78) {
				item.secondaryMaleModel = defStream.readUnsignedShort();
			} else if (opcode == 79) {
				item.countFrom = defStream.readUnsignedShort();
			} else if (opcode == 90) {
				item.maleHeadModel = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 91) {
				item.femaleHeadModel = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 92) {
				item.maleHeadModel2 = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 93) {
				item.femaleHeadModel2 = revision <= 667 ? defStream.readUnsignedShort() : defStream.getInt();
			} else if (opcode == 95) {
				item.zoom2d = defStream.readUnsignedShort();
			} else if (opcode == 97) {
				item.noteId = defStream.readUnsignedShort();
			} else if (opcode == 98) {
				item.notedId = defStream.readUnsignedShort();
			} else if (opcode >= 100 && opcode < 110) {
				if (item.recolorTargets == null) {
					item.recolorTargets = new int[10];
					item.recolorThresholds = new int[10];
				}
				item.recolorTargets[opcode - 100] = defStream.readUnsignedShort();
				item.recolorThresholds[opcode - 100] = defStream.readUnsignedShort();
			} else if (opcode == 110) {
				item.resizeX = defStream.readUnsignedShort();
			} else if (opcode == 111) {
				item.resizeZ = defStream.readUnsignedShort();
			} else if (opcode == 112) {
				item.resizeY = defStream.readUnsignedShort();
			} else if (opcode == 113) {
				// getModel adds 64 to this value when lighting.
				item.ambient = defStream.get();
			} else if (opcode == 114) {
				// Scaled by 5 here; getModel then adds 768, so a stored 10 becomes 818.
				item.shadow = defStream.get() * 5;
			} else if (opcode == 115) {
				item.teamId = defStream.readUnsignedByte();
			} else if (opcode == 116) {
				// Each channel is shifted right two bits, so 100 becomes 25.
				item.colorShiftR = defStream.get() >> 2;
				item.colorShiftG = defStream.get() >> 2;
				item.colorShiftB = defStream.get() >> 2;
			} else if (opcode == 117) {
				item.colorShiftR2 = defStream.get() >> 2;
				item.colorShiftG2 = defStream.get() >> 2;
				item.colorShiftB2 = defStream.get() >> 2;
			} else {
				// An unknown opcode ends decoding because its payload length cannot be known;
				// fields already read are kept.
				System.out.println(new StringBuilder("[ItemDef] Unknown opcode: ").append(opcode).toString());
				break;
			}
		}
		// Each of these recursive getItem calls can take a ring slot of its own.
		if (item.notedId != -1) {
			ItemDef temp = getItem(item.notedId);
			item.inventoryModel = temp.inventoryModel;
			item.zoom = temp.zoom;
			item.modelRotation = temp.modelRotation;
			item.modelShiftX = temp.modelShiftX;
			item.zoom2d = temp.zoom2d;
			item.offsetX = temp.offsetX;
			item.offsetY = temp.offsetY;
			item.recolorFrom = temp.recolorFrom;
			item.recolorTo = temp.recolorTo;
			temp = getItem(item.noteId);
			item.name = temp.name;
			item.members = temp.members;
			item.value = temp.value;
			char start = temp.name.charAt(0);
			StringBuffer buffer = new StringBuffer(40);
			// The article depends only on an uppercase first vowel: "Iron bar" gives "Swap this
			// note at any bank for an Iron bar."
			if (start == 'A' || start == 'E' || start == 'I' || start == 'O' || start == 'U')
				buffer.append("Swap this note at any bank for an ");
			else
				buffer.append("Swap this note at any bank for a ");
			buffer.append(temp.name);
			buffer.append(".");
			// Encoded with the platform default charset.
			item.description = buffer.toString().getBytes();
			item.stackable = true;
		}
		// Runs on every newly decoded item, after the note handling, keyed by the resolved id.
		ItemTweaks.applyItemOverride(id, item);
		return item;
	}
	/**
	 * Each .idx holds one unsigned short per record giving its byte length, and a running sum
	 * turns these into start offsets. A length of zero marks an empty record as -1; for example,
	 * lengths 0, 12 and 30 give offsets -1, 0 and 12.
	 */
	public static void unpack(Archive archive) {
		objectDataHigh = new PacketReader(archive.getFile("obj718.dat"));
		PacketBuffer highIndices = new PacketBuffer(archive.getFile("obj718.idx"));
		objectData = new PacketReader(archive.getFile("obj.dat"));
		PacketBuffer streamIndices = new PacketBuffer(archive.getFile("obj.idx"));
		itemCount = streamIndices.buffer.length / 2;
		int offset = 0;
		objectIndices = new int[itemCount];
		for (int i = 0; i != itemCount; i++) {
			int id = streamIndices.readUnsignedShort();
			objectIndices[i] = id != 0 ? offset : -1;
			offset += id;
		}
		itemCount = highIndices.buffer.length / 2;
		offset = 0;
		objectIndicesHigh = new int[itemCount];
		for (int i = 0; i != itemCount; i++) {
			int id = highIndices.readUnsignedShort();
			objectIndicesHigh[i] = id != 0 ? offset : -1;
			offset += id;
		}
		// The fifty shared definitions that getItem recycles; each starts with id -1 from the
		// private constructor.
		items = new ItemDef[50];
		for (int i = 0; i < items.length; i++) {
			items[i] = new ItemDef();
		}
		ItemTweaks.addDefaultItems(itemCache);
	}
	/**
	 * Returns every field the decoder can set to its default, so a recycled slot keeps nothing
	 * from its previous item; id is left for the caller to set.
	 */
	private void reset() {
		inventoryModel = 0;
		name = "null";
		inventoryOptions = new String[] {
				null, null, "Take", null, null };
		groundOptions = new String[] {
				null, null, null, null, "Drop" };
		description = null;
		recolorTo = null;
		recolorFrom = null;
		// zoom 2000 and a resize of 128 mean unscaled; getModel scales only when some resize value
		// differs from 128.
		zoom = 2000;
		modelRotation = 0;
		colorShiftR = 0;
		colorShiftG = 0;
		colorShiftB = 0;
		colorShiftR2 = 0;
		colorShiftG2 = 0;
		colorShiftB2 = 0;
		modelShiftX = 0;
		zoom2d = 0;
		offsetX = 0;
		offsetY = 0;
		stackable = false;
		value = 1;
		members = false;
		// These assignments replace the Take and Drop arrays set above, so a fresh definition has
		// no options until opcodes 30-39 supply them.
		inventoryOptions = null;
		groundOptions = null;
		maleModel = -1;
		maleModelOffset = -1;
		femaleModel = -1;
		femaleModelOffset = -1;
		secondaryMaleModel = -1;
		countFrom = -1;
		maleHeadModel = -1;
		maleHeadModel2 = -1;
		femaleHeadModel = -1;
		femaleHeadModel2 = -1;
		recolorTargets = null;
		recolorThresholds = null;
		noteId = -1;
		notedId = -1;
		resizeX = 128;
		resizeZ = 128;
		resizeY = 128;
		ambient = 0;
		shadow = 0;
		teamId = 0;
	}
	/**
	 * Only mode 0 reads and writes spriteCache. count is the stack count used to pick a count
	 * variant and is stored on the sprite as its maxHeight. A cached sprite with a different
	 * stored count is evicted unless that count is -1.
	 */
	public static Sprite getSprite(int itemId, int count, int mode) {
		if (mode == 0) {
			Sprite sprite = (Sprite) spriteCache.get(itemId);
			if (sprite != null && sprite.maxHeight != count && sprite.maxHeight != -1) {
				sprite.remove();
				sprite = null;
			}
			if (sprite != null)
				return sprite;
		}
		ItemDef item = getItem(itemId);
		// Without count variants, count becomes -1, which the cache check at the top then accepts
		// for any requested count.
		if (item.recolorTargets == null)
			count = -1;
		if (count > 1) {
			// Scans all ten thresholds and keeps the last one met, with 0 marking an unused slot:
			// thresholds 2 and 5 with count 7 pick the second target.
			int recolorId = -1;
			for (int j1 = 0; j1 < 10; j1++)
				if (count >= item.recolorThresholds[j1] && item.recolorThresholds[j1] != 0)
					recolorId = item.recolorTargets[j1];
			if (recolorId != -1)
				item = getItem(recolorId);
		}
		// Calls getModel with a count of 1, so it skips its own variant scan; the variant was
		// already resolved above.
		Model model = item.getModel(1);
		if (model == null)
			return null;
		Sprite note = null;
		// For a note, the item named by noteId is rendered first in mode -1 (zoom times 1.5, not
		// cached) and drawn over this icon at the end; the noteId check stops recursion into
		// itself.
		if (item.notedId != -1 && item.noteId != itemId) {
			note = getSprite(item.noteId, 10, -1);
			if (note == null)
				return null;
		}
		Sprite sprite = new Sprite(32, 32);
		// The raster and viewport globals are saved here and restored after drawing, because
		// rendering sends Graphics2 output into the sprite's own pixels.
		int[] old = GameData.viewPixels;
		float[] oldDepth = Graphics2.depth;
		int oldWidth = Graphics2.width;
		int oldHeight = Graphics2.height;
		int left = Graphics2.clipLeft;
		int right = Graphics2.clipRight;
		int top = Graphics2.clipTop;
		int bottom = Graphics2.clipBottom;
		int centerX = GameData.viewX;
		int centerY = GameData.viewY;
		int[] oldPixels = Graphics2.pixels;
		GameData.graphicsEnabled = false;
		// One depth entry per pixel: 32 * 32 = 1024.
		float[] newDepth = new float[1024];
		Graphics2.setRaster(32, 32, sprite.pixels, newDepth);
		Graphics2.fillRect(0, 0, 32, 32, 0);
		GameData.resetViewport();
		// Zoom is scaled by mode: -1 by 1.5, -5 by 1.8 and positive modes by 1.04, while mode 0
		// keeps it, so zoom 2000 in mode -1 gives 3000.
		int zoom2d = item.zoom;
		if (mode == -1)
			zoom2d = (int) (zoom2d * 1.5D);
		if (mode == -5)
			zoom2d = (int) (zoom2d * 1.8D);
		if (mode > 0)
			zoom2d = (int) (zoom2d * 1.04D);
		// Table values are scaled by zoom and shifted down 16 bits: an entry of 32768 with zoom
		// 2000 gives 32768*2000>>16 = 1000.
		int sinY = GameData.sinTable[item.modelRotation] * zoom2d >> 16;
		int cosY = GameData.cosTable[item.modelRotation] * zoom2d >> 16;
		// Render exceptions are swallowed, leaving a blank or partial sprite that is still
		// post-processed and, in mode 0, cached.
		try {
			model.render(item.modelShiftX, item.zoom2d, item.modelRotation, item.offsetX, sinY + model.modelWidth / 2 + item.offsetY, cosY + item.offsetY);
		} catch (Exception exception) {
		}
		// Any empty pixel (0) next to a pixel greater than 1 becomes 1; pixels set to 1 do not
		// pass the greater-than-1 test, so the border stays one pixel wide.
		for (int x = 31; x >= 0; x--) {
			for (int y = 31; y >= 0; y--)
				if (sprite.pixels[x + (y << 5)] == 0) {
					if (x > 0 && sprite.pixels[(x - 1) + (y << 5)] > 1)
						sprite.pixels[x + (y << 5)] = 1;
					else if (y > 0 && sprite.pixels[x + ((y - 1) << 5)] > 1)
						sprite.pixels[x + (y << 5)] = 1;
					else if (x < 31 && sprite.pixels[x + 1 + (y << 5)] > 1)
						sprite.pixels[x + (y << 5)] = 1;
					else if (y < 31 && sprite.pixels[x + ((y + 1) << 5)] > 1)
						sprite.pixels[x + (y << 5)] = 1;
				}
		}
		// Positive modes then set empty pixels that touch that border to the mode value itself.
		if (mode > 0) {
			for (int x = 31; x >= 0; x--) {
				for (int y = 31; y >= 0; y--)
					if (sprite.pixels[x + (y << 5)] == 0) {
						if (x > 0 && sprite.pixels[(x - 1) + (y << 5)] == 1)
							sprite.pixels[x + (y << 5)] = mode;
						else if (y > 0 && sprite.pixels[x + ((y - 1) << 5)] == 1)
							sprite.pixels[x + (y << 5)] = mode;
						else if (x < 31 && sprite.pixels[x + 1 + (y << 5)] == 1)
							sprite.pixels[x + (y << 5)] = mode;
						else if (y < 31 && sprite.pixels[x + ((y + 1) << 5)] == 1)
							sprite.pixels[x + (y << 5)] = mode;
					}
			}
		} else if (mode == 0) {
			// An empty pixel whose up-left neighbour is filled gets a fixed colour; the scan runs
			// from the bottom right, so that neighbour is not yet changed by this pass and the
			// effect does not cascade.
			for (int x = 31; x >= 0; x--) {
				for (int y = 31; y >= 0; y--)
					if (sprite.pixels[x + (y << 5)] == 0 && x > 0 && y > 0 && sprite.pixels[(x - 1) + ((y - 1) << 5)] > 0)
						sprite.pixels[x + (y << 5)] = 3153952;
			}
		}
		// The note sprite is drawn at 32x32 at the origin, and its stored sizes are put back
		// afterwards.
		if (item.notedId != -1 && note instanceof Sprite) {
			int maxWidth = note.maxWidth;
			int maxHeight = note.maxHeight;
			note.maxWidth = 32;
			note.maxHeight = 32;
			note.draw(0, 0);
			note.maxWidth = maxWidth;
			note.maxHeight = maxHeight;
		}
		// Only mode 0 results are cached, under the requested id even when a count variant was
		// drawn.
		if (mode == 0)
			spriteCache.put(sprite, itemId);
		Graphics2.setRaster(oldHeight, oldWidth, oldPixels, oldDepth);
		Graphics2.setBounds(left, top, right, bottom);
		GameData.viewX = centerX;
		GameData.viewY = centerY;
		GameData.viewPixels = old;
		GameData.graphicsEnabled = true;
		// maxWidth 33 marks stackable items, and maxHeight keeps the count for the cache check.
		if (item.stackable)
			sprite.maxWidth = 33;
		else
			sprite.maxWidth = 32;
		sprite.maxHeight = count;
		return sprite;
	}
	public int offsetY;
	public int maleModelOffset;
	private static int[] objectIndices;
	public int secondaryMaleModel;
	public byte[] description;
	public int noteId;
	public int colorShiftB2;
	public boolean stackable;
	public int maleHeadModel;
	public int colorShiftR2;
	public int colorShiftG2;
	public int femaleHeadModel;
	public int inventoryModel;
	public int zoom2d;
	public int femaleModelOffset;
	public int femaleHeadModel2;
	private static int[] objectIndicesHigh;
	private static ItemDef[] items;
	public int maleHeadModel2;
	private static PacketReader objectData;
	private static PacketReader objectDataHigh;
	private int[] recolorThresholds;
	private int resizeZ;
	public int colorShiftR;
	public int colorShiftG;
	public int femaleModel;
	public int colorShiftB;
	/**
	 * Resolves at most one count-variant hop: the last threshold met picks another item, and count
	 * drops to 1 so the loop stops there. The model is then scaled, recoloured, lit once and
	 * cached under the resolved id, so all callers share the same Model instance.
	 */
	public Model getModel(int count) {
		ItemDef def = this;
		outer: while (true) {
			if (def.recolorTargets != null && count > 1) {
				int recolorId = -1;
				for (int i = 0; i < 10; i++)
					if (count >= def.recolorThresholds[i] && def.recolorThresholds[i] != 0)
						recolorId = def.recolorTargets[i];
				if (recolorId == -1)
					break outer;
				def = getItem(recolorId);
				count = 1;
			} else
				break;
		}
		// Keyed by the resolved definition, so every count that maps to the same variant shares
		// one entry.
		Model model = (Model) modelCache.get(def.id);
		if (model != null)
			return model;
		model = Model.load(def.inventoryModel);
		if (model == null)
			return null;
		if (def.resizeX != 128 || def.resizeZ != 128 || def.resizeY != 128)
			model.scale(def.resizeX, def.resizeY, def.resizeZ);
		if (def.recolorFrom != null) {
			for (int j = 0; j < def.recolorFrom.length; j++)
				model.recolor(def.recolorFrom[j], def.recolorTo[j]);
		}
		model.applyLighting(64 + def.ambient, 768 + def.shadow, -50, -10, -50, true);
		model.lit = true;
		modelCache.put(model, def.id);
		return model;
	}
	private int resizeX;
	private int resizeY;
	/**
	 * Uses the same variant resolution as getModel, but each call loads a fresh model that is only
	 * recoloured: it is not scaled, lit or cached.
	 */
	public Model getInventoryModel(int count) {
		ItemDef def = this;
		outer: while (true) {
			if (def.recolorTargets != null && count > 1) {
				int recolorId = -1;
				for (int i = 0; i < 10; i++)
					if (count >= def.recolorThresholds[i] && def.recolorThresholds[i] != 0)
						recolorId = def.recolorTargets[i];
				if (recolorId == -1)
					break outer;
				def = getItem(recolorId);
				count = 1;
			} else
				break;
		}
		Model model = Model.load(def.inventoryModel);
		if (model == null)
			return null;
		if (def.recolorFrom != null) {
			for (int j = 0; j < def.recolorFrom.length; j++)
				model.recolor(def.recolorFrom[j], def.recolorTo[j]);
		}
		return model;
	}
	public int offsetX;
	public String name;
	/**
	 * getItem maps ids of zero or below to 0, so it never searches for -1 and an unused ring slot
	 * never matches.
	 */
	private ItemDef() {
		id = -1;
	}
	/**
	 * Builds a standalone definition outside the ring; getItem finds it only if it is placed in
	 * itemCache.
	 */
	public ItemDef(int id) {
		reset();
		this.id = id;
	}
}
