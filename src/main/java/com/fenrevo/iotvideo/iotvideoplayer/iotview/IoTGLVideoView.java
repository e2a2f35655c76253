package com.fenrevo.iotvideo.iotvideoplayer.iotview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoGestureRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.AudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.render.FrameRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Video view on a GLSurfaceView: each frame is uploaded as a texture and drawn as a quad, zoomed
 * and panned as the render says.
 */
public class IoTGLVideoView extends GLSurfaceView implements IIoTVideoView, GLSurfaceView.Renderer {
    private static final String VERTEX = "attribute vec2 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=vec4(aPos,0.0,1.0);vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    private final FrameRender mVideoRender = new FrameRender(this::requestRender);
    private final AudioRender mAudioRender = new AudioRender();
    private int mProgram;
    private int mTexture;
    private int mWidth;
    private int mHeight;

    public IoTGLVideoView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(mProgram);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTexture = tex[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap frame = mVideoRender.getFrame();
        if (frame == null || mWidth == 0 || mHeight == 0) {
            return;
        }
        // the frame's corners in view pixels, then in GL clip space
        Matrix m = mVideoRender.getDrawMatrix(mWidth, mHeight);
        float[] pts = {0, 0, frame.getWidth(), 0, 0, frame.getHeight(), frame.getWidth(), frame.getHeight()};
        m.mapPoints(pts);
        float[] quad = new float[16];
        float[] tex = {0, 0, 1, 0, 0, 1, 1, 1};
        for (int i = 0; i < 4; i++) {
            quad[i * 4] = pts[i * 2] / mWidth * 2f - 1f;
            quad[i * 4 + 1] = 1f - pts[i * 2 + 1] / mHeight * 2f;
            quad[i * 4 + 2] = tex[i * 2];
            quad[i * 4 + 3] = tex[i * 2 + 1];
        }
        FloatBuffer buffer = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(quad).position(0);
        GLES20.glUseProgram(mProgram);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
        int aPos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int aTex = GLES20.glGetAttribLocation(mProgram, "aTex");
        GLES20.glEnableVertexAttribArray(aPos);
        GLES20.glEnableVertexAttribArray(aTex);
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, buffer);
        buffer.position(2);
        GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 16, buffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public IVideoGestureRender getVideoRender() {
        return mVideoRender;
    }

    @Override
    public IAudioRender getAudioRender() {
        return mAudioRender;
    }

    @Override
    public void onPause() {
        mVideoRender.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mVideoRender.onResume();
        super.onResume();
    }
}
