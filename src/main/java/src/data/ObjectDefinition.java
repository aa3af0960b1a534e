/*
 * Decodes object definitions from an opcode stream in an archive and builds their renderable
 * models. load must run first: it turns the index into per-type byte offsets and allocates a ring
 * of twenty reusable definitions. getDefinition returns a ring entry whose type already matches,
 * or overwrites the next slot by resetting defaults, parsing opcodes from the shared data buffer
 * and applying per-id overrides. getModel and getModelTransformed call buildModel, which takes raw
 * models from modelDataCache and caches finished ones in modelCache, then optionally bend vertices
 * to follow terrain heights. A returned definition is shared and is overwritten once its ring slot
 * comes round again.
 */
package src.data;

import java.util.Arrays;

import src.Client;
import src.io.PacketBuffer;
import src.netutil.LinkedCache;

public final class ObjectDefinition {

	private static boolean debugLogging = false;

	/**
	 * Number of index entries; each entry in loc.idx is a two-byte length.
	 */
	private static int objectCount;

	public String name;
	public int mapScene;
	public int mapFunction;
	public int[] models;
	public boolean clippedObject;
	private boolean flipObjects;
	private byte modelBrightColor;
	private int xOffset;
	private int yOffset;
	public int width;
	public int height;
	private int modelX;
	private int modelZ;
	private int modelY;

	public int varBitChild;
	public int offsetMultiplier;
	public int[] modelsComponents;
	public boolean rightClick;
	public boolean shadowed;
	public int objectAnim;
	private int zOffset;

	public String[] itemActions;
	public boolean flatTerrain;
	public boolean transparent;
	public int configChild;
	private byte modelBright;
	private int[] originalModelColors;
	/**
	 * Starts at -1 so an unused ring slot matches no lookup for a non-negative type.
	 */
	public int type = -1;
	/**
	 * Scratch array shared by every buildModel call; it holds the parts of a multi-model object
	 * until they are merged.
	 */
	private static final Model[] tempModels = new Model[4];

	public boolean blocksProjectiles;

	public static boolean membersOnly;
	/**
	 * Shared decode buffer; getDefinition moves its offset, so one decode must finish before
	 * another starts.
	 */
	private static PacketBuffer locData;

	/**
	 * Start offset of each type's record in locData; sized objectCount + 3000, so types past
	 * objectCount pass the range check and read from offset 0.
	 */
	private static int[] locOffsets;

	public boolean interactive;
	public int[] childrenIDs;

	private int defaultAnim;

	public static Client clientRef;

	private boolean hidden;

	public int ambientValue;

	/**
	 * Last ring slot written; advanced before each decode, so it cycles 1, 2, …, 19, 0.
	 */
	private static int cacheCursor;

	private byte[] description;
	private boolean walkable;
	public int frameCount;
	public int frameDelay;
	public int stepSize;
	public int rotation;

	/**
	 * Finished, lit models, keyed by the type/slot/orientation/animation key built in buildModel.
	 */
	public static LinkedCache modelCache = new LinkedCache(30);
	private static ObjectDefinition[] definitions;

	private int[] modifiedModelColors;

	/**
	 * Raw loaded models keyed by model id, plus 65536 for a mirrored copy.
	 */
	public static LinkedCache modelDataCache = new LinkedCache(5000);

	/**
	 * After this call, lookups and model building fail on null until load runs again; load does
	 * not recreate the two model caches.
	 */
	public static void reset() {
		modelDataCache = null;
		modelCache = null;
		locOffsets = null;
		definitions = null;
		locData = null;
	}

	/**
	 * Static model for a placement; heightA to heightD are corner heights used only when
	 * flatTerrain is set.
	 */
	public final Model getModel(int modelIndex, int orientation, int heightA, int heightB,
			int heightC, int heightD, int arg6) {

		Model model;

		if ((model = buildModel(modelIndex, -1, orientation, -1, -1, -1)) == null) {
			return null;
		}

		// A new Model is built from the buildModel result before its vertexY values are changed
		// below.
		if (flatTerrain) {
			model = new Model(flatTerrain, false, model);
		}

		if (flatTerrain) {
			// Vertices are shifted by the interpolated height minus this corner average, so the
			// model's centre stays near its placed height.
			int average = (heightA + heightB + heightC + heightD) / 4;

			for (int v = 0; v < model.vertexCount; v++) {
				int vx = model.vertexX[v];
				int vz = model.vertexZ[v];
				// Bilinear interpolation: vx + 64 over 128 maps local x from -64..64 onto 0..1
				// across the tile. With A=0, B=128, C=128, D=0, a vertex at vx=0 gets 64, equal to
				// the average, so it stays put; at vx=64 it gets 128 and rises by 64.
				int top = (heightA + ((heightB - heightA) * (vx + 64)) / 128);
				int height = (top + (((heightD + (((heightC - heightD) * (vx + 64)) / 128)) - top)
						* (vz + 64)) / 128);
				model.vertexY[v] += height - average;
			}

			// Bounds must be recomputed because the vertex heights just changed.
			model.computeBounds();
		}

		return model;
	}

	/**
	 * Same as getModel but passes the animation frames through; the second frame and its arguments
	 * only matter when Client.animTransforms is on.
	 */
	public final Model getModelTransformed(int modelIndex, int orientation, int heightA, int heightB, int heightC, int heightD, int animId, int secondAnimId, int animArg1, int animArg2) {
		Model model;

		if ((model = buildModel(modelIndex, animId, orientation, secondAnimId, animArg1, animArg2)) == null) {
			return null;
		}

		if (flatTerrain) {
			model = new Model(flatTerrain, false, model);
		}

		if (flatTerrain) {
			int average = (heightA + heightB + heightC + heightD) / 4;

			for (int v = 0; v < model.vertexCount; v++) {
				int vx = model.vertexX[v];
				int vz = model.vertexZ[v];
				int top = (heightA + ((heightB - heightA) * (vx + 64)) / 128);
				int height = (top + (((heightD + (((heightC - heightD) * (vx + 64)) / 128)) - top)
						* (vz + 64)) / 128);
				model.vertexY[v] += height - average;
			}

			model.computeBounds();
		}

		return model;
	}

	/**
	 * Returns the object's model for one component slot, rotated, recoloured, scaled, offset and
	 * lit, or null if the slot or a part is missing. The result is cached under a key built from
	 * type, slot, orientation and animId, so only those inputs may change what is built; a model
	 * tweened toward a second frame is built each time and not cached.
	 */
	public final Model buildModel(int modelIndex, int animId, int orientation, int secondAnimId, int animArg1, int animArg2) {
		Model model = null;
		long key;
		// Tweened models depend on inputs the cache key does not include, so they skip the cache
		// on both read and write.
		boolean tweened = secondAnimId != -1 && Client.animTransforms;

		if (modelsComponents != null) {
			int index = -1;
			// The slot is the first position whose component type equals modelIndex; models[slot]
			// is then the model used.
			for (int j = 0; j < modelsComponents.length; j++) {
				if (modelsComponents[j] != modelIndex) {
					continue;
				}

				index = j;
				break;
			}

			if (index == -1) {
				return null;
			}

			// Example: type 100, slot 1, orientation 2, animId -1 gives 25600 + 8 + 2 = 25610, and
			// animId + 1 = 0 leaves the upper 32 bits empty.
			key = (type << 8) + (index << 3) + orientation + (((long) (animId + 1)) << 32);

			Model cached;
			if (!tweened && (cached = (Model) modelCache.get(key)) != null) {
				return cached;
			}

			int modelId = models[index];
			boolean flip;
			// mirrored models are cached under a separate id
			if (flip = flipObjects ^ orientation > 3) {
				modelId += 65536;
			}

			if ((model = (Model) modelDataCache.get(modelId)) == null) {
				// Masking with 0xffff strips the mirror flag to get the real model id to load.
				if ((model = Model.loadModel(modelId & 0xffff)) == null) {
					return null;
				}

				if (flip) {
					// The mirror is applied once, before caching, so later cache hits are already
					// mirrored.
					model.reverse();
				}

				modelDataCache.put(model, modelId);
			}
		} else {

			// Without component types, only component type 10 is served.
			if (modelIndex != 10) {
				return null;
			}

			key = (type << 8) + orientation + (((long) (animId + 1)) << 32);
			Model cached;

			if (!tweened && (cached = (Model) modelCache.get(key)) != null) {
				return cached;
			}

			if (models == null) {
				return null;
			}
			// Orientations 4 to 7 mirror the model, inverted when flipObjects is set.
			boolean flip = flipObjects ^ orientation > 3;
			int length = models.length;
			for (int j = 0; j < length; j++) {
				int modelId = models[j];

				if (flip) {
					modelId += 65536;
				}

				if ((model = (Model) modelDataCache.get(modelId)) == null) {
					if ((model = Model.loadModel(modelId & 0xffff)) == null) {
						return null;
					}

					if (flip) {
						model.reverse();
					}

					modelDataCache.put(model, modelId);
				}

				// With several model ids, the parts are gathered in tempModels and merged below; a
				// single id is used directly.
				if (length > 1) {
					tempModels[j] = model;
				}
			}

			if (length > 1) {
				model = new Model(length, tempModels);
			}
		}

		// 128 on every axis means unit scale, so no scale pass is needed.
		int scaleFlag = modelX == 128 && modelY == 128 && modelZ == 128 ? 0 : 1;
		int translateFlag = xOffset == 0 && yOffset == 0 && zOffset == 0 ? 0 : 1;

		// The constructor flags reflect whether recolouring, animation or any geometric change
		// will be applied below.
		Model result = new Model(modifiedModelColors == null,
				AnimSequence.isValidFrame(animId), orientation == 0 && animId == -1 && scaleFlag == 0 && translateFlag == 0, model);

		if (animId != -1) {
			result.prepareAnimation();
			if (tweened) {
				result.animateWithTransform(animId, secondAnimId, animArg1, animArg2);
			} else {
				result.animate(animId);
			}

			result.skin = null;
			result.labels = null;

		}

		// One quarter turn per orientation step, e.g. orientation 2 rotates twice; the loop
		// consumes the parameter.
		while (orientation-- > 0) {
			result.rotate90();
		}

		// Pairs match by index; opcode 40 fills both arrays with the same length.
		if (modifiedModelColors != null) {
			for (int i = 0; i < modifiedModelColors.length; i++) {
				result.recolor(modifiedModelColors[i], originalModelColors[i]);
			}

		}

		if (scaleFlag != 0) {
			// Arguments are passed in x, z, y order.
			result.scale(modelX, modelZ, modelY);
		}

		if (translateFlag != 0) {
			result.translate(xOffset, yOffset, zOffset);
		}

		// Brightness feeds the lighting directly; the contrast is opcode 39's value times 5, so 30
		// gives 1000 + 150 = 1150.
		result.applyLighting(64 + modelBrightColor, 1000 + modelBright * 5, -90, -580, -90, true);

		// getDefinition sets defaultAnim to 1 for clipped objects when the stream leaves it unset.
		if (defaultAnim == 1) {
			result.currentFrame = result.baseFrame;
		}

		if (!tweened) {
			modelCache.put(result, key);
		}
		return result;
	}

	/**
	 * Reads loc.idx as a run of two-byte record lengths and sums them into start offsets; lengths
	 * 10 and 7 give offsets 0, 10 and 17.
	 */
	public static void load(src.io.archive.Archive archive) {
		locData = new PacketBuffer(archive.getFile("loc.dat"));
		PacketBuffer idx = new PacketBuffer(archive.getFile("loc.idx"));

		objectCount = idx.buffer.length / 2;

		locOffsets = new int[objectCount + 3000];

		int offset = 0;

		for (int i = 0; i < objectCount; i++) {
			locOffsets[i] = offset;
			offset += idx.readUnsignedShort();
		}

		// Fixed ring of twenty definitions reused by getDefinition.
		definitions = new ObjectDefinition[20];

		for (int i = 0; i < 20; i++) {
			definitions[i] = new ObjectDefinition();
		}
	}

	/**
	 * Linear search of the ring first; a hit returns the shared instance without decoding again.
	 */
	public static ObjectDefinition getDefinition(int type) {
		for (int i = 0; i < 20; i++) {
			if (definitions[i].type == type) {
				return definitions[i];
			}
		}

		// The bound is locOffsets.length, not objectCount.
		if (type >= locOffsets.length) {
			return null;
		}

		cacheCursor = (cacheCursor + 1) % 20;

		ObjectDefinition def = definitions[cacheCursor];
		// Every field the decoder can set is reset here so nothing leaks from the slot's previous
		// type.
		locData.offset = locOffsets[type];
		def.type = type;
		def.itemActions = null;
		def.models = null;
		def.rotation = 0;
		def.modelsComponents = null;
		def.name = null;
		def.description = null;
		def.modifiedModelColors = null;
		def.originalModelColors = null;
		def.yOffset = 0;
		def.width = 1;
		def.height = 1;
		def.clippedObject = true;
		def.interactive = true;
		def.rightClick = false;
		def.flatTerrain = false;
		def.walkable = false;
		def.transparent = false;
		def.objectAnim = -1;
		def.offsetMultiplier = 16;
		def.modelBrightColor = 0;
		def.modelBright = 0;
		def.mapFunction = -1;
		def.mapScene = -1;
		def.flipObjects = false;
		def.shadowed = true;
		def.modelX = 128;
		def.modelY = 128;
		def.modelZ = 128;
		def.ambientValue = 0;
		def.xOffset = 0;
		def.zOffset = 0;
		def.blocksProjectiles = false;
		def.hidden = false;
		def.defaultAnim = -1;
		def.varBitChild = -1;
		def.configChild = -1;
		def.childrenIDs = null;
		def.frameCount = 0;
		def.stepSize = 0;
		def.frameDelay = 0;

		// Records opcode 19's value; -1 after parsing means the stream never set rightClick, so it
		// is inferred below.
		byte lastOp = -1;

		while (true) {
			byte opcode = locData.readByte();
			// Opcode 0 ends the record.
			if (opcode == 0) {
				break;
			}

			if (opcode == 1) {
				byte count = locData.readByte();

				def.modelsComponents = new int[count];
				for (int i = 0; i < count; i++) {
					// Component types are read one byte each.
					def.modelsComponents[i] = locData.readByte();
				}
			} else if (opcode == 2) {
				def.name = locData.readNullString();
			} else if (opcode == 3) {
				byte count = locData.readByte();
				def.models = new int[count];
				for (int i = 0; i < count; i++) {
					def.models[i] = locData.readUnsignedShort();
				}
			} else if (opcode == 14) {
				def.width = locData.readByte();
			} else if (opcode == 15) {
				def.height = locData.readByte();
			} else if (opcode == 17) {
				def.clippedObject = false;
			} else if (opcode == 18) {
				def.interactive = false;
			} else if (opcode == 19) {
				lastOp = locData.readByte();
				def.rightClick = lastOp == 1;
			} else if (opcode == 21) {
				def.flatTerrain = true;
			} else if (opcode == 22) {
				def.walkable = false;
			} else if (opcode == 23) {
				def.transparent = locData.readByte() == 1;
			} else if (opcode == 24) {
				def.objectAnim = locData.readUnsignedShort();

				// 65535 is the stream's value for no animation.
				if (def.objectAnim == 65535) {
					def.objectAnim = -1;
				}
			} else if (opcode == 28) {
				def.offsetMultiplier = locData.readUnsignedByte();
			} else if (opcode == 29) {
				def.modelBrightColor = (byte) locData.readUnsignedByte();
			} else if (opcode == 39) {
				def.modelBright = (byte) locData.readUnsignedByte();
			} else if (opcode >= 30 && opcode < 35) {
				if (def.itemActions == null) {
					def.itemActions = new String[5];
				}
				def.itemActions[opcode - 30] = locData.readNullString();
			} else if (opcode == 40) {
				// Each pair is a colour to replace followed by its replacement; buildModel applies
				// them in this order.
				int count = locData.readUnsignedByte();
				def.originalModelColors = new int[count];
				def.modifiedModelColors = new int[count];
				for (int i = 0; i < count; i++) {
					def.modifiedModelColors[i] = locData.readUnsignedShort();
					def.originalModelColors[i] = locData.readUnsignedShort();
				}
			} else if (opcode == 62) {
				def.flipObjects = true;
			} else if (opcode == 63) {
				def.mapScene = locData.readUnsignedShort();
			} else if (opcode == 64) {
				def.mapFunction = locData.readUnsignedShort();
			} else if (opcode == 65) {
				def.shadowed = false;
			} else if (opcode == 66) {
				def.modelX = locData.readUnsignedShort();
			} else if (opcode == 67) {
				def.modelY = locData.readUnsignedShort();
			} else if (opcode == 68) {
				def.modelZ = locData.readUnsignedShort();
			} else if (opcode == 69) {
				def.ambientValue = locData.readUnsignedByte();
			} else if (opcode == 70) {
				def.xOffset = locData.readUnsignedShort();
			} else if (opcode == 71) {
				def.yOffset = locData.readUnsignedShort();
			} else if (opcode == 72) {
				def.zOffset = locData.readUnsignedShort();
			} else if (opcode == 73) {
				def.blocksProjectiles = true;
			} else if (opcode == 74) {
				def.hidden = true;
			} else if (opcode == 75) {
				def.defaultAnim = locData.readUnsignedByte();
			} else if (opcode == 77 || opcode == 92) {
				// Opcodes 77 and 92 share this layout; 92 adds one more id after configChild.
				def.varBitChild = locData.readUnsignedShort();
				def.configChild = locData.readUnsignedShort();

				if (def.varBitChild == 65535) {
					def.varBitChild = -1;
				}

				if (def.configChild == 65535) {
					def.configChild = -1;
				}

				int secondaryId = -1;
				if (opcode == 92) {
					if ((secondaryId = locData.readUnsignedShort()) == 65535) {
						secondaryId = -1;
					}
				}

				int count = locData.readUnsignedByte();
				// count + 1 ids are read (j runs to count inclusive), plus the secondary id in the
				// last slot; count 2 gives a 4-slot array with the secondary id at index 3.
				def.childrenIDs = new int[count + 2];

				for (int j = 0; j <= count; j++) {
					def.childrenIDs[j] = locData.readUnsignedShort();
					if (def.childrenIDs[j] == 65535) {
						def.childrenIDs[j] = -1;
					}
				}

				def.childrenIDs[count + 1] = secondaryId;
			} else {

				// Unknown opcodes are only printed; no payload bytes are consumed for them.
				System.out.println("Missing op code: " + opcode);
			}
		}

		if (lastOp == -1) {
			// Inferred: right-clickable when it has models and either has no component types or
			// the first is 10, or when it has any actions.
			def.rightClick = def.models != null
					&& (def.modelsComponents == null || def.modelsComponents[0] == 10);

			if (def.itemActions != null) {
				def.rightClick = true;
			}
		}

		// Hidden objects are forced to be neither clipped nor interactive, before defaultAnim is
		// derived from clippedObject.
		if (def.hidden) {
			def.clippedObject = false;
			def.interactive = false;
		}

		if (def.defaultAnim == -1) {
			def.defaultAnim = def.clippedObject ? 1 : 0;
		}

		// Per-type overrides run after decoding, so they replace whatever the stream set.
		int id = type;
		if (id == 19030) {
			def.clippedObject = false;
		} else if (id == 734) {
			def.rightClick = true;
		} else if (id == 724 || id == 27891) {
			def.rotation = 12;
			def.frameCount = 7;
			def.stepSize = 2;
			def.frameDelay = 100;
		} else if (id == 26972 || id == 2213 || id == 3045 || id == 6084 || id == 10517
				|| id == 11338 || id == 11402 || id == 11758 || id == 16700 || id == 18491
				|| id == 20325 || id == 22819 || id == 24914 || id == 25808 || id == 29085
				|| id == 34752 || id == 35647 || id == 36262 || id == 36786 || id == 2213
				|| id == 37474 || id == 49018 || id == 49019 || id == 52397 || id == 52398
				|| id == 52389) {
			def.clippedObject = true;
		} else if (id == 27255) {
			def.name = "Grim's chest";
		} else if (id == 28120) {
			def.name = "Med-level crater";
			def.clippedObject = true;
			def.flipObjects = false;
			def.xOffset = 0;
			def.yOffset = 0;
			def.width = 3;
			def.height = 3;
			def.modelX = 128;
			def.modelZ = 128;
			def.modelY = 128;
			def.varBitChild = -1;
			def.shadowed = true;
			def.rightClick = true;
			def.zOffset = 0;
			def.flatTerrain = true;
			def.transparent = false;
			def.configChild = -1;
			def.modelBright = 125;
			def.originalModelColors = null;
			def.interactive = true;
			def.childrenIDs = null;
			def.ambientValue = 0;
			// Overrides can set ten action slots, while the stream fills at most five.
			def.itemActions = new String[] { "Enter", null, null, null, null, null, null,
					null, null, null };
			def.models = new int[] { 30149 };
			def.modelsComponents = null;
		} else if (id == 28122) {
			def.name = "Cave";
			def.clippedObject = true;
			def.flipObjects = false;
			def.xOffset = 0;
			def.yOffset = 0;
			def.width = 1;
			def.height = 2;
			def.varBitChild = -1;
			def.shadowed = true;
			def.rightClick = true;
			def.zOffset = 0;
			def.flatTerrain = true;
			def.transparent = false;
			def.configChild = -1;
			def.modelBright = 125;
			def.originalModelColors = null;
			def.interactive = true;
			def.childrenIDs = null;
			def.ambientValue = 0;
			def.itemActions = new String[] { "Exit", null, null, null, null, null, null,
					null, null, null };
			def.models = new int[] { 30146 };
			def.modelsComponents = null;
		} else if (id == 2473) {
			def.rotation = 12;
			def.frameCount = 6;
			def.stepSize = 3;
			def.frameDelay = 100;
		} else if (id == 2641 || id == 2646 || id == 3124 || id == 3123 || id == 1305 || id == 1302) {
			def.mapScene = -1;
		} else if (id == 11669) {
			def.name = "Furnace";
			def.itemActions = new String[10];
			def.itemActions[1] = "Smelt";
			def.description = "It's a Furnace".getBytes();
			def.rightClick = true;
		} else if (id == 26923 || id == 15552) {
			def.modelBrightColor += 20;
			def.objectAnim = 1;
		} else if (id == 16843) {
			def.modelX = 300;
			def.modelY = 350;
			def.modelZ = 300;
			def.name = "Dice bag";
			def.objectAnim = -1;
			def.mapFunction = -1;
			def.mapScene = -1;
			def.rightClick = true;
			def.clippedObject = true;
			def.flipObjects = false;
			def.walkable = false;
			def.shadowed = true;
			def.transparent = false;
			def.modelBrightColor = 30;
			def.modelBright = 30;
			def.models = new int[1];
			def.models[0] = 47852;
			def.itemActions = new String[10];
			def.itemActions[0] = "Pickup";
			def.description = "It's a Dice".getBytes();
		} else if (id == 27698) {
			def.name = "Dicing Scoreboard";
		} else if (id == 9356) {
			def.itemActions[1] = "Skip Wave";
		} else if (id == 23271) {
			def.rightClick = false;
			def.clippedObject = false;
		} else if (id == 27680 || id == 27681 || id == 27682 || id == 27683 || id == 28095) {
			def.models = null;
		} else if (id == 47760) {
			def.itemActions = new String[10];
			def.itemActions[0] = "Take";
		} else if (id == 38699) {
			def.name = "Free-for-all (God's era)";
			def.originalModelColors = new int[] { 1800, 1802, 1805, 1807, 1809 };
		} else if (id == 29001 || id == 29002 || id == 29003 || id == 29006 || id == 29007
				|| id == 29008 || id == 29009 || id == 29010 || id == 29011 || id == 29012
				|| id == 29013 || id == 29014) {
			def.name = "Security pool";
		} else if (id == 29015 || id == 29016 || id == 29017 || id == 29020 || id == 29021
				|| id == 29022 || id == 29023 || id == 29024 || id == 29025 || id == 29026
				|| id == 29027 || id == 29028) {
			def.name = "Knowledge pool";
		} else if (id == 29029 || id == 29030 || id == 29033 || id == 29034 || id == 29035
				|| id == 29036 || id == 29037 || id == 29038 || id == 29039 || id == 29040
				|| id == 29041) {
			def.name = "Luck pool";
		} else if (id == 29042 || id == 29043 || id == 29046 || id == 29047 || id == 29048
				|| id == 29049 || id == 29050 || id == 29051 || id == 29052 || id == 29054) {
			def.name = "Reinvigoration pool";
		} else if (id == 29055 || id == 29056 || id == 29059 || id == 29060 || id == 29061
				|| id == 29062 || id == 29063 || id == 29064 || id == 29065 || id == 29066
				|| id == 29067) {
			def.name = "Precision pool";
		}

		// Runs after the override chain, so for the listed types these three actions replace any
		// set above.
		switch (id) {
		case 2213:
		case 3045:
		case 3193:
		case 4483:
		case 5276:
		case 27663:
		case 6084:
		case 10517:
		case 11338:
		case 11402:
		case 11758:
		case 14369:
		case 14367:
		case 16700:
		case 18491:
		case 19230:
		case 20325:
		case 22819:
		case 24914:
		case 25808:
		case 26972:
		case 29085:
		case 34752:
		case 35647:
		case 36786:
		case 37474:
		case 49018:
		case 49019:
		case 52397:
			def.itemActions = new String[] { "Bank", "Collect", "Presets", null, null };
			break;
		}

		// A lone component of type 10 is collapsed to null, so buildModel takes its no-component
		// path, which also serves only type 10.
		if (def.modelsComponents != null) {
			boolean single = false;
			if (def.modelsComponents.length == 1 && def.modelsComponents[0] == 10) {
				single = true;
			}

			if (single) {
				def.modelsComponents = null;
			}
		}

		return def;
	}

	ObjectDefinition() {
	}

	/**
	 * Leaves the ring slots null, so getDefinition fails on its search until load allocates a new
	 * ring.
	 */
	public static void unlink() {
		int index = 0;
		while (index < definitions.length) {
			definitions[index] = null;
			index++;
		}
	}

	/**
	 * Prints array fields with Arrays.toString, so description appears as byte values.
	 */
	@Override
	public final String toString() {
		return "ObjectDefinition [aBoolean736=" + blocksProjectiles + ", modelBrightColor="
				+ modelBrightColor + ", xOffset=" + xOffset + ", name=" + name + ", modelZ="
				+ modelZ + ", modelBright=" + modelBright + ", tileX=" + width + ", yOffset="
				+ yOffset + ", mapFunction=" + mapFunction + ", originalModelColors="
				+ Arrays.toString(originalModelColors) + ", modelX=" + modelX + ", configChild="
				+ configChild + ", flipObjects=" + flipObjects + ", type=" + type
				+ ", aBoolean2030=" + interactive + ", mapScene=" + mapScene + ", childrenIDs="
				+ Arrays.toString(childrenIDs) + ", anInt1972=" + defaultAnim + ", tileY=" + height
				+ ", flatTerrain=" + flatTerrain + ", transparent=" + transparent + ", aBoolean766="
				+ hidden + ", clippedObject=" + clippedObject + ", anInt768=" + ambientValue
				+ ", blackModel=" + false + ", modelY=" + modelY + ", models="
				+ Arrays.toString(models) + ", varBitChild=" + varBitChild + ", offsetMultiplier="
				+ offsetMultiplier + ", modelsComponents=" + Arrays.toString(modelsComponents)
				+ ", description=" + Arrays.toString(description) + ", rightClick=" + rightClick
				+ ", shadowed=" + shadowed + ", objectAnim=" + objectAnim + ", zOffset=" + zOffset
				+ ", modifiedModelColors=" + Arrays.toString(modifiedModelColors) + ", itemActions="
				+ Arrays.toString(itemActions) + "]";
	}

}
