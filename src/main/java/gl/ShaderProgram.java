/*
 * Creates a program, attaches both shaders' handles and links them at construction, on the current
 * GL context. getProgramId gives the handle that Uniform looks names up in.
 */
package gl;

import android.opengl.GLES20;

/**
 * A GL program linked from a vertex and a fragment shader.
 */
public class ShaderProgram {
  private final int programId;

  public ShaderProgram(Shader vertexShader, Shader fragmentShader) {
    programId = GLES20.glCreateProgram();
    GLES20.glAttachShader(programId, vertexShader.getShaderId());
    GLES20.glAttachShader(programId, fragmentShader.getShaderId());
    GLES20.glLinkProgram(programId);
  }

  public int getProgramId() {
    return programId;
  }
}
