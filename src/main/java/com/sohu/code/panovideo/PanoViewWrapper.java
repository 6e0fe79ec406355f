/*
 * Renders a player's video on the inside of a textured sphere in a GLSurfaceView, with the camera
 * at the centre and touch drags turning it. The main thread writes the volatile yaw, pitch and
 * orientation fields from touch, orientation and reset calls and requests a render; the inner
 * renderer reads them on the GL thread each frame. On surface creation the renderer makes a
 * SurfaceTexture on an external OES texture, wraps it in a Surface and hands that to the player
 * from the main thread, and every new frame from the player requests another render. The surface
 * pair is guarded by the wrapper's monitor, because both threads touch it.
 */
package com.sohu.code.panovideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

import com.sohu.dxvr.DXPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 全景视频显示：播放器的画面贴在GLSurfaceView中一个球的内侧，视点在球心，拖动转动视角
 */
public class PanoViewWrapper {

    /** 横屏 */
    public static final int ORIENTATION_LANDSCAPE = 0;
    /** 竖屏 */
    public static final int ORIENTATION_PORTRAIT = 1;

    /** degrees the view turns for one pixel of drag */
    private static final float DEGREES_PER_PIXEL = 0.2f;
    /**
     * The camera sits at the origin, so the sphere wall is always 50 away, between the near plane
     * 0.1 and the far plane at twice this value.
     */
    private static final float SPHERE_RADIUS = 50f;
    /**
     * Latitude bands and longitude slices give (32 + 1) x (64 + 1) = 2145 vertices, well under
     * what a short index can address.
     */
    private static final int SPHERE_ROWS = 32;
    private static final int SPHERE_COLUMNS = 64;

    /**
     * Texture coordinates pass through the SurfaceTexture transform matrix before sampling, so the
     * frame's own orientation and cropping are applied.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    /**
     * The external OES sampler is needed because SurfaceTexture frames live in an external
     * texture, not a GL_TEXTURE_2D one.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";

    private final GLSurfaceView glSurfaceView;
    /**
     * Lets the GL thread hand setSurface over to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Not final: releaseResources clears it, and the Runnable posted from onSurfaceCreated checks
     * it for null before use.
     */
    private DXPlayer mediaPlayer;

    /**
     * Degrees; yaw accumulates without bound, pitch is held within -90 to 90 by handleTouchEvent;
     * volatile because the main thread writes them and onDrawFrame reads them on the GL thread.
     */
    private volatile float yaw;
    private volatile float pitch;
    private volatile int orientation;
    /**
     * Position of the previous touch event, so each move adds only the delta since the last one.
     */
    private float lastX;
    private float lastY;

    /**
     * Both are replaced in onSurfaceCreated and cleared by releaseSurface, always under the
     * wrapper's monitor.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * @param orientation ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
     * @param mode        显示模式；0，也是唯一用到的，把整个画面贴满球面
     */
    public PanoViewWrapper(Context context, GLSurfaceView glSurfaceView, DXPlayer mediaPlayer, int orientation, int mode) {
        this.glSurfaceView = glSurfaceView;
        this.mediaPlayer = mediaPlayer;
        this.orientation = orientation;
        // Must come before setRenderer, since GLSurfaceView takes the client version only before a
        // renderer is set, and the shaders need ES 2.0.
        glSurfaceView.setEGLContextClientVersion(2);
        // setRenderer starts the GL thread; the sphere geometry is built here on the caller's
        // thread, in SphereRenderer's constructor.
        glSurfaceView.setRenderer(new SphereRenderer());
        // A frame is drawn when the player delivers one, or when the view is turned.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Drags turn the view: sideways around the vertical axis, up and down at most to the poles.
     * Returns false, so the view still takes a tap as a click.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Only DOWN and MOVE change state; UP and CANCEL leave the angles where the drag ended.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left (x falls) raises yaw; e.g. a 50-pixel drag turns 50 * 0.2 = 10
                // degrees.
                yaw += (lastX - event.getX()) * DEGREES_PER_PIXEL;
                // At pitch 85, an upward drag of 50 pixels gives 85 + 10 = 95, which the clamp
                // stores as 90.
                pitch = Math.max(-90f, Math.min(90f, pitch + (lastY - event.getY()) * DEGREES_PER_PIXEL));
                lastX = event.getX();
                lastY = event.getY();
                // Needed because the view renders only on request.
                glSurfaceView.requestRender();
                break;
        }
        return false;
    }

    public void setOrientation(int orientation) {
        // onDrawFrame reads this to pick the field of view; the render request shows the change at
        // once.
        this.orientation = orientation;
        glSurfaceView.requestRender();
    }

    /**
     * 视角回到正前方
     */
    public void reset() {
        // Yaw returns to 0 whatever it has accumulated, e.g. 400 after long dragging.
        yaw = 0f;
        pitch = 0f;
        glSurfaceView.requestRender();
    }

    public void onPause() {
        // Pausing the GLSurfaceView loses its GL context, so on resume onSurfaceCreated runs again
        // and makes a new frame surface.
        glSurfaceView.onPause();
    }

    public void onResume() {
        glSurfaceView.onResume();
    }

    /**
     * Releases the player it shows and the frame surface; getMediaPlayer is null afterwards.
     */
    public void releaseResources() {
        if (mediaPlayer != null) {
            // The player is detached from the surface before either is released, so it no longer
            // targets a Surface about to be freed.
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            // Clearing it makes a second call skip the player and stops a pending setSurface
            // Runnable from using it.
            mediaPlayer = null;
        }
        // releaseSurface releases each part only when non-null and then clears it, so repeated
        // calls do nothing more.
        releaseSurface();
    }

    public DXPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Synchronized on the wrapper, the same monitor onSurfaceCreated and onDrawFrame hold, so
     * onDrawFrame sees either a live pair or null.
     */
    private synchronized void releaseSurface() {
        if (surface != null) {
            // The Surface wraps the SurfaceTexture, so it goes first.
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Runs on the GL thread: a sphere seen from its centre, textured with the player's frames.
     */
    private class SphereRenderer implements GLSurfaceView.Renderer {

        /**
         * Allocated once and reused every frame; texMatrix is overwritten from the SurfaceTexture
         * whenever one exists.
         */
        private final float[] projectionMatrix = new float[16];
        private final float[] viewMatrix = new float[16];
        private final float[] mvpMatrix = new float[16];
        private final float[] texMatrix = new float[16];

        private FloatBuffer vertexBuffer;
        private FloatBuffer texCoordBuffer;
        private ShortBuffer indexBuffer;
        /**
         * Number of indices, 32 * 64 * 6 = 12288, passed to glDrawElements.
         */
        private int indexCount;

        private int program;
        /**
         * Both belong to the current GL context and are created again in every onSurfaceCreated.
         */
        private int textureId;
        /**
         * Width over height; 1 until onSurfaceChanged sets it.
         */
        private float aspect = 1f;

        SphereRenderer() {
            // Geometry needs no GL context, so it is built once and survives context loss; only
            // the program and texture are redone in onSurfaceCreated.
            buildSphere();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            // External OES textures take no mipmaps, so only linear filtering and clamp-to-edge
            // wrapping are set.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Identity until the first frame's matrix replaces it in onDrawFrame.
            Matrix.setIdentityM(texMatrix, 0);

            // A new GL context (first start, or after a pause) needs a new frame surface.
            releaseSurface();
            final Surface newSurface;
            // Creating and publishing under the monitor keeps onDrawFrame and releaseSurface from
            // seeing a half-built pair.
            synchronized (PanoViewWrapper.this) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture st) {
                        // Frames arrive on another thread; requestRender only asks the GL thread
                        // to draw, where updateTexImage takes the frame.
                        glSurfaceView.requestRender();
                    }
                });
                surface = new Surface(surfaceTexture);
                // A local copy lets the Runnable tell later whether this surface is still the
                // current one.
                newSurface = surface;
            }
            // The player is driven from the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If the surface was replaced or released before this ran, surface no longer
                    // equals newSurface and the old one is not given to the player; a released
                    // player (null) is skipped too.
                    if (mediaPlayer != null && newSurface == surface) {
                        mediaPlayer.setSurface(newSurface);
                    }
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            // A zero height would divide by zero, so aspect falls back to 1; e.g. 1920 x 1080
            // gives 1.78.
            aspect = height == 0 ? 1f : (float) width / height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (PanoViewWrapper.this) {
                // Null before the first onSurfaceCreated or after releaseSurface; the texture is
                // then drawn without a new frame.
                if (surfaceTexture != null) {
                    // updateTexImage must run on the thread whose GL context owns the texture,
                    // which is why it is called here and not in the frame listener.
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(texMatrix);
                }
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // The portrait view is square and shows a wider field than the landscape one.
            float fovy = orientation == ORIENTATION_PORTRAIT ? 90f : 60f;
            // The far plane at twice the radius lies beyond the sphere wall at distance 50, so no
            // part of the sphere is clipped.
            Matrix.perspectiveM(projectionMatrix, 0, fovy, aspect, 0.1f, SPHERE_RADIUS * 2);
            Matrix.setIdentityM(viewMatrix, 0);
            // Yaw is applied to vertices first and pitch second, so the camera turns about the
            // vertical axis and then tilts about its own horizontal axis; the other order would
            // tilt the horizon at non-zero pitch.
            Matrix.rotateM(viewMatrix, 0, -pitch, 1f, 0f, 0f);
            Matrix.rotateM(viewMatrix, 0, yaw, 0f, 1f, 0f);
            // No model matrix: the sphere stays at the origin and only the camera rotates, so MVP
            // is projection times view.
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

            GLES20.glUseProgram(program);
            // Looked up by name every frame, so they always match the program of the current
            // context.
            int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            // The sampler reads texture unit 0, where the external texture was just bound.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);

            GLES20.glEnableVertexAttribArray(positionHandle);
            // 3 floats per position and 4 per texture coordinate, matching what buildSphere wrote;
            // stride 0 means tightly packed.
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 4, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            // Both arrays are disabled again after the draw.
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(texCoordHandle);
        }

        /**
         * Rows of latitude from the top pole down, columns of longitude; the frame's left edge is
         * straight behind, its middle straight ahead (-z).
         */
        private void buildSphere() {
            // Each ring has COLUMNS + 1 vertices; the last repeats the first position with s = 1,
            // so the texture seam closes without wrapping back to s = 0.
            float[] vertices = new float[(SPHERE_ROWS + 1) * (SPHERE_COLUMNS + 1) * 3];
            float[] texCoords = new float[(SPHERE_ROWS + 1) * (SPHERE_COLUMNS + 1) * 4];
            int v = 0;
            int t = 0;
            for (int row = 0; row <= SPHERE_ROWS; row++) {
                // theta runs from 0 at the top pole (y = radius) to PI at the bottom pole (y =
                // -radius).
                double theta = Math.PI * row / SPHERE_ROWS;
                for (int col = 0; col <= SPHERE_COLUMNS; col++) {
                    double phi = 2 * Math.PI * col / SPHERE_COLUMNS;
                    // Worked: phi = 0 (s = 0) gives z = +radius sin(theta); phi = PI/2 (s = 0.25)
                    // gives x = -radius sin(theta), to the left; phi = PI (s = 0.5) gives negative
                    // z.
                    vertices[v++] = (float) (-SPHERE_RADIUS * Math.sin(theta) * Math.sin(phi));
                    vertices[v++] = (float) (SPHERE_RADIUS * Math.cos(theta));
                    vertices[v++] = (float) (SPHERE_RADIUS * Math.sin(theta) * Math.cos(phi));
                    // (s, t, 0, 1): the texture matrix of SurfaceTexture works on vec4
                    texCoords[t++] = (float) col / SPHERE_COLUMNS;
                    // t is flipped so row 0, the top pole, samples t = 1, the top of the frame in
                    // GL texture space.
                    texCoords[t++] = 1f - (float) row / SPHERE_ROWS;
                    texCoords[t++] = 0f;
                    texCoords[t++] = 1f;
                }
            }
            short[] indices = new short[SPHERE_ROWS * SPHERE_COLUMNS * 6];
            int i = 0;
            for (int row = 0; row < SPHERE_ROWS; row++) {
                for (int col = 0; col < SPHERE_COLUMNS; col++) {
                    // Vertex index of the quad's top-left corner; e.g. row 1, col 2 gives 1 * 65 +
                    // 2 = 67, and bottomLeft is 67 + 65 = 132.
                    short topLeft = (short) (row * (SPHERE_COLUMNS + 1) + col);
                    short bottomLeft = (short) (topLeft + SPHERE_COLUMNS + 1);
                    // Two triangles per quad, (topLeft, bottomLeft, topRight) and (topRight,
                    // bottomLeft, bottomRight), both wound the same way; face culling is not
                    // enabled here, so winding hides nothing.
                    indices[i++] = topLeft;
                    indices[i++] = bottomLeft;
                    indices[i++] = (short) (topLeft + 1);
                    indices[i++] = (short) (topLeft + 1);
                    indices[i++] = bottomLeft;
                    indices[i++] = (short) (bottomLeft + 1);
                }
            }
            indexCount = indices.length;
            vertexBuffer = floatBuffer(vertices);
            texCoordBuffer = floatBuffer(texCoords);
            // Client-side arrays for glVertexAttribPointer and glDrawElements must be direct
            // buffers in native byte order.
            indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            // Position goes back to 0 so GL reads from the first index.
            indexBuffer.put(indices).position(0);
        }

        private FloatBuffer floatBuffer(float[] values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }

        /**
         * Compiles both sources and links them; each call creates two new shader objects.
         */
        private int createProgram(String vertexSource, String fragmentSource) {
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
            GLES20.glLinkProgram(program);
            return program;
        }

        private int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}
