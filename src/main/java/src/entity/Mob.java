/*
 * Holds per-character movement, animation and hit-display state. Movement uses a queue of up to
 * ten tile waypoints in pathX, pathY and pathRun, with index 0 the newest. addWaypoint and addStep
 * push onto this queue, and resetPath empties it. Hit display keeps four fixed slots filled by
 * addHitmark, plus a list of Fade splats whose starting alpha addHitSplat staggers.
 */
package src.entity;

import java.util.LinkedList;

import src.Client;
import src.data.AnimationDef;
import src.effect.Fade;
import src.scene.Entity;

/**
 * Base class for moving characters in the scene.
 */
public class Mob extends Entity {
    public LinkedList hitSplats;
    public int graphicId;
    public int facingLock;
    public int moveSteps;
    public int walkAnim;
    public int turnAnim;
    public int runAnim;
    /**
     * Waypoint tiles, newest at index 0. There are ten slots, so stepCount is capped at 9.
     */
    public final int[] pathX, pathY;
    public int faceEntity;
    public float[] hitOffsets;
    public int[] hitTimers;
    public int[] hitDamages;
    public int defaultState;
    public int alpha;
    public int spotAnimId;
    public int moveTimer;
    public int radius;
    public int lastSpotAnim;
    public String displayName;
    public int height;
    public int moveDir;
    public int lastAnimation;
    public int lastSpotAnimId;
    public int moveTarget;
    /**
     * Four hit slots, parallel with hitOffsets, hitTimers and hitDamages. A slot is reused once
     * its hitExpiry tick has been reached.
     */
    public final int[] hitValues, hitTypes, hitExpiry;
    public int prevSeq;
    public int seqFrame;
    public int moveFlag;
    public int spotAnimIdx;
    public int spotAnimFrame;
    public int combatTimer;
    public int hitpointsCur;
    public int heightOffset;
    public int stepCount;
    public int animationId;
    public int animFrame;
    public int nextAnimationFrame;
    public int animDelay;
    public int animPaused;
    public int hitpointsMax;
    public int healthIndex;
    public int lastUpdate;
    public int healthStart;
    public int healthEnd;
    public int seqStart;
    public int hitpointsScale;
    public int seqEnd;
    public int seqPriority;
    public int seqCycle;
    public int size;
    public boolean drawable;
    public int walkStepIndex;
    public int hitDelay;
    public int hitTick;
    public int waitTimer;
    public int healthBar;
    public int healthBarDuration;
    public int infoTick;
    public int turnSpeed;
    public int x;
    public int y;
    public int moveSpeed;
    public final boolean[] pathRun;
    public int lastBaseSeq;
    public int lastTurnSeq;
    public int lastWalkSeq;
    public int lastRunSeq;

    public Mob()
    {
        hitDamages = new int[4];
        hitTimers = new int[4];
        hitOffsets = new float[4];
        hitValues = new int[4];
        hitTypes = new int[4];
        hitExpiry = new int[4];
        graphicId = -1;
        prevSeq = -1;
        spotAnimIdx = -1;
        animationId = -1;
        lastUpdate = -1000;
        faceEntity = -1;
        height = 200;
        hitpointsScale = 100;
        size = 1;
        drawable = false;
        hitSplats = new LinkedList();
        radius = 32;
        stepCount = 0;
        walkStepIndex = 0;
        pathX = new int[10];
        pathY = new int[10];
        pathRun = new boolean[10];
        lastBaseSeq = -1;
        lastTurnSeq = -1;
        lastWalkSeq = -1;
        lastRunSeq = -1;
        lastSpotAnim = -1;
        lastAnimation = -1;
        lastSpotAnimId = -1;
        alpha = 255;
        defaultState = 0;
        spotAnimId = -1;
    }


    public final void addWaypoint(int x, int y, boolean teleport)
    {
        // A running animation of priority 1 is cancelled whenever a new waypoint arrives; addStep
        // does the same.
        if(animationId != -1 && AnimationDef.forId(animationId).priority == 1)
            animationId = -1;
        if(!teleport)
        {
            // Offsets are measured from the newest waypoint. For example, going from (3200,3200)
            // to (3205,3198) gives (5,-2), which is in range, so the target is queued rather than
            // snapped.
            int xOff = x - pathX[0];
            int yOff = y - pathY[0];

            // A target within 8 tiles of the newest waypoint is queued as a walk step. Anything
            // further, or a teleport, clears the path and snaps the position.
            if(xOff >= -8 && xOff <= 8 && yOff >= -8 && yOff <= 8)
            {
                // stepCount stops at 9, the last index of the ten-slot arrays. Once the queue is
                // full, the shift overwrites the oldest waypoint at index 9.
                if(stepCount < 9)
                    stepCount++;
                // The copy runs from the top index down, so each slot is read before it is
                // overwritten.
                for(int i = stepCount; i > 0; i--)
                {
                    pathX[i] = pathX[i - 1];
                    pathY[i] = pathY[i - 1];
                    pathRun[i] = pathRun[i - 1];
                }

                pathX[0] = x;
                pathY[0] = y;
                pathRun[0] = false;
                return;
            }
        }
        stepCount = 0;
        walkStepIndex = 0;
        moveTimer = 0;
        pathX[0] = x;
        pathY[0] = y;
        // Scene position is tile * 128 plus size * 64, which is half the footprint. A size-1 mob
        // on tile 10 sits at 1280 + 64 = 1344, the tile centre.
        this.x = (pathX[0] << 7) + (size << 6);
        this.y = (pathY[0] << 7) + (size << 6);
    }



    /**
     * Only the counters are cleared. pathX[0] and pathY[0] stay as the base for the next addStep
     * or addWaypoint offset.
     */
    public final void resetPath()
    {
        stepCount = 0;
        walkStepIndex = 0;
    }

    /**
     * The base class is never visible; Player overrides this.
     */
    public boolean isVisible() {
        return false;
    }

    public final void addHitSplat(Fade hitSplat, int offsetY) {
        // A new splat's starting alpha is staggered. If the newest splat is above -40, the new one
        // starts 21 higher. Otherwise, if the oldest splat is above 100, it starts at -13. With an
        // empty list, a positive offsetY gives -min(35, offsetY * 5); for example, 3 gives -15.
        if(hitSplats.size() > 0)
        {
            float lastAlpha = ((Fade)hitSplats.getLast()).alpha;
            float firstAlpha = ((Fade)hitSplats.getFirst()).alpha;
            if(lastAlpha > -40F)
                hitSplat.alpha = lastAlpha + 21F;
            else if(firstAlpha > 100F)
                hitSplat.alpha = -13F;
        } else
        if(offsetY > 0)
            hitSplat.alpha = -Math.min(35, offsetY * 5);
        hitSplats.add(hitSplat);
    }
    
    public final void addHitmark(int type, int value, int tick, int damage)
	{        
    	// The hit goes into the first slot whose expiry is at or before tick, and that slot stays
    	// live for 70 ticks. If all four slots are live, the hit is dropped.
    	for (int i = 0; i < 4; i++)
		{
			if (hitExpiry[i] <= tick)
			{
				hitOffsets[i] = 0;
				hitTimers[i] = 0;
				// With Client.scaledHits on, a positive value is multiplied by 10 and then gets 0
				// to 8 added, so 7 becomes 70 to 78. Zero and negative values stay unchanged.
				hitValues[i] = value * (Client.scaledHits && value > 0 ? 10 : 1);
				hitDamages[i] = damage;
				if (Client.scaledHits && value > 0)
				{
					hitValues[i] += randomHitOffset();
				}
				hitTypes[i] = type;
				hitExpiry[i] = tick + 70;
				break;
			}
		}
	}
    
    private static int randomHitOffset()
	{
		// Math.random is below 1, so the result ranges from 0 to 8.
		return (int) (Math.random() * 9);
	}
    
    /**
     * Pushes the tile next to the newest waypoint onto the queue, with a run flag. The face deltas
     * are: 0 (-1,+1), 1 (0,+1), 2 (+1,+1), 3 (-1,0), 4 (+1,0), 5 (-1,-1), 6 (0,-1) and 7 (+1,-1).
     * Any other face queues the same tile again.
     */
    public final void addStep(boolean run, int face)
    {
        int x = pathX[0];
        int y = pathY[0];

        if(face == 0)
        {
            x--;
            y++;
        }
        if(face == 1)
            y++;
        if(face == 2)
        {
            x++;
            y++;
        }
        if(face == 3)
            x--;
        if(face == 4)
            x++;
        if(face == 5)
        {
            x--;
            y--;
        }
        if(face == 6)
            y--;
        if(face == 7)
        {
            x++;
            y--;
        }
        if(animationId != -1 && AnimationDef.forId(animationId).priority == 1)
            animationId = -1;
        if(stepCount < 9)
            stepCount++;
        // This is the same downward shift as in addWaypoint, capped at nine queued steps.
        for(int i = stepCount; i > 0; i--)
        {
            pathX[i] = pathX[i - 1];
            pathY[i] = pathY[i - 1];
            pathRun[i] = pathRun[i - 1];
        }

        pathX[0] = x;
        pathY[0] = y;
        pathRun[0] = run;
    }
}
