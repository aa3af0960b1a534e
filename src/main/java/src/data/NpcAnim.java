/*
 * Decodes per-NPC movement animation sets from npcanim.dat into the static animations array and
 * copies them on demand. The entry count comes from the index file at two bytes per entry, but
 * only the data stream is read. Each entry is a run of opcode-tagged unsigned shorts ended by
 * opcode 0, so entries must lie back to back in index order. An unknown opcode reads no payload,
 * and decoding carries on from the next byte.
 */
package src.data;

import src.io.PacketReader;
import src.io.archive.Archive;

public final class NpcAnim implements Cloneable {
	public int standAnim;
	public static NpcAnim[] animations;

	public int walkAnim;

	private int turn180Anim;

	private int turn90CWAnim;

	private int turn90CCWAnim;

	private int runAnim;
	public int walkBackAnim;

	public int walkLeftAnim;
	public int walkRightAnim;
	private NpcAnim() {}
	public NpcAnim(int standAnim, int walkAnim, int turn180Anim, int turn90CW, int turn90CCW, int runAnim, int walkBackAnim, int walkLeftAnim, int walkRightAnim) {
		this.standAnim = standAnim;
		this.walkAnim = walkAnim;
		this.turn180Anim = turn180Anim;
		this.turn90CWAnim = turn90CW;
		this.turn90CCWAnim = turn90CCW;
		this.runAnim = runAnim;
		this.walkBackAnim = walkBackAnim;
		this.walkLeftAnim = walkLeftAnim;
		this.walkRightAnim = walkRightAnim;
	}

	public static void load(Archive archive) {
		PacketReader stream = new PacketReader(archive.getFile("npcanim.dat"));
		PacketReader index = new PacketReader(archive.getFile("npcanim.idx"));
		animations = new NpcAnim[index.buffer.length / 2];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new NpcAnim();
			animations[i].walkRightAnim = -1;
			animations[i].walkLeftAnim = -1;
			int opcode = 0;
			// Opcode 1 carries two shorts, stand then walk; each other known opcode carries one.
			while ((opcode = stream.readUnsignedByte()) != 0) {
				if (opcode == 1) {
					animations[i].standAnim = stream.readUnsignedShort();
					animations[i].walkAnim = stream.readUnsignedShort();
				} else if (opcode == 2) {
					animations[i].turn180Anim = stream.readUnsignedShort();
				} else if (opcode == 3) {
					animations[i].turn90CWAnim = stream.readUnsignedShort();
				} else if (opcode == 4) {
					animations[i].turn90CCWAnim = stream.readUnsignedShort();
				} else if (opcode == 5) {
					animations[i].runAnim = stream.readUnsignedShort();
				} else if (opcode == 6) {
					animations[i].walkBackAnim = stream.readUnsignedShort();
				} else if (opcode == 7) {
					animations[i].walkLeftAnim = stream.readUnsignedShort();
				} else if (opcode == 8) {
					animations[i].walkRightAnim = stream.readUnsignedShort();
				}
			}
			// Values from opcodes 7 and 8 are replaced here, so both side-walk fields end up equal
			// to walkAnim.
			animations[i].walkLeftAnim = animations[i].walkAnim;
			animations[i].walkRightAnim = animations[i].walkAnim;
			// stand animation 1434 is replaced by 1433
			if (animations[i].standAnim == 1434)
				animations[i].standAnim = 1433;
		}	
	}
	/**
	 * Builds a new instance field by field; clone delegates here, so Object.clone is never used.
	 */
	public final NpcAnim copy() {
		return new NpcAnim(standAnim, walkAnim, turn180Anim, turn90CWAnim, turn90CCWAnim, runAnim, walkBackAnim, walkLeftAnim, walkRightAnim);
	}
	@Override
	public final String toString() {
		// The doubled backslash puts a literal backslash followed by n between fields, not a line
		// break.
		return ("Stand Anim: "+standAnim+"\\nWalk Anim: "+walkAnim+"\\nRun Anim: "+runAnim+"\\nWalk Back Anim: "+walkBackAnim+"\\nLeft Walk Anim: "+walkLeftAnim+"\\nRight Walk Anim: "+walkRightAnim+"\\nTurn 180 Anim: "+turn180Anim+"\\nTurn 90CW Anim: "+turn90CWAnim+"\\nTurn 90CCW Anim: "+turn90CCWAnim);
	}
	@Override
	public final Object clone() {
		return copy();
	}
}
