/*
 * Holds one touch event, made of an action code, a movement vector and optional grid data, and
 * sorts the vector into one of four directions when asked.
 */
package com.sohu.code.externalsensor.touchsensor;

public class TouchSensorEvent {

	// 表示事件已触发
	public static final int ACTION_DOWN = 0;
	// 表示事件已结束
	public static final int ACTION_UP = 1;
	// 表示事件位移中
	public static final int ACTION_MOVE = 2;

	private static final int DIRECTIONDEFLAUT = 0;
	private static final int DIRECTIONUP = 1;
	private static final int DIRECTIONDOWN = 2;
	private static final int DIRECTIONLEFT = 3;
	private static final int DIRECTIONRIGHT = 4;

	private int action;
	private Vector2 vector;
	private TouchSensorData data;
	/**
	 * Holds the last result of getShiftDirection, which returns it unchanged when the vector is
	 * null or zero.
	 */
	private int shiftDirection = 0;
	public String msg = "";

	public TouchSensorEvent() {
	}

	public TouchSensorEvent(int action, Vector2 vector) {
		this.vector = vector;
		this.action = action;
	}

	public TouchSensorData getData() {
		return data;
	}

	public void setData(TouchSensorData data) {
		this.data = data;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setVector(Vector2 vector) {
		this.vector = vector;
	}

	public int getAction() {
		return action;
	}

	public Vector2 getVector() {
		return vector;
	}

	public int getShiftDirection() {
		if (vector != null && (vector.X != 0 || vector.Y != 0)) {
			// The larger absolute component picks the axis: X gives down or up by its sign, Y
			// gives right or left, and a tie goes to Y; for example (-3, 1) gives DIRECTIONUP.
			if (Math.abs(this.vector.X) - Math.abs(this.vector.Y) > 0) {
				if (vector.X > 0)
					shiftDirection = DIRECTIONDOWN;
				else if (vector.X < 0)
					shiftDirection = DIRECTIONUP;
			} else if (Math.abs(this.vector.X) - Math.abs(this.vector.Y) <= 0) {
				if (vector.Y > 0)
					shiftDirection = DIRECTIONRIGHT;
				else if (vector.Y < 0)
					shiftDirection = DIRECTIONLEFT;
			}
		}
		return shiftDirection;
	}
}
