/*
 * Recolors a texture with a 4x4 color matrix plus an offset vector. The color is un-premultiplied
 * first, transformed and clamped, then premultiplied again. Each uniform setter looks up its
 * location on first use and caches it. onHandlesInvalid clears the cached locations, so the next
 * set looks them up again.
 */
package ly.img.android.pesdk.backend.programs;

import android.opengl.GLES20;

import androidx.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.opengl.textures.GlTexture;

public abstract class GlProgramBase_FrameOpacity extends GlProgram {

    /**
     * -1 marks a location that has not been looked up yet.
     */
    private int u_colorMatrix_handle = -1;

    public void setUniformColorMatrix(@Size(16) float[] u_colorMatrix) {
        if (u_colorMatrix_handle == -1) {
            u_colorMatrix_handle = getUniform("u_colorMatrix");
        }
        // Transpose is false, so the 16 floats are read column by column. The shader computes
        // color * u_colorMatrix, which makes output channel i the dot product of the input color
        // with column i. With the identity matrix and offset (0.1, 0, 0, 0), a straight red of
        // 0.95 becomes 1.05 and is clamped to 1.0.
        GLES20.glUniformMatrix4fv(u_colorMatrix_handle, 1, false, u_colorMatrix, 0);
    }

    private int u_colorOffset_handle = -1;

    /**
     * X, Y, Z and W add to red, green, blue and alpha after the matrix step and before the clamp.
     */
    public void setUniformColorOffset(float u_colorOffsetX, float u_colorOffsetY, float u_colorOffsetZ, float u_colorOffsetW) {
        if (u_colorOffset_handle == -1) {
            u_colorOffset_handle = getUniform("u_colorOffset");
        }
        GLES20.glUniform4f(u_colorOffset_handle, u_colorOffsetX, u_colorOffsetY, u_colorOffsetZ, u_colorOffsetW);
    }

    public void setUniformColorOffset(@Size(4) float[] u_colorOffset) {
        if (u_colorOffset_handle == -1) {
            u_colorOffset_handle = getUniform("u_colorOffset");
        }
        // Reads four floats starting at index 0 of the array.
        GLES20.glUniform4fv(u_colorOffset_handle, 1, u_colorOffset, 0);
    }

    private int u_image_handle = -1;

    public void setUniformImage(GlTexture u_image) {
        if (u_image_handle == -1) {
            u_image_handle = getUniform("u_image");
        }
        // The texture is bound through texture unit 0 for the u_image sampler.
        u_image.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
    }

    /**
     * Resetting to -1 makes each setter look its location up again instead of using a stale
     * handle.
     */
    @Override
    public void onHandlesInvalid() {
        u_colorMatrix_handle = -1;
        u_colorOffset_handle = -1;
        u_image_handle = -1;
    }

    public GlProgramBase_FrameOpacity() {
        super(
                new GlVertexShader("" + // Vert Shader
                        "attribute vec4 a_position;\n" +
                        "attribute vec4 a_texCoord;\n" +
                        "attribute vec4 a_backgroundTexCoord;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "varying vec2 v_backgroundTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = a_position;\n" +
                        "    v_texCoord = a_texCoord.xy;\n" +
                        "    v_backgroundTexCoord = a_backgroundTexCoord.xy;\n" +
                        "}"),
                new GlFragmentShader("" + // Frag Shader
                        "precision mediump float;\n" +
                        "\n" +
                        "uniform mediump #INPUT_TYPE u_image;\n" +
                        "uniform mat4 u_colorMatrix;\n" +
                        "uniform vec4 u_colorOffset;\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    vec4 color = texture2D(u_image, v_texCoord);\n" +
                        "\n" +
                        "    color.rgb /= color.a; // Undo premultiply alpha\n" +
                        "\n" +
                        "    // Apply Color Matrix\n" +
                        "    color = clamp(color * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
                        "\n" +
                        "    color.rgb *= color.a; // Do premultiply alpha\n" +
                        "\n" +
                        "    gl_FragColor = color;\n" +
                        "}")
        );
    }
}
