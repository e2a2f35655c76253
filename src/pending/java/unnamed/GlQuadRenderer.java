/*
 * Prepares GL ES 2.0 state for drawing one textured quad that spans -1 to 1: a direct buffer of
 * interleaved vertex data, an identity MVP matrix, and fields for the program and attribute
 * handles. Static helpers compile shaders and turn any pending GL error into a logged
 * RuntimeException.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlQuadRenderer {
    public final FloatBuffer vertexBuffer;
    public int textureId = -12345;
    public int program;
    public int textureHandle;
    public int texCoordHandle;
    public int positionHandle;
    public int mvpMatrixHandle;
    public final float[] stMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];

    public GlQuadRenderer() {
        // 80 bytes hold 4 vertices of 5 floats at 4 bytes each, and native byte order lets GL read
        // the floats as they are stored.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(80);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.getClass();
        this.vertexBuffer = buffer;
        // Each group of five values is x, y, z and then two texture coordinates, with the corners
        // at (-1,-1), (1,-1), (-1,1) and (1,1) and matching texture coordinates from 0 to 1.
        float[] vertices = new float[]{-1.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F, 1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
        ((Buffer) this.vertexBuffer.put(vertices)).position(0);
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }

    /**
     * Returns quietly when no error is pending; otherwise it logs op and the error code if error
     * logging is enabled, then always throws.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error == 0) {
            return;
        }
        AppLog log = AppLog.instance;
        LazyValue lazyState = ShaderSupport.LAZY_STATE;
        log.tag("");
        Throwable trace = new Throwable();
        LogLevel level = LogLevel.ERROR;
        if (log.isEnabled(level)) {
            String message = op + ": glError " + error;
            AppLog.sink.write(level, message, null, trace);
        }
        throw new RuntimeException(op + ": glError " + error);
    }

    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, 35713, compiled, 0);
        // A failed compile is logged along with the shader's info log, and then the shader is
        // deleted and 0 returned instead of throwing, so callers must check for 0.
        if (compiled[0] == 0) {
            AppLog log = AppLog.instance;
            LazyValue lazyState = ShaderSupport.LAZY_STATE;
            log.tag("");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (log.isEnabled(level)) {
                String message = MiscUtils.formatInt(shaderType, "Could not compile shader ", ":");
                AppLog.sink.write(level, message, null, trace);
            }
            Throwable infoTrace = MiscUtils.traceFor(log, "");
            if (log.isEnabled(level)) {
                String message = TextJoin.concat(" ", GLES20.glGetShaderInfoLog(shader));
                AppLog.sink.write(level, message, null, infoTrace);
            }
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        return shader;
    }
}
