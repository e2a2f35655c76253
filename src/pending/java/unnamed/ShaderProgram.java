/*
 * Compiles and links an OpenGL ES 2.0 program from vertex and fragment source, then looks up its
 * attribute and uniform locations, the four border uniforms only when withBorder is set.
 * prepareDraw binds the program and feeds the position attribute from GlUtils.VERTEX_BUFFER. It
 * then resets the uniforms to fixed values: an identity transform, alpha 1 and, with a border,
 * zero corner ratio and width, aspect 1 and opaque white. Construction and drawing both need a
 * current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;

public abstract class ShaderProgram {

    public final int programId;
    public final boolean withBorder;

    /**
     * -1 is GL's not-found value; the border locations keep it when withBorder is false.
     */
    public int transMatrixLocation = -1;
    public int alphaScaleLocation = -1;
    public int cornerRadiusRatioLocation = -1;
    public int aspectRatioLocation = -1;
    public int borderWidthLocation = -1;
    public int borderColorLocation = -1;

    public int positionLocation = -1;

    public ShaderProgram(String vertexShader, String fragmentShader, boolean withBorder) {
        this.withBorder = withBorder;

        // -1 marks objects not yet created, so cleanup deletes only what was made before the
        // failure.
        int vertexShaderId = -1;
        int fragmentShaderId = -1;
        int program = -1;
        try {
            vertexShaderId = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            fragmentShaderId = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

            program = GLES20.glCreateProgram();
            GlUtils.checkError("glCreateProgram");

            GLES20.glAttachShader(program, vertexShaderId);
            GlUtils.checkError("glAttachShader");

            GLES20.glAttachShader(program, fragmentShaderId);
            GlUtils.checkError("glAttachShader");

            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // A failed link is raised as IllegalStateException with the info log, so the catch
            // below deletes the shaders and the program.
            if (linkStatus[0] != GLES20.GL_TRUE) {
                throw new IllegalStateException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
            }

            programId = program;
        } catch (IllegalStateException | IllegalArgumentException e) {
            if (vertexShaderId != -1) GLES20.glDeleteShader(vertexShaderId);
            if (fragmentShaderId != -1) GLES20.glDeleteShader(fragmentShaderId);
            if (program != -1) GLES20.glDeleteProgram(program);
            throw e;
        }
        // Runs after programId is assigned, because every lookup reads it.
        fetchLocations();
    }

    /**
     * Fetch shader locations of uniform variables
     */
    public final void fetchLocations() {
        // Obtain uniform variable locations
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        GlUtils.checkLocation(positionLocation, "aPosition");

        transMatrixLocation = GLES20.glGetUniformLocation(programId, "uTransMatrix");
        GlUtils.checkLocation(transMatrixLocation, "uTransMatrix");

        alphaScaleLocation = GLES20.glGetUniformLocation(programId, "uAlphaScale");
        GlUtils.checkLocation(alphaScaleLocation, "uAlphaScale");

        // Border uniforms are looked up only when withBorder is set; otherwise their locations
        // stay -1.
        if (withBorder) {
            cornerRadiusRatioLocation = GLES20.glGetUniformLocation(programId, "uCornerRadiusRatio");
            GlUtils.checkLocation(cornerRadiusRatioLocation, "uCornerRadiusRatio");

            aspectRatioLocation = GLES20.glGetUniformLocation(programId, "uAspectRatio");
            GlUtils.checkLocation(aspectRatioLocation, "uAspectRatio");

            borderWidthLocation = GLES20.glGetUniformLocation(programId, "uBorderWidth");
            GlUtils.checkLocation(borderWidthLocation, "uBorderWidth");

            borderColorLocation = GLES20.glGetUniformLocation(programId, "uBorderColor");
            GlUtils.checkLocation(borderColorLocation, "uBorderColor");
        }
    }

    /**
     * Set program before drawing
     */
    public void prepareDraw() {
        GLES20.glUseProgram(programId);
        GlUtils.checkError("glUseProgram");

        // Enable a handle to the vertex positions
        GLES20.glEnableVertexAttribArray(positionLocation);
        GlUtils.checkError("glEnableVertexAttribArray");

        // Prepare the vertex coordinate data
        GLES20.glVertexAttribPointer(positionLocation, 2,
                GLES20.GL_FLOAT, false,
                0, GlUtils.VERTEX_BUFFER);
        GlUtils.checkError("glVertexAttribPointer");

        // Identity matrix
        float[] matrix = new float[16];
        // With the identity matrix, vertices are drawn untransformed.
        Matrix.setIdentityM(matrix, 0);

        // Apply transformation matrix
        GLES20.glUniformMatrix4fv(transMatrixLocation, 1, false, matrix, 0);
        GlUtils.checkError("glUniformMatrix4fv");

        // Apply alpha scale
        GLES20.glUniform1f(alphaScaleLocation, 1f);
        GlUtils.checkError("glUniform1f");

        // Each call overwrites these uniforms with fixed defaults, so any values set before
        // prepareDraw are lost.
        if (withBorder) {
            float cornerRatio = 0f;
            float aspectRatio = 1f;
            float borderWidth = 0f;
            // RGBA components all 1, meaning opaque white.
            float[] borderColor = new float[]{1f, 1f, 1f, 1f};

            // Apply a corner radius ratio (float)
            if (withBorder) {
                GLES20.glUniform1f(cornerRadiusRatioLocation, cornerRatio);
                GlUtils.checkError("glUniform1f");
            }
            // Apply aspect ratio (float)
            if (withBorder) {
                GLES20.glUniform1f(aspectRatioLocation, aspectRatio);
                GlUtils.checkError("glUniform1f");
            }
            // Apply a border width (float)
            if (withBorder) {
                GLES20.glUniform1f(borderWidthLocation, borderWidth);
                GlUtils.checkError("glUniform1f");
            }
            // Apply a border color (vector 4)
            if (withBorder) {
                GLES20.glUniform4fv(borderColorLocation, 1, borderColor, 0);
                GlUtils.checkError("glUniform4fv");
            }
        }
    }
}
