package src.data;

import java.util.Arrays;

import src.io.cache.AnimationLoader;
import src.netutil.Cacheable;

/**
 * STAND-IN for the 3D renderer's model, which is outside this project. There is no model data:
 * a model by id is blank (no vertices, no faces). It holds what the definitions set and read -
 * vertices, face colours, the lighting and the flags - moves its vertices as asked, and draws
 * nothing.
 */
public class Model extends Cacheable {

    /** The model every animated NPC is built into (NpcDefinition.getAnimatedModel). */
    public static Model shared = new Model();
    public static AnimationLoader animationLoader;

    public int id = -1;
    public int vertexCount;
    public int[] vertexX = new int[0];
    public int[] vertexY = new int[0];
    public int[] vertexZ = new int[0];
    public int[] faceColors = new int[0];
    public int modelWidth;
    public int modelHeight;
    public boolean lit;
    public boolean singleTile;
    public int[][] faceGroups;
    public int[][] vertexGroups;
    public int[][] skin;
    public int[][] labels;
    public int currentFrame = -1;
    public int baseFrame = -1;
    public int ambient;
    public int contrast;

    private Model() {
    }

    /** The parts merged into one model. */
    public Model(int count, Model[] parts) {
        for (int i = 0; i < count; i++) {
            if (parts[i] != null) {
                append(parts[i]);
            }
        }
    }

    public Model(boolean shareColors, boolean shareAlpha, Model model) {
        append(model);
        id = model.id;
    }

    public Model(boolean shareColors, boolean shareAlpha, boolean shareVertices, Model model) {
        this(shareColors, shareAlpha, model);
    }

    /**
     * The model of that id: blank, as there is no model data.
     */
    public static Model load(int id) {
        if (id < 0) {
            return null;
        }
        Model model = new Model();
        model.id = id;
        return model;
    }

    public static Model forId(int id) {
        return load(id);
    }

    public static Model getModel(int id) {
        return load(id);
    }

    public static Model loadModel(int id) {
        return load(id);
    }

    public static boolean isCached(int id) {
        return true;
    }

    public static void applyAnimations(AnimationLoader loader) {
        animationLoader = loader;
    }

    private void append(Model part) {
        int from = vertexCount;
        vertexCount += part.vertexCount;
        vertexX = Arrays.copyOf(vertexX, vertexCount);
        vertexY = Arrays.copyOf(vertexY, vertexCount);
        vertexZ = Arrays.copyOf(vertexZ, vertexCount);
        System.arraycopy(part.vertexX, 0, vertexX, from, part.vertexCount);
        System.arraycopy(part.vertexY, 0, vertexY, from, part.vertexCount);
        System.arraycopy(part.vertexZ, 0, vertexZ, from, part.vertexCount);
        int faces = faceColors.length;
        faceColors = Arrays.copyOf(faceColors, faces + part.faceColors.length);
        System.arraycopy(part.faceColors, 0, faceColors, faces, part.faceColors.length);
    }

    /** Makes this model a copy of the other. */
    public void replicate(Model model, boolean shareAlpha) {
        vertexCount = 0;
        vertexX = vertexY = vertexZ = faceColors = new int[0];
        append(model);
        id = model.id;
    }

    public void recolor(int from, int to) {
        for (int i = 0; i < faceColors.length; i++) {
            if (faceColors[i] == from) {
                faceColors[i] = to;
            }
        }
    }

    public void scale(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = vertexX[i] * x / 128;
            vertexY[i] = vertexY[i] * y / 128;
            vertexZ[i] = vertexZ[i] * z / 128;
        }
    }

    public void translate(int x, int y, int z) {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] += x;
            vertexY[i] += y;
            vertexZ[i] += z;
        }
    }

    /** A quarter turn about the vertical axis. */
    public void rotate90() {
        for (int i = 0; i < vertexCount; i++) {
            int x = vertexX[i];
            vertexX[i] = vertexZ[i];
            vertexZ[i] = -x;
        }
    }

    /** Mirrors the model (x to -x). */
    public void reverse() {
        for (int i = 0; i < vertexCount; i++) {
            vertexX[i] = -vertexX[i];
        }
    }

    public void applyLighting(int ambient, int contrast, int x, int y, int z, boolean flat) {
        this.ambient = ambient;
        this.contrast = contrast;
    }

    public void light(int ambient, int contrast, int x, int y, int z, boolean flat) {
        applyLighting(ambient, contrast, x, y, z, flat);
    }

    public void computeBounds() {
        modelWidth = 0;
        modelHeight = 0;
        for (int i = 0; i < vertexCount; i++) {
            modelWidth = Math.max(modelWidth, Math.abs(vertexX[i]) * 2);
            modelHeight = Math.max(modelHeight, -vertexY[i]);
        }
    }

    public void calculateBounds() {
        computeBounds();
    }

    public void prepareAnimation() {
    }

    public void prepareSkeleton() {
        prepareAnimation();
    }

    /** Shows a frame: with no frame data, the frame number is all that changes. */
    public void animate(int frame) {
        currentFrame = frame;
    }

    public void applyFrame(int frame) {
        animate(frame);
    }

    public void animateWithTransform(int frame, int nextFrame, int cycle, int length) {
        animate(frame);
    }

    public void applyTweenedFrame(int frame, int nextFrame, int cycle, int length) {
        animate(frame);
    }

    public void applyInterleavedFrames(int[] order, int secondaryFrame, int frame) {
        animate(frame);
    }

    /** Draws the model into Graphics2's raster: a blank model draws nothing. */
    public void render(int rotationX, int rotationY, int rotationZ, int offsetX, int offsetY, int offsetZ) {
    }
}
