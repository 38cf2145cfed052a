/*
 * Looks up the uniform's location once, at construction, and afterwards sets values according to
 * the declared type. GL applies each glUniform call to whichever program is currently in use.
 */
package gl;

import android.opengl.GLES20;

/**
 * A uniform of a linked program, set by its type: one float or int, a 4x4 matrix, or arrays of
 * floats or float pairs.
 */
public class Uniform {
  public enum UniformType { U1f, U1i, UMatrix4fv, U1fv, U2fv }

  private final UniformType type;
  private final int location;

  public Uniform(String name, UniformType type, int programId) {
    this.type = type;
    this.location = GLES20.glGetUniformLocation(programId, name);
  }

  public void setValue(float value) {
    if (type == UniformType.U1i) {
      // U1i truncates the value, so 2.9f sets 2; every other type is sent as a single float.
      GLES20.glUniform1i(location, (int) value);
    } else {
      GLES20.glUniform1f(location, value);
    }
  }

  public void setValues(float[] values) {
    switch (type) {
      case UMatrix4fv:
        GLES20.glUniformMatrix4fv(location, 1, false, values, 0);
        break;
      case U2fv:
        // U2fv counts pairs: six floats set three vec2 values, and with seven floats the integer
        // division drops the last one.
        GLES20.glUniform2fv(location, values.length / 2, values, 0);
        break;
      default:
        // The default case covers U1fv, and also U1f or U1i when called with an array, sending
        // every float as a float array.
        GLES20.glUniform1fv(location, values.length, values, 0);
        break;
    }
  }
}
