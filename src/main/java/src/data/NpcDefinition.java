/*
 * Decodes NPC definitions on demand from an opcode-encoded data file that a table of record
 * lengths indexes, keeps the twenty most recently decoded in a round-robin array, and patches
 * chosen ids with hardcoded overrides after decoding. unpack must run first, because getDefinition
 * needs its offsets, cache and dataBuffer. A definition with transformIds stands in for another
 * definition, chosen from the client's config values, before any model is built. getHeadModel
 * assembles a model from modelIds, and getAnimatedModel builds, lights and caches a body model
 * from modelIdsAlt, then copies it into a shared model to animate and scale.
 */
package src.data;

import src.Client;
import src.entity.Mob;
import src.io.PacketBuffer;
import src.io.PacketReader;
import src.io.archive.Archive;
import src.netutil.LinkedCache;

public final class NpcDefinition {

	/**
	 * Index into NpcAnim.animations, read by opcode 95; 0 or an out-of-range value gives an
	 * all-zero NpcAnim instead.
	 */
	private int animationIndex;
	/**
	 * Ids that get forceClickable set to true at the end of applyOverrides.
	 */
	private static final int[] clickableIds = {
		6829, 6824, 6840, 6806, 6796, 7331, 6831, 6837, 7361, 6847,
		6994, 6871, 7353, 6835, 6845, 6807, 7370, 7333, 7351, 7368,
		6853, 6867, 6851, 6833, 6875, 6877, 6879, 6881, 6883, 6885,
		6887, 6855, 7377, 6824, 6843, 6794, 6618, 6992, 6857, 6990,
		7363, 7365, 7337, 6809, 6865, 6820, 6802, 6827, 6859, 6889,
		6815, 6813, 6817, 7373, 6839, 8548, 7345, 6849, 6798, 7335,
		6861, 7347, 6800, 7355, 7357, 7359, 6811, 6804, 7341, 7329,
		6863, 6822, 7339, 6869, 7349, 7375, 6873, 7343, 3503, 3504,
		3505, 3506, 766, 3507, 765, 764, 763, 762, 761, 768, 769, 770,
		771, 772, 773, 3604, 6900, 6901, 6902, 6903, 6904, 6905, 6906,
		6907, 6957, 6966, 6967, 6968, 6969, 15250, 15251, 14846, 8534
	};

	/**
	 * Returns null if any transform step resolves to null, if there are no modelIds, or if any
	 * part is not yet cached. This lets the caller try again later instead of getting a partial
	 * model.
	 */
	public final Model getHeadModel()
	{
		NpcDefinition def = this;

		// Loops because a resolved definition can itself carry transformIds.
		for (; (def != null) && (def.transformIds != null);)
		{
			def = def.resolveTransform();

			if (def == null)
				return null;
		}

		if (def.modelIds == null)
			return null;

		boolean missing = false;

		// Checks every part before loading any, so nothing is built when one part is missing.
		for (int i = 0; i < def.modelIds.length; i++)
		{
			if (!Model.isCached(def.modelIds[i]))
				missing = true;
		}

		if (missing)
			return null;

		Model models[] = new Model[def.modelIds.length];

		for (int i = 0; i < def.modelIds.length; i++)
			models[i] = Model.getModel(def.modelIds[i]);

		Model model;

		if (models.length == 1)
			model = models[0];
		else
			model = new Model(models.length, models);

		if (def.recolorFrom != null)
		{
			for (int i = 0; i < def.recolorFrom.length; i++)
				model.recolor(def.recolorFrom[i], def.recolorTo[i]);

		}

		return model;
	}

	/**
	 * Runs on each freshly decoded record. Blocks run top to bottom, so later ones overwrite
	 * earlier ones, and a copyFrom case resets the whole definition first.
	 */
	private static void applyOverrides(int id, NpcDefinition def) {
		if (id == 8515) {
			def.actions = new String[]{
					null, "Attack", null, null, null
			};
		}
		if (id == 1850) {
			def.name = "Avatar of Strength";
		}
		if (id == 1853) {
			def.name = "Avatar of Ranging";
		}
		if (id == 1856) {
			def.name = "Avatar of Magic";
		}
		if (id == 5421) {
			def.renderAnim = 712;
		}
		if (id == 795) {
			def.renderAnim = 555;
		}
		if (id == 2060) {
			def.renderAnim = 658;
		}
		if (id == 221) {
			def.renderAnim = 1224;
		}
		if (id == 6539) {
			def.name = "Premium points exchanger";
			def.actions = new String[5];
			def.actions[0] = "Talk-to";
			def.actions[2] = "Trade";
			def.actions[3] = "Features";
			def.actions[4] = "Sales";
			def.resizeVertical = 180;
			def.resizeHorizontal = 180;
		}
		if (id == 12379 || id == 8977) {
			def.actions = new String[5];
			def.actions[0] = "Talk-to";
			def.actions[2] = "Collection";
		}
		if (id == 6522) {
			def.name = "Announcer";
		}
		if(id == 8534) {
			def.name = "Charming imp";
			def.actions = new String[5];
			def.actions[0] = "Pick-up";

			def.actions[2] = "Talk-to";
			def.actions[3] = "Configure";
		}
		if (id == 1155) {
			def.actions = new String[5];
			def.actions[1] = "Attack";
			def.name = "Tormented Demon";
			def.renderAnim = 450;
			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 44733;
			def.animations = new NpcAnim(10921, 10920, -1, -1, -1, -1, -1, -1, -1);
			def.examine = "Dangerous shit bro...".getBytes();
		}
		if (id == 2745) {
			// Writes into the decoded actions array instead of allocating one, so this record must
			// define at least one action through opcodes 30 to 34.
			def.actions[1] = "Attack";
			def.animations = new NpcAnim(9274, 9273, -1, -1, -1, -1, -1, -1, -1);
			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 34131;
			def.examine = "This is gonna hurt....".getBytes();
		}
		if(id == 15250) {
		def.actions = new String[5];
		def.actions[0] = "Pick-up";

		def.name = "Corporeal Beast";
			def.interactable = false;
			def.forceClickable = true;
			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 40955;
			def.animations = new NpcAnim(10056, 10055, -1, -1, -1, -1, -1, -1, -1);
			def.resizeVertical = 30;
			def.resizeHorizontal = 30;
	}
		if(id == 15251) {
			def.actions = new String[5];
			def.actions[0] = "Dismiss";

			def.name = "Nomad";

			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 51518;
			def.animations = new NpcAnim(9515, 12692, -1, -1, -1, -1, -1, -1, -1);
			def.resizeVertical = 100;
			def.resizeHorizontal = 100;
		}
		if(id == 3418) {
			def.actions = new String[5];
			def.actions[0] = "Bank";
			def.animations = new NpcAnim(808, 819, -1, -1, -1, -1, 822, -1, -1);
		}
		if (id == 5247) {
			def.actions = new String[5];
			def.actions[1] = "Attack";
			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 40955;
			def.animations = new NpcAnim(10056, 10055, -1, -1, -1, -1, -1, -1, -1);
			def.name = "Corporeal Beast";
			def.renderAnim = 785;
			def.examine = "A vision of supernatural horror.".getBytes();
		}
		if (id == 3104) {
			def.actions = new String[5];
			def.actions[1] = "Attack";
			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 40955;
			def.animations = new NpcAnim(10056, 10055, -1, -1, -1, -1, -1, -1, -1);
			def.name = "Corporeal Beast";
			def.renderAnim = 785;
			def.examine = "A vision of supernatural horror.".getBytes();
		}
		if (id == 6898) {
			def.scaleFactor = 5;
			def.renderAnim = 412;
		}
		if (id == 4381) {
			def.scaleFactor = 1;
			def.renderAnim = 412;
		}
		if (id == 13941 || id == 13757) {
			def.actions = new String[5];
			def.actions[0] = "Talk-to";
			def.actions[2] = "Trade";
		}
		if(id == 8338) {
			def.actions = new String[5];
			def.actions[0] = "Talk-to";
			def.actions[2] = "Trade";
			def.actions[3] = "Trade Seasonal";
		}
		if (id == 3101 || id == 3102 || id == 3103) {
			def.actions = new String[5];
			def.actions[1] = "Attack";
			def.modelIdsAlt = new int[1];
			def.modelIdsAlt[0] = 40955;
			def.animations = new NpcAnim(10056, 10055, -1, -1, -1, -1, -1, -1, -1);
			def.resizeHorizontal = 45;
			def.resizeVertical = 45;
			def.name = "Mini-Corp Beast";
			def.renderAnim = 246;
			def.examine = "A smaller version of corporeal beast.".getBytes();
		}

		if (id == 6142 || id == 6143 || id == 6144 || id == 6145) {
			def.interactable = false;
		}
		// Each copyFrom case replaces the record with fields from the source id, forces a pick-up
		// setup and applies a uniform resize. For example, 11993 takes 8515's fields with both
		// resize axes set to 32, against the default 128.
		switch (id) {
			default:
				break;
			case 11993:
				def.copyFrom(8515, id, 32);
				break;
			case 11999:
				def.copyFrom(13282, id, 64);
				break;
			case 12000:
				def.copyFrom(6260, id, 32);
				break;
			case 12001:
				def.copyFrom(6247, id, 50);
				break;
			case 12002:
				def.copyFrom(6222, id, 16);
				break;
			case 12003:
				def.copyFrom(6203, id, 32);
				break;
			case 12004:
				def.copyFrom(1155, id, 32);
				break;
			case 12005:
				def.copyFrom(5421, id, 32);
				break;
			case 12006:
				def.copyFrom(3847, id, 32);
				break;
			case 12007:
				def.copyFrom(5904, id, 40);
				break;
			case 12008:
				def.copyFrom(2060, id, 32);
				break;
			case 12009:
				def.copyFrom(1158, id, 32);
				break;
			case 12010:
				def.copyFrom(1160, id, 32);
				break;
			case 12011:
				def.copyFrom(3200, id, 40);
				break;
			case 12012:
				def.copyFrom(50, id, 32);
				break;
			case 12013:
				def.copyFrom(2783, id, 64);
				break;
			case 12014:
				def.copyFrom(1590, id, 32);
				break;
			case 12015:
				def.copyFrom(1591, id, 32);
				break;
			case 12016:
				def.copyFrom(1592, id, 32);
				break;
			case 12017:
				def.copyFrom(5363, id, 32);
				break;
			case 12018:
				def.copyFrom(2881, id, 50);
				break;
			case 12019:
				def.copyFrom(2882, id, 50);
				break;
			case 12020:
				def.copyFrom(2883, id, 50);
				break;
			case 12021:
				def.copyFrom(1472, id, 32);
				break;
			case 12022:
				def.copyFrom(51, id, 32);
				break;
			case 4395: {
				// Edits def.animations.copy() instead of def.animations, which may be an entry of
				// the shared NpcAnim.animations table.
				NpcAnim npcAnim = def.animations.copy();
				npcAnim.standAnim = 14858;
				def.animations = npcAnim;
				break;
			}
			case 6524:
				def.actions = new String[]{
						"Talk-to", null, null, null, null
				};
				break;
			case 8540:
				def.actions = new String[]{
						"Talk-to", null, "Rewards", null, null
				};
				break;
			case 11994:
				def.copyFrom(6742, id, 64);
				def.actions = new String[]{
						"Pick-up", null, "Take Equipment", null, null
				};
				break;
			case 11995:
				def.copyFrom(6743, id, 64);
				def.actions = new String[]{
						"Pick-up", null, "Take Equipment", null, null
				};
				break;
			case 11996:
				def.copyFrom(6744, id, 64);
				def.actions = new String[]{
						"Pick-up", null, "Take Equipment", null, null
				};
				break;
			case 11997:
				def.copyFrom(6745, id, 64);
				def.actions = new String[]{
						"Pick-up", null, "Take Equipment", null, null
				};
				break;
			case 11998:
				def.copyFrom(6746, id, 64);
				def.actions = new String[]{
						"Pick-up", null, "Take Equipment", null, null
				};
				break;
		}

		// Returning on the first match is enough, because nothing follows the loop.
		for (int i = 0; i < clickableIds.length; i++) {
			if (id == clickableIds[i]) {
				def.forceClickable = true;
				return;

			}
		}
	}

	/**
	 * Loads the source through getDefinition, which has already applied the source's own
	 * overrides. It then resets this definition and copies the fields over, keeping key as
	 * cacheKey so lookups for the new id still find it. Array fields are assigned by reference
	 * from the source. The trailing assignments overwrite the copied actions, renderAnim, resize,
	 * headIcon, interactable and size.
	 */
	private void copyFrom(int sourceId, int key, int resizeHorizontal) {
		NpcDefinition def = getDefinition(sourceId);
		reset();
		name = def.name;
		scaleFactor = def.scaleFactor;
		varbitId = def.varbitId;
		varpIndex = def.varpIndex;
		renderAnim = def.renderAnim;
		actions = def.actions;
		size = def.size;
		recolorTo = def.recolorTo;
		modelIds = def.modelIds;
		headIcon = def.headIcon;
		recolorFrom = def.recolorFrom;
		cacheKey = key;
		turnSpeed = def.turnSpeed;
		visibleOnMinimap = def.visibleOnMinimap;
		ambient = def.ambient;
		animationIndex = def.animationIndex;
		resizeVertical = def.resizeVertical;
		interactable = def.interactable;
		transformIds = def.transformIds;
		examine = def.examine;
		this.resizeHorizontal = def.resizeHorizontal;
		shadowSize = def.shadowSize;
		renderPriority = def.renderPriority;
		modelIdsAlt = def.modelIdsAlt;
		animations = def.animations.copy();
		actions = new String[]{
				"Pick-up", null, null, null, null
		};
		renderAnim = 0;
		this.resizeHorizontal = resizeHorizontal;
		headIcon = -1;
		forceClickable = true;
		resizeVertical = resizeHorizontal;
		interactable = false;
		size = 1;
	}

	/**
	 * Picks the form to show from a varbit when one is set, otherwise from a varp. With neither
	 * set, state stays -1 and the last slot is used. For example, with count 2 the array has 4
	 * slots: states 0 to 2 pick slots 0 to 2, and 3 or -1 pick slot 3.
	 */
	public final NpcDefinition resolveTransform()
	{
		try
		{
			int state = -1;

			if (varbitId != -1)
			{
				// Extract the varbit's bit range from its backing setting
				VarBit varbit = VarBit.cache[varbitId];
				int setting = varbit.configId;
				int low = varbit.leastSignificantBit;
				int high = varbit.mostSignificantBit;
				int mask = Client.bitMasks[high - low];
				state = client.configValues[setting] >> low & mask;
			} else if (varpIndex != -1)
				state = client.configValues[varpIndex];

			// A state outside the listed ones takes the default form in the last slot. An entry of
			// -1 means no form is shown. Any exception while resolving also returns null.
			if (state < 0 || state >= transformIds.length - 1)
				state = transformIds.length - 1;
			if (transformIds[state] == -1)
				return null;
			else
				return getDefinition(transformIds[state]);

		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The index file holds one unsigned short record length per NPC, so npcCount is its byte
	 * length over 2. Running sums turn lengths into start offsets: lengths 10, 7 and 12 give
	 * offsets 0, 10 and 17.
	 */
	public static void unpack(Archive archive) {
		dataBuffer = new PacketReader(archive.getFile("npc.dat"));
		PacketBuffer index = new PacketBuffer(archive.getFile("npc.idx"));

		npcCount = index.buffer.length / 2;
		offsets = new int[npcCount];
		int offset = 0;

		for (int idx = 0; idx < npcCount; idx++) {
			offsets[idx] = offset;
			offset += index.readUnsignedShort();
		}

		// Fills the cache with blank definitions whose cacheKey is -1, so the lookup loop in
		// getDefinition never meets a null slot.
		cache = new NpcDefinition[20];

		for (int i = 0; i < cache.length; i++)
			cache[i] = new NpcDefinition();

	}

	/**
	 * Only invalidates keys, so every id is decoded again on its next lookup. Both model caches
	 * are emptied as well, so models are rebuilt too.
	 */
	public static void clearCache() {
		for (int i = 0; i < cache.length; i++)
			cache[i].cacheKey = -1L;

		smallModelCache.clear();
		largeModelCache.clear();
	}

	/**
	 * An id past the offsets table returns whatever cache[0] currently holds. On a miss, the
	 * cursor advances and that slot is replaced, so the 21st distinct id evicts the oldest slot.
	 */
	public static NpcDefinition getDefinition(int id) {
		if (id >= offsets.length) {
			return cache[0];
		}

		for (int k = 0; k < 20; k++) {
			if (cache[k].cacheKey == id) {
				return cache[k];
			}
		}

		cacheCursor = (cacheCursor + 1) % 20;
		NpcDefinition npcDef = cache[cacheCursor] = new NpcDefinition();
		// dataBuffer is shared by all lookups, so each decode starts by seeking to this record's
		// offset.
		dataBuffer.position = offsets[id];
		npcDef.cacheKey = id;
		int opcode;

		// Opcode 0 ends the record. An unknown opcode is logged and ends decoding, leaving the
		// remaining fields at their defaults.
		while ((opcode = dataBuffer.readUnsignedByte()) != 0) {
			if (opcode == 1) {
				int j = dataBuffer.readUnsignedByte();
				npcDef.modelIdsAlt = new int[j];
				for (int l = 0; l != j; l++)
					npcDef.modelIdsAlt[l] = dataBuffer.readSmart();
			} else if (opcode == 2) {
				npcDef.name = dataBuffer.getString();
			} else if (opcode == 12) {
				// The unsigned byte is cast to a signed byte, so 128 to 255 become negative and
				// get clamped to 1. For example, 200 becomes -56 and then 1.
				npcDef.size = (byte) dataBuffer.readUnsignedByte();
				if (npcDef.size <= 0) {
					npcDef.size = 1;
				}
			} else if (opcode >= 30 && opcode < 35) {
				// Opcodes 30 to 34 fill action slots 0 to 4; slots without an opcode stay null.
				if (npcDef.actions == null) {
					npcDef.actions = new String[5];
				}
				npcDef.actions[opcode - 30] = dataBuffer.getString();
			} else if (opcode == 40) {
				// Pairs are interleaved, and recolorFrom[l] maps to recolorTo[l].
				int j = dataBuffer.readUnsignedByte();
				npcDef.recolorFrom = new int[j];
				npcDef.recolorTo = new int[j];
				for (int l = 0; l < j; l++) {
					npcDef.recolorFrom[l] = dataBuffer.readUnsignedShort();
					npcDef.recolorTo[l] = dataBuffer.readUnsignedShort();
				}
			} else if (opcode == 60) {
				int j = dataBuffer.readUnsignedByte();
				npcDef.modelIds = new int[j];
				for (int l = 0; l != j; l++)
					npcDef.modelIds[l] = dataBuffer.readSmart();
			} else if (opcode == 93) {
				npcDef.interactable = false;
			} else if (opcode == 94) {
				npcDef.renderAnim = dataBuffer.readUnsignedShort();
			} else if (opcode == 95) {
				npcDef.animationIndex = dataBuffer.readUnsignedShort();
			} else if (opcode == 97) {
				npcDef.resizeHorizontal = dataBuffer.readUnsignedShort();
			} else if (opcode == 98) {
				npcDef.resizeVertical = dataBuffer.readUnsignedShort();
			} else if (opcode == 99) {
				npcDef.renderPriority = true;
			} else if (opcode == 100) {
				npcDef.ambient = dataBuffer.get();
			} else if (opcode == 101) {
				// Stores five times a signed byte, so -3 becomes -15; getAnimatedModel later adds
				// this to 1000 when lighting.
				npcDef.shadowSize = 5 * dataBuffer.get();
			} else if (opcode == 102) {
				npcDef.headIcon = dataBuffer.readUnsignedShort();
			} else if (opcode == 103) {
				npcDef.turnSpeed = dataBuffer.readUnsignedShort();
			} else if (opcode == 106 || opcode == 118) {
				// 65535 is the "none" value and becomes -1, for the varbit, the varp, the default
				// form and each form entry.
				npcDef.varbitId = dataBuffer.readUnsignedShort();
				if (npcDef.varbitId == 65535)
					npcDef.varbitId = -1;
				npcDef.varpIndex = dataBuffer.readUnsignedShort();
				if (npcDef.varpIndex == 65535)
					npcDef.varpIndex = -1;
				int j = -1;
				if (opcode == 118) {
					j = dataBuffer.readUnsignedShort();
					if (j == 65535)
						j = -1;
				}
				int count = dataBuffer.readUnsignedByte();
				// Reads count + 1 forms and puts the default j in the extra last slot, which is -1
				// for opcode 106. For example, count 2 reads slots 0 to 2 and puts j in slot 3.
				npcDef.transformIds = new int[count + 2];
				for (int l = 0; l <= count; l++) {
					npcDef.transformIds[l] = dataBuffer.readUnsignedShort();
					if (npcDef.transformIds[l] == 65535)
						npcDef.transformIds[l] = -1;
				}

				npcDef.transformIds[count + 1] = j;
			} else if (opcode == 107) {
				npcDef.visibleOnMinimap = false;
			} else {
				System.out.println(new StringBuilder("[NPCDef] Unknown opcode: ").append(opcode).toString());
				break;
			}
		}
		// Index 0 or an out-of-range index falls back to an NpcAnim of all zeros.
		if (npcDef.animationIndex > 0 && npcDef.animationIndex < NpcAnim.animations.length) {
			npcDef.animations = NpcAnim.animations[npcDef.animationIndex];
		} else {
			npcDef.animations = new NpcAnim(0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		// Runs after decoding has finished with dataBuffer, so a nested getDefinition inside
		// copyFrom can reposition the buffer without breaking this record. It also runs after
		// animations are set, so overrides can replace them.
		applyOverrides(id, npcDef);

		return npcDef;
	}

	public static void unload() {
		smallModelCache = null;
		offsets = null;
		cache = null;
		dataBuffer = null;
	}

	/**
	 * Resolves transforms the same way getHeadModel does, then looks up the built model by
	 * cacheKey. On a miss it builds, recolors, lights, optionally scales and caches the model. It
	 * then copies the model into Model.shared, applies animation frames and the resize, and
	 * returns that shared model.
	 */
	public final Model getAnimatedModel(int secondaryFrame, int frame1, int interleaveOrder[], int frame2, int frameCycle, int frameLength, Mob mob) {
		NpcDefinition npcDef = this;

		while (true) {
			if (npcDef.transformIds != null) {
				npcDef = npcDef.resolveTransform();
				if (npcDef != null)
					continue;
				return null;
			}
			break;
		}
		// Definitions that have missed more than twice are kept in the larger cache. Trace: misses
		// 1 and 2 store the model in smallModelCache, and if it is evicted, miss 3 raises
		// decodeAttempts to 3 and stores it in largeModelCache from then on.
		Model model = npcDef.decodeAttempts > 2 ? (Model) largeModelCache.get(npcDef.cacheKey) : (Model) smallModelCache.get(npcDef.cacheKey);

		if (model == null) {
			// Counts every miss, including ones that return null below because a part is not
			// cached yet.
			npcDef.decodeAttempts++;
			boolean missing = false;
			for (int i = 0; i < npcDef.modelIdsAlt.length; i++)
				if (!Model.isCached(npcDef.modelIdsAlt[i]))
					missing = true;

			if (missing)
				return null;
			Model parts[] = new Model[npcDef.modelIdsAlt.length];
			for (int i = 0; i < npcDef.modelIdsAlt.length; i++)
				parts[i] = Model.getModel(npcDef.modelIdsAlt[i]);
			if (parts.length == 1)
				model = parts[0];
			else
				model = new Model(parts.length, parts);
			if (npcDef.recolorFrom != null) {
				for (int i = 0; i < npcDef.recolorFrom.length; i++)
					model.recolor(npcDef.recolorFrom[i], npcDef.recolorTo[i]);

			}
			model.prepareSkeleton();
			model.light(84 + npcDef.ambient, 1000 + npcDef.shadowSize, -90, -580, -90, true);
			if (npcDef.scaleFactor > 0) {
				// Multiplies 128 on every axis; for example, scaleFactor 5 gives 640.
				model.scale(128 * npcDef.scaleFactor, 128 * npcDef.scaleFactor, 128 * npcDef.scaleFactor);
			}
			if (npcDef.decodeAttempts > 2)
				largeModelCache.put(model, npcDef.cacheKey);
			else
				smallModelCache.put(model, npcDef.cacheKey);
		}
		// Every call returns this same Model.shared, so a later call overwrites the model an
		// earlier caller received.
		Model animated = Model.shared;
		// The second argument is true only when AnimSequence.isEmptyFrame holds for both frame1
		// and secondaryFrame.
		animated.replicate(model, AnimSequence.isEmptyFrame(frame1) & AnimSequence.isEmptyFrame(secondaryFrame));
		// Interleaved frames take priority. Otherwise a tween between frame1 and frame2 is used
		// when Client.tweening is on, otherwise frame1 alone.
		if (frame1 != -1 && secondaryFrame != -1)
			animated.applyInterleavedFrames(interleaveOrder, secondaryFrame, frame1);
		else if (frame1 != -1 && frame2 != -1 && Client.tweening)
			animated.applyTweenedFrame(frame1, frame2, frameCycle, frameLength);
		else if (frame1 != -1)
			animated.applyFrame(frame1);
		// The mob's runAnim and turnAnim act as per-axis resize overrides when positive. For
		// example, runAnim 64 and turnAnim 0 scale x and z by 64 and y by resizeVertical.
		boolean resized = (mob.runAnim + mob.turnAnim) != 0;
		if (resized) {
			int horizontal = mob.runAnim > 0 ? mob.runAnim : npcDef.resizeHorizontal;
			animated.scale(horizontal, horizontal, mob.turnAnim > 0 ? mob.turnAnim : npcDef.resizeVertical);
		} else if (npcDef.resizeHorizontal != 128 || npcDef.resizeVertical != 128) {
			animated.scale(npcDef.resizeHorizontal, npcDef.resizeHorizontal, npcDef.resizeVertical);
		}
		animated.calculateBounds();
		animated.faceGroups = null;
		animated.vertexGroups = null;
		if (npcDef.size == 1)
			animated.singleTile = true;
		return animated;
	}

	/**
	 * Start offset of each record in dataBuffer, built by unpack.
	 */
	private static int[] offsets;
	public String name;
	public byte size;
	private int[] modelIds;
	public int[] modelIdsAlt;
	public String[] actions;
	public int[] recolorFrom;
	public int[] recolorTo;
	private byte[] examine;
	public int turnSpeed;
	public boolean visibleOnMinimap;
	public NpcAnim animations;
	private int ambient;
	/**
	 * Id this definition was decoded for; -1 marks an empty or cleared cache slot.
	 */
	public long cacheKey;
	public int renderAnim;
	private int resizeHorizontal;
	public boolean interactable;
	public int headIcon;
	/**
	 * Slot last replaced in cache; it advances modulo 20 on each miss.
	 */
	private static int cacheCursor;
	private static NpcDefinition[] cache;
	private int resizeVertical;
	public boolean renderPriority;
	private int shadowSize;
	private static PacketReader dataBuffer;
	/**
	 * Form ids indexed by config state, with the default form in the last slot and -1 meaning none
	 * shown.
	 */
	public int[] transformIds;
	private int varbitId;
	private int varpIndex;
	private int scaleFactor;
	public static Client client;
	public static int npcCount;
	/**
	 * Number of model cache misses for this definition; above 2 the largeModelCache is used.
	 */
	private int decodeAttempts = 0;
	public static LinkedCache smallModelCache = new LinkedCache(50);
	private static LinkedCache largeModelCache = new LinkedCache(100);
	public boolean forceClickable;

	/**
	 * Private, so instances come only from unpack and getDefinition.
	 */
	private NpcDefinition() {
		reset();
	}

	/**
	 * Restores only scalar defaults; arrays, name, examine, animations, ambient, shadowSize and
	 * forceClickable keep their values.
	 */
	private void reset() {
		varbitId = -1;
		varpIndex = -1;
		renderAnim = -1;
		size = 1;
		headIcon = -1;
		cacheKey = -1L;
		turnSpeed = 32;
		visibleOnMinimap = true;
		resizeVertical = 128;
		interactable = true;
		resizeHorizontal = 128;
		renderPriority = false;
		scaleFactor = 0;
	}

}
