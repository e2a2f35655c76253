/*
 * GLSL sources for a textured-quad vertex shader in GLES 2 and GLES 3 forms, both built once at
 * class load. There is also a position-only vertex shader and a fragment shader that outputs black
 * with alpha uAlphaScale.
 */
package unnamed;

public abstract class ShaderSources {
    public static final String VERTEX_SHADER_GLES2 = ShaderSources.buildVertexShader(false);
    public static final String VERTEX_SHADER_GLES3 = ShaderSources.buildVertexShader(true);
    public static final String SIMPLE_VERTEX_SHADER = "uniform mat4 uTransMatrix;\nattribute vec4 aPosition;\nvoid main() {\n    gl_Position = uTransMatrix * aPosition;\n}";
    public static final String ALPHA_FRAGMENT_SHADER = "precision mediump float;\nuniform float uAlphaScale;\nvoid main() {\n    gl_FragColor = vec4(0.0, 0.0, 0.0, uAlphaScale);\n}";

    /**
     * Both forms multiply position by uTransMatrix and texture coordinates by uTexMatrix, and they
     * pass the raw position xy through as vPosition.
     */
    public static String buildVertexShader(boolean gles3) {
        String version = "";
        String inputQualifier = "attribute";
        String outputQualifier = "varying";
        boolean useGles3 = gles3;
        // GLES 3 requires the "#version 300 es" line and the in/out qualifiers. GLES 2 leaves the
        // version empty and uses attribute/varying.
        if (useGles3) {
            version = "#version 300 es";
            inputQualifier = "in";
            outputQualifier = "out";
        }
        String source = "\n            " + version + "\n            " + inputQualifier + " vec4 aPosition;\n            " + inputQualifier + " vec4 aTextureCoord;\n            uniform mat4 uTexMatrix;\n            uniform mat4 uTransMatrix;\n            " + outputQualifier + " vec2 vTextureCoord;\n            " + outputQualifier + " vec2 vPosition;\n            void main() {\n              gl_Position = uTransMatrix * aPosition;\n              vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n              vPosition = aPosition.xy;\n            }\n        ";
        // GLSL ES 3.00 allows only whitespace or comments before #version, so the template's
        // indentation is trimmed before use.
        return LineNormalizer.normalizeLines(TextIndent.trimIndent(source)).toString();
    }
}
