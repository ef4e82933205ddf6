/**
 * Data structures and algorithms for handling three-element vectors whose
 * elements are of type float.
 */
public class VectorInR3 {

    /**
     * Public, mutable components; add, multiply, crossProduct, the rotations and transform change
     * this vector in place and return nothing.
     */
    public float x, y, z;

    public VectorInR3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public VectorInR3(VectorInR3 vector) {
        this.x = vector.x;
        this.y = vector.y;
        this.z = vector.z;
    }

    public void add(VectorInR3 vector) {
        x += vector.x;
        y += vector.y;
        z += vector.z;
    }

    public void multiply(float f) {
        x *= f;
        y *= f;
        z *= f;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public float dotProduct(VectorInR3 vector) {
        return x * vector.x + y * vector.y + z * vector.z;
    }

    /**
     * Stores this × v into this vector, using copies so each line reads the old components; for
     * example (1,0,0) × (0,1,0) gives (0,0,1).
     */
    public void crossProduct(VectorInR3 v) {
        float u1 = x, u2 = y, u3 = z, v1 = v.x, v2 = v.y, v3 = v.z;
        x = u2 * v3 - u3 * v2;
        y = u3 * v1 - u1 * v3;
        z = u1 * v2 - u2 * v1;
    }

    public void rotateVectorFromOriginAboutAxis(int axis, float angleInRadians) {
        float cosTheta = (float) SimMath.cos(angleInRadians),
                sinTheta = (float) SimMath.sin(angleInRadians);
        rotateVectorFromOriginAboutAxis(axis, cosTheta, sinTheta);
    }

    /**
     * Axis 0, 1 and 2 rotate about x, y and z; any other value leaves the vector unchanged.
     * Rotating (1,0,0) about axis 2 with cos 0 and sin 1 gives (0,1,0).
     */
    public void rotateVectorFromOriginAboutAxis(int axis, float cosTheta,
            float sinTheta) {
        float u1 = x, u2 = y, u3 = z;
        switch (axis) {
            case 0:
                y = u2 * cosTheta - u3 * sinTheta;
                z = u2 * sinTheta + u3 * cosTheta;
                break;
            case 1:
                x = u1 * cosTheta + u3 * sinTheta;
                z = -u1 * sinTheta + u3 * cosTheta;
                break;
            case 2:
                x = u1 * cosTheta - u2 * sinTheta;
                y = u1 * sinTheta + u2 * cosTheta;
                break;
        }
    }

    /**
     * Treats the vector as a point with w = 1 multiplied as a row vector, so row 3 of the matrix
     * adds the translation and no divide by w is done.
     */
    public void transform(Matrix4f M) {
        float u1 = x, u2 = y, u3 = z;
        float[][] E = M.element;
        x = E[0][0] * u1 + E[1][0] * u2 + E[2][0] * u3 + E[3][0];
        y = E[0][1] * u1 + E[1][1] * u2 + E[2][1] * u3 + E[3][1];
        z = E[0][2] * u1 + E[1][2] * u2 + E[2][2] * u3 + E[3][2];
    }

    public void print() {
        Debug.println("[" + x + ", " + y + ", " + z + "]");
    }
}
