/*
 * Replaces SpriteBatch's default shader with one that reads a u_tone uniform holding (offset,
 * contrast). setTone flushes queued sprites before switching the pair, and setupMatrices sends the
 * pair again whenever libGDX sets up the batch's matrices, as at begin(), so the uniform is always
 * set while the shader is bound. Spine skeletons go through the same batch and get the same tone.
 */
package ru.dorveto.snowwallpapers.pro.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * SpriteBatch that shades what it draws with a tone pair: the colour becomes
 * colour * contrast + offset. The neutral pair is (0, 1).
 */
public final class DrawBatch extends SpriteBatch {

    /**
     * The alpha scaling matches libGDX's default batch shader, which corrects for the precision
     * lost when colour is packed into one float.
     */
    private static final String VERTEX_SHADER = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "  v_color.a = v_color.a * (255.0/254.0);\n"
            + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    /**
     * u_tone.x is the offset and u_tone.y the contrast. For example, with (0.2, 0.5) a red of 0.6
     * becomes 0.6 * 0.5 + 0.2 = 0.5. Alpha is left as it is.
     */
    private static final String FRAGMENT_SHADER = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform vec2 u_tone;\n"
            + "void main() {\n"
            + "  vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
            + "  gl_FragColor = vec4(color.rgb * u_tone.y + u_tone.x, color.a);\n"
            + "}\n";

    /**
     * One renderer is reused for every skeleton drawn through this batch.
     */
    private final SkeletonRenderer skeletonRenderer = new SkeletonRenderer();
    private float offset = 0.0f;
    private float contrast = 1.0f;

    public DrawBatch(int size) {
        // createShader is static because it must run before the superclass constructor, which
        // takes the finished shader.
        super(size, createShader());
    }

    private static ShaderProgram createShader() {
        ShaderProgram shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // Failing here at construction, with the GL log in the message, is better than drawing
        // with a broken program later.
        if (!shader.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        return shader;
    }

    /**
     * Sets the tone pair for what is drawn next; what was drawn before keeps the old pair.
     */
    public void setTone(float offset, float contrast) {
        // An unchanged pair returns before flush, so repeated calls do not split the batch into
        // extra draw calls.
        if (offset == this.offset && contrast == this.contrast) return;
        // Flushing first makes the sprites already queued render with the old pair.
        flush();
        this.offset = offset;
        this.contrast = contrast;
        // The uniform can only be set while the shader is bound, that is between begin and end.
        // Outside that, setupMatrices applies the stored pair at the next begin.
        if (isDrawing()) getShader().setUniformf("u_tone", offset, contrast);
    }

    public void drawSkeleton(Skeleton skeleton) {
        // The world transform is updated before drawing so bone positions reflect the skeleton's
        // current pose.
        skeleton.updateWorldTransform();
        skeletonRenderer.draw(this, skeleton);
    }

    @Override
    protected void setupMatrices() {
        super.setupMatrices();
        // This runs after the superclass sets u_projTrans on the bound shader, so every begin
        // carries the current tone.
        getShader().setUniformf("u_tone", offset, contrast);
    }
}
