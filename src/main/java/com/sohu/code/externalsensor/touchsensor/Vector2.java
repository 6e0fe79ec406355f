/*
 * A mutable pair of floats for a touch shift, with getAbsShift giving its Euclidean length.
 */
package com.sohu.code.externalsensor.touchsensor;

/**
 * A shift on the touch grid, in cell units: X along the rows, Y along the columns.
 */
public class Vector2 {

	public float X;
	public float Y;

	public Vector2(float X, float Y) {
		this.X = X;
		this.Y = Y;
	}

	/**
	 * The length of the shift, e.g. (3, -4) gives 5.
	 */
	public float getAbsShift() {
		return (float) Math.sqrt(X * X + Y * Y);
	}
}
