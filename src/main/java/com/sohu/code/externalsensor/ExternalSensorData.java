/*
 * Holds one decoded frame: the device byte, the layout type and its 16-bit readings, in an array
 * sized by type.
 */
package com.sohu.code.externalsensor;

public class ExternalSensorData {
	public  static final  int TYPEBASE = 0;
	public  static final  int TYPEWITHMAG = 1;
	public  static final  int TYPEWITHTOUCH = 2;
	public  static final  int TYPEWITHLIGHT = 3;
	public  static final  int TYPEWITHPROX = 4;
	public  static final  int TYPEWITHBUTTON = 5;
	public int device;
	public int type;
	public int[] values;

	/**
	 * Base frames get 6 slots, magnetometer frames 9, and touch, light, proximity or button frames
	 * 7; any other type leaves values null.
	 */
	public ExternalSensorData(int type) {
		this.type = type;
		switch (type) {
		case TYPEBASE:
			values = new int[6];
			break;
		case TYPEWITHMAG:
			values = new int[9];
			break;
		case TYPEWITHTOUCH:
			values = new int[7];
			break;
		case TYPEWITHLIGHT:
			values = new int[7];
			break;
		case TYPEWITHPROX:
			values = new int[7];
			break;
		case TYPEWITHBUTTON:
			values = new int[7];
			break;
		default:
			break;
		}
	}
}
