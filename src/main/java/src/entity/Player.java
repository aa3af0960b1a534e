/*
 * Player character that renders through an NpcDefinition; without a definition it is invisible and
 * getModel returns null. getModel takes either the current animation frame, combined with the
 * previous sequence's frame, or a still frame from the previous sequence. It then may merge in a
 * spot-animation model placed at the mob's height offset.
 */
package src.entity;

import src.data.AnimSequence;
import src.data.AnimationDef;
import src.data.Model;
import src.data.NpcDefinition;
import src.data.SpotAnim;

public final class Player extends Mob {

    public String name;
    public NpcDefinition definition;
    public int lockedSeq;
    public int overrideSeq;

    public Player() {
        overrideSeq = -1;
    }
    
    /**
     * Returns overrideSeq when it is 0 or more; otherwise it reads headIcon from definition, which
     * must then be set.
     */
    public final int getSize()
	{
		if (overrideSeq >= 0)
		{
			return overrideSeq;
		}
		return definition.headIcon;
	}
    
    @Override
    public final boolean isVisible() {
        if(definition == null)
            return false;
        else
            return true;
    }

    @Override
    public final Model getModel() 
    {
        if(definition == null)
            return null;
        Model model;
        // The animated path is used only when an animation is set and animPaused is 0. It passes
        // the current and next frame ids, the current frame's delay and animDelay as the cycle.
        if(animationId >= 0 && animPaused == 0)
        {
            AnimationDef seq = AnimationDef.forId(animationId);
            int frame = seq.frameIds[animFrame];
            int nextFrame = seq.frameIds[nextAnimationFrame];
            int frameDelay = seq.delays[animFrame];
            int cycle = animDelay;
            int prevFrame = -1;
            // The previous sequence's frame is included only when that sequence differs from
            // lastAnimation; otherwise -1 is passed.
            if(prevSeq >= 0 && prevSeq != lastAnimation)
                prevFrame = AnimationDef.forId(prevSeq).frameIds[seqFrame];
            model = definition.getAnimatedModel(prevFrame, frame,
            		AnimationDef.forId(animationId).interleaveOrder, nextFrame, frameDelay, cycle, this);
        }
        else
        {
            int frame = -1;
            if(prevSeq >= 0)
            {
                AnimationDef prev = AnimationDef.forId(prevSeq);
                // seqFrame is checked against the previous sequence's frameCount, and an
                // out-of-range frame leaves -1.
                if(seqFrame < prev.frameCount)
                    frame = AnimationDef.forId(prevSeq).frameIds[seqFrame];
            }
            model = definition.getAnimatedModel(-1, frame, null, -1, 0, 0, this);
        }
        if(model == null)
            return null;
        // height is refreshed from the built model's modelHeight on every call.
        height = model.modelHeight;
        SpotAnim gfx;
        Model gfxModel;
        int spotAnimRot;
        // The graphic is added only when both an index and a frame are set and its definition
        // yields a model. SpotAnim maps out-of-range indexes to entry 0.
        if(spotAnimIdx != -1 && spotAnimFrame != -1 && (gfxModel = (gfx = SpotAnim.getSpotAnim(spotAnimIdx)).getModel()) != null)
        {
            spotAnimRot = gfx.sequence.frameIds[spotAnimFrame];
            Model spotAnimation = new Model(true, AnimSequence.isEmptyFrame(spotAnimRot), false, gfxModel);
            spotAnimation.translate(0, -heightOffset, 0);
            spotAnimation.prepareSkeleton();
            spotAnimation.applyFrame(spotAnimRot);
            // scaleX is used for the first two axes and scaleY for the third.
            spotAnimation.scale(gfx.scaleX, gfx.scaleX, gfx.scaleY);
            boolean animated = spotAnimation.applyAnimation(spotAnimRot);
            spotAnimation.vertexGroups = null;
            spotAnimation.faceGroups = null;
            spotAnimation.light(64 + gfx.offsetX, 850 + gfx.offsetY, -30, -50, -30, true);
            Model models[] = {
                model, spotAnimation
            };
            // only merge the graphic when its frame was applied
            if(animated)
                model = new Model(models.length, models);
        }
        // Only a definition of size 1 marks the model as single-tile.
        if(definition.size == 1)
            model.singleTile = true;
        return model;
    }

}
