/*
 * Decodes a 4x4 touch grid from the low 16 bits of values[6] in an external sensor reading and
 * computes the centre of the touched cells.
 */
package com.sohu.code.externalsensor.touchsensor;

import com.sohu.code.externalsensor.ExternalSensorData;

public class TouchSensorData {

	public float X;
	public float Y;
	public boolean values[][] = new boolean[4][4];
	public int touchNum = 0;

	public TouchSensorData(ExternalSensorData data) {
		// the 16 low bits of values[6] form a 4x4 grid, most significant bit first
		values[0][0] = (data.values[6] & 0x8000) != 0;
		values[0][1] = (data.values[6] & 0x4000) != 0;
		values[0][2] = (data.values[6] & 0x2000) != 0;
		values[0][3] = (data.values[6] & 0x1000) != 0;
		values[1][0] = (data.values[6] & 0x0800) != 0;
		values[1][1] = (data.values[6] & 0x0400) != 0;
		values[1][2] = (data.values[6] & 0x0200) != 0;
		values[1][3] = (data.values[6] & 0x0100) != 0;
		values[2][0] = (data.values[6] & 0x0080) != 0;
		values[2][1] = (data.values[6] & 0x0040) != 0;
		values[2][2] = (data.values[6] & 0x0020) != 0;
		values[2][3] = (data.values[6] & 0x0010) != 0;
		values[3][0] = (data.values[6] & 0x0008) != 0;
		values[3][1] = (data.values[6] & 0x0004) != 0;
		values[3][2] = (data.values[6] & 0x0002) != 0;
		values[3][3] = (data.values[6] & 0x0001) != 0;
		float allx = 0;
		float ally = 0;
		// X averages the touched cells' row centres and Y their column centres; with bits 0x8000
		// and 0x0001 set, X = Y = (0.5 + 3.5) / 2 = 2.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (values[i][j]) {
					allx += i + 0.5;
					ally += j + 0.5;
					touchNum++;
				}
			}
		}
		// With no touched cell, touchNum is 0 and X and Y keep their default 0, which avoids
		// dividing by zero.
		if (touchNum != 0) {
			X = allx / touchNum;
			Y = ally / touchNum;
		}
	}
}
