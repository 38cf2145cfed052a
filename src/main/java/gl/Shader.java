/*
 * Creates, loads and compiles a GL shader at construction, which needs a current GL context;
 * getShaderId hands its handle on to ShaderProgram.
 */
package gl;

import android.opengl.GLES20;

/**
 * One compiled GL shader of the given type (vertex or fragment) from its source.
 */
public class Shader {
  private final int shaderId;

  public Shader(int type, String source) {
    shaderId = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shaderId, source);
    GLES20.glCompileShader(shaderId);
  }

  public int getShaderId() {
    return shaderId;
  }
}
