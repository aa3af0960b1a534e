/*
 * Produces the model of one placed object, advancing its animation on each getModel call by the
 * loop cycles elapsed since the previous call. When the base definition lists child ids,
 * resolveModelDef picks one from a varbit or varp value read through the static client, which must
 * be set before such an object is drawn.
 */
package src.scene;

import src.Client;
import src.data.AnimationDef;
import src.data.Model;
import src.data.ObjectDefinition;
import src.data.VarBit;

public final class AnimatedObject extends Entity {

	private ObjectDefinition resolveModelDef() {
		int value = -1;
		// A varbit wins over a varp; with neither, value stays -1 and null is returned.
		if (varbitIndex != -1) {
			try {
				VarBit varBit = VarBit.cache[varbitIndex];
				int configId = varBit.configId;
				int lowBit = varBit.leastSignificantBit;
				int highBit = varBit.mostSignificantBit;
				int mask = Client.bitMasks[highBit - lowBit];
				// Shift binds before and, so this takes config bits lowBit up to highBit. Any
				// exception, such as a missing cache entry, leaves value at -1.
				value = client.configValues[configId] >> lowBit & mask;
			} catch (Exception e) {
			}
		} else if (varpIndex != -1) {
			value = client.configValues[varpIndex];
		}
		// A value outside ids or an id of -1 gives null, which makes getModel return null.
		return value >= 0 && value < ids.length && ids[value] != -1 	? ObjectDefinition.getDefinition(ids[value]) : null;
	}

	private final int objectId;
	private final int type;
	private final int orientation;
	private final int heightA;
	private final int heightB;
	private final int heightC;
	private final int heightD;
	private int frame;
	private int lastTick;
	private final int[] ids;
	private AnimationDef animation;
	private final int varbitIndex;
	private final int varpIndex;
	public static Client client;

	@Override
	public final Model getModel() {
		int nextFrameId = -1;
		int frameId = -1;
		int frameData = -1;
		int transitionProgress = -1;
		int nextFrame = frame + 1;
		if (animation != null) {

			int delta;
			// Only animations with a positive loopOffset cap elapsed cycles at 100.
			if ((delta = Client.loopCycle - lastTick) > 100
					&& animation.loopOffset > 0) {
				delta = 100;
			}

			// A delay of -1 freezes the frame. Example: delays 5,5,5 at frame 0 with delta 12 step
			// to frame 2 and leave delta 2.
			if (animation.delays[frame] != -1) {
				while (delta > animation.delays[frame]) {
					delta -= animation.delays[frame];
					++(frame);
					++(nextFrame);
					if (frame < animation.frameCount)
						continue;
					frame -= animation.loopOffset;
					nextFrame -= animation.loopOffset;
					// A wind-back by loopOffset that lands outside the frames restarts at 0 and
					// stops stepping.
					if (frame < 0 || frame >= animation.frameCount) {
						frame = 0;
						break;
					}
				}
			}
			// Leftover delta is kept so partial frame time carries into the next call.
			lastTick = Client.loopCycle - delta;
			if (animation != null) {
				frameId = animation.frameIds[frame];
				if (nextFrame >= animation.frameCount)
					nextFrame = frame;
				nextFrameId = animation.frameIds[nextFrame];
				frameData = animation.delays[frame];
				transitionProgress = delta;
			}
		}
		ObjectDefinition definition;		
		if (ids != null) {
			definition = resolveModelDef();
		}
		else {
			definition = ObjectDefinition.getDefinition(objectId);	
		}

		// Identical current and next frame ids pass -1, so no second frame is given.
		return definition == null ? null
				: definition.getModelTransformed(type, orientation, heightA, heightB,
						heightC, heightD, frameId,
						frameId == nextFrameId ? -1 : nextFrameId, frameData,
								transitionProgress);
	}

	/**
	 * Note the parameter order: heightB, heightC, heightA, heightD.
	 */
	public AnimatedObject(int objectId, int orientation, int type, int heightB, int heightC, int heightA,
			int heightD, int animationId, boolean randomFrame) {
		super();
		this.objectId = objectId;
		this.type = type;
		this.orientation = orientation;
		this.heightA = heightA;
		this.heightB = heightB;
		this.heightC = heightC;
		this.heightD = heightD;
		if (animationId != -1) {
			animation = AnimationDef.forId(animationId);
			frame = 0;
			lastTick = Client.loopCycle;
			// Unless loopOffset is -1, randomFrame starts at a random frame and backdates lastTick
			// by part of that frame's delay.
			if (randomFrame && animation.loopOffset != -1) {
				frame = (int) (Math.random() * animation.frameCount);
				lastTick -= (int) (Math.random() * animation.delays[frame]);
			}
		}
		ObjectDefinition definition = ObjectDefinition.getDefinition(objectId);
		varbitIndex = definition.varBitChild;
		varpIndex = definition.configChild;
		ids = definition.childrenIDs;
	}
}
