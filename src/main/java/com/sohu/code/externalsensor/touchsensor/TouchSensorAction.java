/*
 * Accumulates touch events into one gesture and works out its dominant direction. addEvent stores
 * each event, but only ACTION_MOVE events update the running totals. For those it adds the
 * absolute X and Y of the vector and its getAbsShift value, files that shift under the event's own
 * direction, then recomputes the gesture direction. reSet clears the list and every total, so it
 * must be called between gestures or one gesture's totals carry into the next.
 */
package com.sohu.code.externalsensor.touchsensor;

import java.util.ArrayList;

public class TouchSensorAction {
	public String msg;
	public static final int DIRECTIONDEFLAUT = 0;
	public static final int DIRECTIONUP = 1;
	public static final int DIRECTIONDOWN = 2;
	public static final int DIRECTIONLEFT = 3;
	public static final int DIRECTIONRIGHT = 4;

	private float absoluteShiftX;
	private float absoluteShiftY;
	private float absoluteShift;
	/**
	 * Stays DIRECTIONDEFLAUT until some per-direction total reaches 1, and keeps its last value
	 * after any move where no total qualifies.
	 */
	private int shiftDirection = DIRECTIONDEFLAUT;
	public float totalDownDistance;
	public float totalUpDistance;
	public float totalLeftDistance;
	public float totalRightDistance;

	private ArrayList<TouchSensorEvent> action;

	public TouchSensorAction() {
		action = new ArrayList<TouchSensorEvent>();
	}

	public void reSet() {
		if (action != null)
			action.clear();
		absoluteShiftX = 0;
		absoluteShiftY = 0;
		absoluteShift = 0;
		shiftDirection = DIRECTIONDEFLAUT;
		totalUpDistance = 0;
		totalDownDistance = 0;
		totalLeftDistance = 0;
		totalRightDistance = 0;
	}

	public void addEvent(TouchSensorEvent event) {
		if (action != null){
			action.add(event);
			if(event.getAction()==TouchSensorEvent.ACTION_MOVE){
				absoluteShiftX += Math.abs(event.getVector().X);
				absoluteShiftY += Math.abs(event.getVector().Y);
				absoluteShift += event.getVector().getAbsShift();
				// These cases must match the values of TouchSensorEvent's private constants, which
				// supply the direction; a value outside 0 to 4 adds to no total.
				switch (event.getShiftDirection()) {
				case DIRECTIONDEFLAUT:
					break;
				case DIRECTIONUP:
					totalUpDistance += event.getVector().getAbsShift();
					break;
				case DIRECTIONDOWN:
					totalDownDistance += event.getVector().getAbsShift();
					break;
				case DIRECTIONLEFT:
					totalLeftDistance += event.getVector().getAbsShift();
					break;
				case DIRECTIONRIGHT:
					totalRightDistance += event.getVector().getAbsShift();
					break;
				}
				// The largest total wins, and ties go to up, then down, then left, then right; for
				// example up 0.6 and right 0.8 change nothing, since neither total reaches 1.
				if (totalUpDistance >= totalDownDistance
						&& totalUpDistance >= totalLeftDistance
						&& totalUpDistance >= totalRightDistance
						&& totalUpDistance >= 1) {
					shiftDirection = DIRECTIONUP;
				} else if (totalDownDistance >= totalUpDistance
						&& totalDownDistance >= totalLeftDistance
						&& totalDownDistance >= totalRightDistance
						&& totalDownDistance >= 1) {
					shiftDirection = DIRECTIONDOWN;
				} else if (totalLeftDistance >= totalUpDistance
						&& totalLeftDistance >= totalDownDistance
						&& totalLeftDistance >= totalRightDistance
						&& totalLeftDistance >= 1) {
					shiftDirection = DIRECTIONLEFT;
				} else if (totalRightDistance >= totalUpDistance
						&& totalRightDistance >= totalDownDistance
						&& totalRightDistance >= totalLeftDistance
						&& totalRightDistance >= 1) {
					shiftDirection = DIRECTIONRIGHT;
				}
			}
		}
	}

	public float getAbsoluteShiftX() {
		return absoluteShiftX;
	}

	public float getAbsoluteShiftY() {
		return absoluteShiftY;
	}

	public float getAbsoluteShift() {
		return absoluteShift;
	}

	public int getShiftDirection() {
		return shiftDirection;
	}

	public int size() {
		return action != null ? action.size() : 0;
	}
}
