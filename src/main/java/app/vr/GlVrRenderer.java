/*
 * Renders 360-degree video from an external OES texture onto a full-screen quad, once per eye, for
 * a GLSurfaceView. onSurfaceCreated builds the shader program, uniforms, vertex and index buffers
 * and the ExternalTexture, then hands the texture's SurfaceTexture to the TextureListener.
 * onSurfaceChanged records the view size. onDrawFrame runs the update callbacks and builds a ray
 * matrix from the player's viewing direction and the inverse projection. It then latches any new
 * video frame and calls drawEye for eye 0 and, in stereo, eye 1. The player, source config and
 * listener are plain fields read on the GL thread at draw time.
 */
package app.vr;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.vr.VrContentType;
import com.bitmovin.player.api.vr.VrRenderer;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import gl.ExternalTexture;
import gl.Shader;
import gl.ShaderProgram;
import gl.Uniform;

class GlVrRenderer implements GLSurfaceView.Renderer, VrRenderer {

  /**
   * Fallback when there is no player or it reports no direction; with all angles zero the rotation
   * matrices stay identity.
   */
  private static final ViewingDirection DEFAULT_DIRECTION = new ViewingDirection(0, 0, 0);

  /**
   * Four quad corners in clip space as x,y pairs, counter-clockwise from bottom-left; the vertex
   * shader sets z and w to 1.
   */
  private static float[] QUAD_VERTICES = new float[] { -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f,
      -1.0f, 1.0f, };

  /**
   * Two triangles, (0,1,2) and (0,2,3), covering the quad; they are drawn as GL_UNSIGNED_SHORT, so
   * each index must fit in a short.
   */
  private static short[] QUAD_INDICES = new short[] { 0, 1, 2, 0, 2, 3, };

  /**
   * Direct, native-order copy of QUAD_VERTICES, uploaded into the vertex buffer object in
   * onSurfaceCreated.
   */
  private FloatBuffer vertexData;

  private ShortBuffer indexData;

  private TextureListener surfaceListener;

  /**
   * Attribute location of aVertexPosition, valid only after onSurfaceCreated has linked the
   * program.
   */
  private int positionAttrib;
  private Uniform eyeUniform;
  private Uniform projInverseUniform;
  private Uniform samplerUniform;
  private Uniform contentTypeUniform;

  private Uniform distortionCoefficientsUniform;
  private Uniform maxFovSquaredUniform;
  private Uniform fovOffsetUniform;
  private Uniform fovScaleUniform;

  /**
   * Twelve coefficients matching the shader's uDistortionCoefficients[12]; while all are zero,
   * DistortionFactor returns 1 and vertices are left undistorted.
   */
  private float[] distortionCoefficients =
      new float[] { 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F };
  /**
   * Upper clamp on the squared tan-angle radius before the distortion polynomial is evaluated.
   */
  private float distortionMaxFovSquared = 1.0F;
  /**
   * One x,y offset pair per eye, picked by the eye number in drawEye; fovScales is shared by both
   * eyes.
   */
  private float[][] fovOffsets = new float[][]{ new float[] { 1, 1 },  new float[] { 1, 1 } };
  private float[] fovScales = new float[] { 1, 1 };


  private ShaderProgram program;
  private ExternalTexture texture;
  private SourceConfig sourceConfig;
  private int indexBuffer;
  private int vertexBuffer;

  private int viewWidth;
  private int viewHeight;

  /**
   * lastTimeMillis stays 0 until the first frame, so that frame reports zero elapsed time.
   */
  private long lastTimeMillis;
  private long currentTimeMillis;
  private long deltaMillis;
  /**
   * Copy-on-write set, so callbacks can be added or removed from other threads while onDrawFrame
   * iterates; adding the same callback twice keeps one entry.
   */
  private Set<UpdateCallback> updateCallbacks;

  private Player player;

  public GlVrRenderer(Player player) {
    this.player = player;
    updateCallbacks = new CopyOnWriteArraySet<>();

    // The buffer is rewound to position 0 after the put, so glBufferData reads the vertices from
    // the start.
    vertexData = ByteBuffer
        .allocateDirect(QUAD_VERTICES.length * Float.BYTES)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    ((Buffer) vertexData.put(QUAD_VERTICES)).position(0);

    indexData = ByteBuffer
        .allocateDirect(QUAD_INDICES.length * Integer.BYTES)
        .order(ByteOrder.nativeOrder())
        .asShortBuffer();
    ((Buffer) indexData.put(QUAD_INDICES)).position(0);
  }

  /**
   * Called every frame, so a direction change on the player shows up in the next drawn frame.
   */
  private ViewingDirection resolveViewingDirection() {
    if (player != null && player.getVr().getViewingDirection() != null) {
      return player.getVr().getViewingDirection();
    } else {
      return DEFAULT_DIRECTION;
    }
  }

  /**
   * Draws the quad into one eye's viewport using the shared program, texture and buffers;
   * onSurfaceCreated and onSurfaceChanged must have run first. eye must be 0 or 1, since it also
   * indexes fovOffsets.
   */
  private void drawEye(int eye, float[] perspective) {
    // Use our shader program.
    GLES20.glUseProgram(program.getProgramId());

    // Enable texture unit 0.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    // Unbind any external texture first.
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

    // Now bind the texture we would like to use.
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture.getTextureId());

    ((Buffer) vertexData).position(0);

    // Set vertex positions.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
    // Two floats per vertex, tightly packed, read from offset 0 of the bound vertex buffer object
    // rather than from client memory.
    GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, 0);
    GLES20.glEnableVertexAttribArray(positionAttrib);

    // Update uniforms.
    eyeUniform.setValue(eye);
    // Points the sampler at texture unit 0, where the external texture was bound above.
    samplerUniform.setValue(0.0F);

    // A missing source config, or a missing content type, falls back to Single.
    VrContentType vrContentType =
        sourceConfig != null ? sourceConfig.getVrConfig().getVrContentType() : null;
    // The codes 0, 1 and 2 must match the uContentType branches in the fragment shader: 1 selects
    // side-by-side, 2 top-and-bottom, and anything else mono.
    switch (vrContentType == null ? VrContentType.Single : vrContentType) {
      case Single:
        contentTypeUniform.setValue(0.0F);
        break;
      case Sbs:
        contentTypeUniform.setValue(1.0F);
        break;
      case Tab:
        contentTypeUniform.setValue(2.0F);
        break;
    }


    // Both eyes get the same ray matrix; they differ only by uEye, fovOffsets and the viewport.
    projInverseUniform.setValues(perspective);

    distortionCoefficientsUniform.setValues(distortionCoefficients);
    maxFovSquaredUniform.setValue(distortionMaxFovSquared);
    fovOffsetUniform.setValues(fovOffsets[eye]);
    fovScaleUniform.setValues(fovScales);

    // In stereo each eye gets half the width, and eye 1 starts at the middle: with viewWidth 1920,
    // eye 0 covers x 0..959 and eye 1 covers x 960..1919. In mono only eye 0 is drawn, at x 0 and
    // full width.
    int width = viewWidth / (player != null && player.getVr().isStereo() ? 2 : 1);
    int height = viewHeight;
    GLES20.glViewport(eye * viewWidth / 2, 0, width, height);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
    // Six indices (two triangles) are read from offset 0 of the bound index buffer.
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, QUAD_INDICES.length, GLES20.GL_UNSIGNED_SHORT, 0);
  }

  @Override
  public void addUpdateCallback(UpdateCallback callback) {
    this.updateCallbacks.add(callback);
  }

  /**
   * The new player takes effect on the next frame, for both viewing direction and stereo mode;
   * with null, one eye is drawn facing DEFAULT_DIRECTION.
   */
  public void setPlayer(Player player) {
    this.player = player;
  }

  /**
   * Must be set before onSurfaceCreated runs, since the texture is announced only there.
   */
  public void setSurfaceListener(TextureListener surfaceListener) {
    this.surfaceListener = surfaceListener;
  }

  @Override
  public void onDrawFrame(GL10 gl) {

    // Callbacks get the elapsed time in seconds: frames at 1000 ms and 1016 ms give 0.016, and the
    // first frame gives 0.
    currentTimeMillis = System.currentTimeMillis();
    if (lastTimeMillis == 0) {
      lastTimeMillis = currentTimeMillis;
    }
    deltaMillis = currentTimeMillis - lastTimeMillis;
    lastTimeMillis = currentTimeMillis;

    for (UpdateCallback updateCallback : updateCallbacks) {
      updateCallback.update((double) deltaMillis / 1000.0);
    }

    // 90-degree vertical field of view at the full view's aspect ratio; viewHeight must be
    // nonzero, which holds once onSurfaceChanged has run.
    float[] projection = new float[16];
    Matrix.setIdentityM(projection, 0);
    float ratio = viewWidth / 1.0f / viewHeight;
    Matrix.perspectiveM(projection, 0, 90, ratio, 0.1f, 10);

    float[] pitch = new float[16];
    Matrix.setIdentityM(pitch, 0);

    float[] yaw = new float[16];
    Matrix.setIdentityM(yaw, 0);

    float[] roll = new float[16];
    Matrix.setIdentityM(roll, 0);

    // Angles are in degrees, as Matrix.rotateM expects: yaw turns about Y, pitch about X and roll
    // about Z.
    ViewingDirection viewingDirection = resolveViewingDirection();
    Matrix.rotateM(yaw, 0, (float) viewingDirection.getYaw(), 0, 1, 0);
    Matrix.rotateM(pitch, 0, (float) viewingDirection.getPitch(), 1, 0, 0);
    Matrix.rotateM(roll, 0, (float) viewingDirection.getRoll(), 0, 0, 1);

    float[] dir = new float[16];
    Matrix.setIdentityM(dir, 0);

    float[] r = new float[16];
    Matrix.setIdentityM(r, 0);

    // The combined rotation is yaw * pitch * roll; reordering it changes how the three angles
    // combine.
    Matrix.multiplyMM(r, 0, yaw, 0, pitch, 0);
    Matrix.multiplyMM(dir, 0, r, 0, roll, 0);

    // Applied to a clip-space corner, the inverse projection yields a view-space ray, and dir then
    // turns that ray toward the viewing direction.
    float[] projInverse = new float[16];
    Matrix.invertM(projInverse, 0, projection, 0);

    float[] perspective = new float[16];

    Matrix.multiplyMM(perspective, 0, dir, 0, projInverse, 0);

    // Clear the backbuffer.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    // The newest video frame is latched only when one is flagged; otherwise the previous frame is
    // drawn again.
    if (texture.isFrameAvailable()) {
      texture.updateTexImage();
    }

    drawEye(0, perspective);

    if (player != null && player.getVr().isStereo()) {
      drawEye(1, perspective);
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // The stored size feeds the per-eye viewport and the aspect ratio in onDrawFrame.
    viewWidth = width;
    viewHeight = height;
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // The opaque green clear color shows wherever the quad leaves a gap; depth testing is off
    // because each eye draws only one flat quad.
    GLES20.glClearColor(0, 1, 0, 1);
    GLES20.glClearDepthf(1.0f);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);

    // Each corner goes through Distort and is then multiplied by uProjInverse to give a ray in
    // vDirection, which is interpolated per fragment. DistortionFactor evaluates 1 + c0·r² + c1·r⁴
    // + … + c11·r²⁴ by Horner's rule, with r² clamped to uDistortionMaxFovSquared. Distort maps a
    // point into tan-angle space using the fov scale and offset, multiplies it by that factor and
    // maps it back.
    Shader vshader = new Shader(GLES20.GL_VERTEX_SHADER,
        "precision mediump float;"

            + "\n\nattribute vec2 aVertexPosition;"

            + "\nuniform mat4 uProjInverse;"

            + "\nvarying vec3 vDirection;"

            + "\n\nuniform float uDistortionCoefficients[12];"
            + "\nuniform float uDistortionMaxFovSquared;"
            + "\nuniform vec2 uDistortionFovOffset;"
            + "\nuniform vec2 uDistortionFovScale;"

            + "\n\nfloat DistortionFactor(float rSquared) {"
            + "\n    float ret = 0.0;"
            + "\n    rSquared = min(uDistortionMaxFovSquared, rSquared);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[11]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[10]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[9]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[8]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[7]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[6]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[5]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[4]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[3]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[2]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[1]);"
            + "\n    ret = rSquared * (ret + uDistortionCoefficients[0]);"
            + "\n    return ret + 1.0;"
            + "\n}"

            + "\n\nvec4 Distort(vec4 point) {"
            // pointNdc is in range [-1, 1]
            + "\n    vec3 pointNdc = point.xyz / point.w;"
            // pointUnitSquare is in range [0, 1]
            + "\n    vec2 pointUnitSquare = (pointNdc.xy + vec2(1.0)) / 2.0;"
            + "\n    vec2 pointTanAngle = pointUnitSquare * uDistortionFovScale - uDistortionFovOffset;"
            + "\n    float radiusSquared = dot(pointTanAngle, pointTanAngle);"
            + "\n    float distortionFactor = DistortionFactor(radiusSquared);"
            + "\n    vec2 distortedPointTanAngle = pointTanAngle * distortionFactor;"
            + "\n    vec2 distortedPointUnitSquare = (distortedPointTanAngle + uDistortionFovOffset)"
            + "\n        / uDistortionFovScale;"
            + "\n    vec3 distortedPointNdc = vec3(distortedPointUnitSquare * 2.0 - vec2(1.0), pointNdc.z);"
            + "\n    return vec4(distortedPointNdc, 1.0) * point.w;"
            + "\n}"

            + "\n\nvoid main(void) {"

            + "\n  gl_Position = Distort(vec4(aVertexPosition, 1.0, 1.0));"
            + "\n  vec4 projective_direction = uProjInverse * gl_Position;"

            + "\n  vDirection = projective_direction.xyz / projective_direction.w;"
            + "\n }");

    // Each ray becomes equirectangular coordinates: u = atan(x, -z)/2π wrapped into [0,1) and v =
    // atan(-y, |xz|)/π + 0.5, so looking straight ahead at (0,0,-1) gives u 0 and v 0.5. When x is
    // near zero, theta becomes 0 facing -z and π facing +z. Top-and-bottom puts eye 0 at (v+1)/2
    // and eye 1 at v/2, and side-by-side shifts u by uEye/2.
    Shader fshader = new Shader(GLES20.GL_FRAGMENT_SHADER,
        "#extension GL_OES_EGL_image_external : require"

            + "\nprecision mediump float;"

            + "\n\n#define PI 3.1415926535897932384626433832795"
            + "\n#define TwoPI 6.283185307179586476925286766559"
            + "\n#define FourPI 12.566370614359172953850573533118"

            + "\n\nvarying vec3 vDirection;"
            + "\nuniform float uEye;"
            + "\nuniform float uContentType;"
            + "\nuniform samplerExternalOES uSampler;"

            + "\n\nvec4 directionToColor(vec3 direction, float uEye, float uContentType) {"
            // Calculate theta and phi.
            + "\n  float theta = atan(direction.x, direction.z * -1.0);"
            + "\n  float phi = atan(direction.y * -1.0, length(direction.xz));"
            // Handle special cases where direction.x and/or direction.y are close to 0.
            + "\n  if (abs(direction.x) < 1e-4 * abs(direction.z)) {"
            + "\n    theta = 0.5*PI * (1.0 - sign(direction.z * -1.0));"
            + "\n  }"
            + "\n  if (abs(direction.y) < 1e-4 * length(direction.xz)) {"
            + "\n    phi = 0.0;"
            + "\n  }"

            + "\n  if (uContentType == 1.) {"
            + "\n    return texture2D(uSampler, vec2((mod((theta / FourPI) + TwoPI, 1.0) - 0.0333333333333) + (uEye / 2.), phi / PI + 0.5));"
            + "\n  } else if (uContentType == 2.) {"
            + "\n    return texture2D(uSampler, vec2(mod(theta / TwoPI, 1.0), ((phi / PI + 0.5) + (1. - uEye))/ 2.));"
            + "\n  } else {"
            + "\n    return texture2D(uSampler, vec2(mod(theta / TwoPI, 1.0), phi / PI + 0.5));"
            + "\n  }"
            + "\n}"

            + "\nvoid main(void) {"
            + "\n  gl_FragColor = directionToColor(vDirection, uEye, uContentType);"
            + "\n}");

    // Attribute and uniform lookups below need the linked program's id from here.
    program = new ShaderProgram(vshader, fshader);

    // Attributes.
    positionAttrib = GLES20.glGetAttribLocation(program.getProgramId(), "aVertexPosition");

    // Uniforms.
    eyeUniform = new Uniform("uEye", Uniform.UniformType.U1f, program.getProgramId());
    samplerUniform = new Uniform("uSampler", Uniform.UniformType.U1i, program.getProgramId());
    projInverseUniform =
        new Uniform("uProjInverse", Uniform.UniformType.UMatrix4fv, program.getProgramId());
    contentTypeUniform = new Uniform("uContentType", Uniform.UniformType.U1f, program.getProgramId());
    distortionCoefficientsUniform =
        new Uniform("uDistortionCoefficients", Uniform.UniformType.U1fv, program.getProgramId());
    maxFovSquaredUniform =
        new Uniform("uDistortionMaxFovSquared", Uniform.UniformType.U1f, program.getProgramId());
    fovOffsetUniform = new Uniform("uDistortionFovOffset", Uniform.UniformType.U2fv, program.getProgramId());
    fovScaleUniform = new Uniform("uDistortionFovScale", Uniform.UniformType.U2fv, program.getProgramId());

    // Two buffer objects hold 32 bytes of vertex floats (8 × 4) and 12 bytes of indices (6 × 2).
    // Both are uploaded once with STATIC_DRAW, since the quad never changes.
    int[] buffers = new int[2];
    GLES20.glGenBuffers(2, buffers, 0);
    vertexBuffer = buffers[0];
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * QUAD_VERTICES.length, vertexData,
        GLES20.GL_STATIC_DRAW);

    indexBuffer = buffers[1];
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, indexBuffer);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 2 * QUAD_INDICES.length, indexData,
        GLES20.GL_STATIC_DRAW);

    // drawEye needs this texture, so it must exist before the first frame. A new texture and
    // listener call follow each time the GL surface is created again.
    texture = new ExternalTexture();
    if (surfaceListener != null) {
      surfaceListener.onSurfaceTextureAvailable(texture.getSurfaceTexture());
    }
  }

  @Override
  public void removeUpdateCallback(UpdateCallback callback) {
    updateCallbacks.remove(callback);
  }

  @Override
  public void setSourceConfig(SourceConfig sourceConfig) {
    this.sourceConfig = sourceConfig;
  }
}
