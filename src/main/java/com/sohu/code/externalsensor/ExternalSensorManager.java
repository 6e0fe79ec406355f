/*
 * Singleton front end for an external sensor board. Each packet from ExternalSensor arrives
 * through one callback, goes first to a RotationSensorManager, and is then routed by its type code
 * to the button, light, proximity or touch dispatcher. The touch and button dispatchers keep the
 * previous sample and turn changes into listener calls: press and release for buttons, and begin,
 * move and end for touch gestures. Light and proximity values are passed straight through.
 * initialize must run before start, stop, setDalay or the test-listener setters, because those use
 * objects created there.
 */
package com.sohu.code.externalsensor;

import android.content.Context;

import com.sohu.code.externalsensor.buttonsensor.ButtonSensorData;
import com.sohu.code.externalsensor.lightsensor.LightSensorData;
import com.sohu.code.externalsensor.proxsensor.ProxSensorData;
import com.sohu.code.externalsensor.rotationsensor.RotationSensorManager;
import com.sohu.code.externalsensor.touchsensor.TouchSensorAction;
import com.sohu.code.externalsensor.touchsensor.TouchSensorData;
import com.sohu.code.externalsensor.touchsensor.TouchSensorEvent;
import com.sohu.code.externalsensor.touchsensor.Vector2;

public class ExternalSensorManager {

	private Context context;

	/**
	 * Makes initialize run only once.
	 */
	private boolean isInit;
	/**
	 * Makes startExternalSensor and stopExternalSensor ignore repeated calls in the same
	 * direction.
	 */
	private boolean isStart;

	/**
	 * Stays null until initialize, which is why start, stop and isRunning check it.
	 */
	private ExternalSensor sensor;
	private RotationSensorManager rotationSensorManager;

	/**
	 * Previous touch sample. Comparing its touchNum with the new sample's decides begin, move or
	 * end. It stays null until the first touch packet, so that packet only reaches the
	 * data-changed listener.
	 */
	private TouchSensorData firstTouchSensorData;
	private TouchSensorData lastTouchSensorData;
	/**
	 * Collects the begin and move events of one gesture and is cleared at each begin. At release,
	 * its event count and absolute shift choose between click, long click and shift.
	 */
	private TouchSensorAction currentAction = new TouchSensorAction();
	/**
	 * Previous button sample, used to detect press and release edges. It stays null until the
	 * first button packet.
	 */
	private ButtonSensorData lastButtonSensorData;

	/**
	 * One listener per button: onClick fires when the button goes from released to pressed, and
	 * onLift when it goes from pressed to released.
	 */
	private OnButtonSensorStateChangedListener onButton1SensorStateChangedListener;
	private OnButtonSensorStateChangedListener onButton2SensorStateChangedListener;
	private OnButtonSensorStateChangedListener onButton3SensorStateChangedListener;
	private OnButtonSensorStateChangedListener onButton4SensorStateChangedListener;
	private OnButtonSensorStateChangedListener onButton5SensorStateChangedListener;
	private OnButtonSensorStateChangedListener onButton6SensorStateChangedListener;

	private OnLightSensorStateChangedListener onLightSensorStateChangedListener;

	private OnProxSensorStateChangedListener onProxSensorStateChangedListener;

	private OnTouchSensorDataChangedListener onTouchSensorDataChangedListener;

	private onTouchSensorClickListener onTouchSensorClickListener;
	private onTouchSensorLongClickListener onTouchSensorLongClickListener;
	private onTouchSensorShiftListener onTouchSensorShiftListener;
	private onTouchSensorActionListener onTouchSensorActionListener;

	public static interface OnButtonSensorStateChangedListener {

		void onClick();

		void onLift();
	}

	public static interface OnLightSensorStateChangedListener {

		void OnLightSensorStateChanged(int lightValue);
	}

	public static interface OnProxSensorStateChangedListener {

		void OnProxSensorStateChanged(int state);
	}

	public static interface OnTouchSensorDataChangedListener {

		void onTouchSensorDataChanged(TouchSensorData data);
	}

	public static interface onTouchSensorClickListener {

		void onTouchSensorClick(TouchSensorEvent event);
	}

	public static interface onTouchSensorLongClickListener {

		void onTouchSensorLongClick(TouchSensorEvent event);
	}

	public static interface onTouchSensorShiftListener {

		void onTouchSensorShift(TouchSensorAction action);
	}

	public static interface onTouchSensorActionListener {

		void onTouchSensorActionBegin(TouchSensorEvent event);

		void onTouchSensorAction(TouchSensorEvent event);

		void onTouchSensorActionEnd(TouchSensorEvent event);
	}

	/**
	 * The holder class is initialized only on the first getSingleton call, and the JVM's
	 * class-initialization rules create exactly one instance even when called from several
	 * threads.
	 */
	private static class Holder {
		private static ExternalSensorManager externalSensorManager = new ExternalSensorManager();
	}

	private ExternalSensorManager() {

	}

	public static ExternalSensorManager getSingleton() {
		return Holder.externalSensorManager;
	}

	/**
	 * A second call returns early and keeps the context and objects from the first call.
	 */
	public void initialize(Context context) {
		if (isInit) {
			return;
		}
		this.context = context;
		sensor = new ExternalSensor(context);
		rotationSensorManager = new RotationSensorManager(context);
		// The callback is installed before isInit is set, so every packet the sensor delivers goes
		// through this routing.
		sensor.setOnExternalSensorExecutingListener(new ExternalSensor.OnExternalSensorExecutingListener() {

			@Override
			public void onExternalSensorExecuting(ExternalSensorData data) {
				// Every packet reaches the rotation manager, whatever its type. Types other than
				// the four below go nowhere else.
				rotationSensorManager.addSensorData(data);
				// sensor types: 2 touch, 3 light, 4 proximity, 5 buttons
				switch (data.type) {
				case 5:
					dispatchButtonData(data);
					break;
				case 3:
					dispatchLightData(data);
					break;
				case 4:
					dispatchProxData(data);
					break;
				case 2:
					dispatchTouchData(data);
					break;
				}
			}
		});
		isInit = true;
	}

	/**
	 * Call this only after initialize: rotationSensorManager is used without a null check.
	 */
	public void startExternalSensor() {
		if (isStart) {
			return;
		}
		if (sensor != null) {
			sensor.start();
		}
		rotationSensorManager.start();
		isStart = true;
	}

	/**
	 * Closes the rotation manager. A later start calls start on the same instance again.
	 */
	public void stopExternalSensor() {
		if (!isStart) {
			return;
		}
		if (sensor != null) {
			sensor.stop();
		}
		rotationSensorManager.close();
		isStart = false;
	}

	/**
	 * Reports the sensor's own running state, not the isStart flag.
	 */
	public boolean isRunning() {
		if (sensor != null) {
			return sensor.isRunning();
		}
		return false;
	}

	/**
	 * Forwards the value unchanged to the rotation manager, which exists only after initialize.
	 */
	public void setDalay(float time) {
		rotationSensorManager.setDelay(time);
	}

	public RotationSensorManager getRotationSensorManager() {
		return rotationSensorManager;
	}

	/**
	 * Builds an event only when a previous sample exists. The event vector is the position change
	 * since that sample: for example, previous (10,20) with touchNum 0 and current (12,25) with
	 * touchNum 1 give vector (2,5) and a begin event. The three touchNum checks below cannot
	 * overlap, and when both samples have touchNum 0 no event is produced.
	 */
	private void dispatchTouchData(ExternalSensorData data) {
		TouchSensorData touchData = new TouchSensorData(data);
		if (lastTouchSensorData != null) {
			TouchSensorEvent event = new TouchSensorEvent();
			event.setVector(new Vector2(touchData.X - lastTouchSensorData.X, touchData.Y - lastTouchSensorData.Y));
			event.setData(touchData);
			// event actions: 0 begin, 2 move, 1 end
			if (lastTouchSensorData.touchNum == 0 && touchData.touchNum != 0) {
				// Clears the previous gesture, so size and shift at release count only this
				// gesture's events.
				currentAction.reSet();
				firstTouchSensorData = touchData;
				event.setAction(0);
				currentAction.addEvent(event);
				if (onTouchSensorActionListener != null) {
					onTouchSensorActionListener.onTouchSensorActionBegin(event);

				}
			}
			// Move events are added to the action so they count toward its size and shift.
			if (lastTouchSensorData.touchNum != 0 && touchData.touchNum != 0) {
				event.setAction(2);
				currentAction.addEvent(event);
				if (onTouchSensorActionListener != null) {
					onTouchSensorActionListener.onTouchSensorAction(event);
				}
			}
			// The end event is not added to currentAction. A gesture with absolute shift below 1
			// counts as a tap: a click if it has fewer than 50 events, otherwise a long click. For
			// example, 1 begin plus 49 moves is 50 events, so it is a long click.
			if (lastTouchSensorData.touchNum != 0 && touchData.touchNum == 0) {
				event.setAction(1);
				if (currentAction.getAbsoluteShift() < 1) {
					if (currentAction.size() < 50) {
						if (onTouchSensorClickListener != null) {
							onTouchSensorClickListener.onTouchSensorClick(event);
						}
					}
					if (currentAction.size() >= 50) {
						if (onTouchSensorLongClickListener != null) {
							onTouchSensorLongClickListener.onTouchSensorLongClick(event);
						}
					}
				} else {
					if (onTouchSensorActionListener != null) {
						onTouchSensorActionListener.onTouchSensorActionEnd(event);
					}
					if (onTouchSensorShiftListener != null) {
						onTouchSensorShiftListener.onTouchSensorShift(currentAction);
					}
				}
			}
		}
		// Called for every touch packet, including the first one and samples with no touch, after
		// any gesture callbacks.
		if (onTouchSensorDataChangedListener != null) {
			onTouchSensorDataChangedListener.onTouchSensorDataChanged(touchData);
		}
		// Must be stored last, because the next packet compares against it.
		lastTouchSensorData = touchData;
	}

	private void dispatchProxData(ExternalSensorData data) {
		ProxSensorData proxSensorData = new ProxSensorData(data);
		if (onProxSensorStateChangedListener != null) {
			onProxSensorStateChangedListener.OnProxSensorStateChanged(proxSensorData.prox);
		}
	}

	private void dispatchLightData(ExternalSensorData data) {
		LightSensorData lightSensorData = new LightSensorData(data);
		if (onLightSensorStateChangedListener != null) {
			onLightSensorStateChangedListener.OnLightSensorStateChanged(lightSensorData.light);
		}
	}

	/**
	 * The first packet only sets the baseline, so a button already held when it arrives gets no
	 * onClick. After that, false then true gives onClick, true then false gives onLift, and an
	 * unchanged state gives nothing.
	 */
	private void dispatchButtonData(ExternalSensorData data) {
		ButtonSensorData buttonSensorData = new ButtonSensorData(data);
		if (lastButtonSensorData != null) {
			if (buttonSensorData.button1 && !lastButtonSensorData.button1) {
				if (onButton1SensorStateChangedListener != null) {
					onButton1SensorStateChangedListener.onClick();
				}
			}
			if (!buttonSensorData.button1 && lastButtonSensorData.button1) {
				if (onButton1SensorStateChangedListener != null) {
					onButton1SensorStateChangedListener.onLift();
				}
			}
			if (buttonSensorData.button2 && !lastButtonSensorData.button2) {
				if (onButton2SensorStateChangedListener != null) {
					onButton2SensorStateChangedListener.onClick();
				}
			}
			if (!buttonSensorData.button2 && lastButtonSensorData.button2) {
				if (onButton2SensorStateChangedListener != null) {
					onButton2SensorStateChangedListener.onLift();
				}
			}
			if (buttonSensorData.button3 && !lastButtonSensorData.button3) {
				if (onButton3SensorStateChangedListener != null) {
					onButton3SensorStateChangedListener.onClick();
				}
			}
			if (!buttonSensorData.button3 && lastButtonSensorData.button3) {
				if (onButton3SensorStateChangedListener != null) {
					onButton3SensorStateChangedListener.onLift();
				}
			}
			if (buttonSensorData.button4 && !lastButtonSensorData.button4) {
				if (onButton4SensorStateChangedListener != null) {
					onButton4SensorStateChangedListener.onClick();
				}
			}
			if (!buttonSensorData.button4 && lastButtonSensorData.button4) {
				if (onButton4SensorStateChangedListener != null) {
					onButton4SensorStateChangedListener.onLift();
				}
			}
			if (buttonSensorData.button5 && !lastButtonSensorData.button5) {
				if (onButton5SensorStateChangedListener != null) {
					onButton5SensorStateChangedListener.onClick();
				}
			}
			if (!buttonSensorData.button5 && lastButtonSensorData.button5) {
				if (onButton5SensorStateChangedListener != null) {
					onButton5SensorStateChangedListener.onLift();
				}
			}
			if (buttonSensorData.button6 && !lastButtonSensorData.button6) {
				if (onButton6SensorStateChangedListener != null) {
					onButton6SensorStateChangedListener.onClick();
				}
			}
			if (!buttonSensorData.button6 && lastButtonSensorData.button6) {
				if (onButton6SensorStateChangedListener != null) {
					onButton6SensorStateChangedListener.onLift();
				}
			}
		}
		// Stored after every comparison, so each edge is reported once.
		lastButtonSensorData = buttonSensorData;
	}

	/**
	 * Replaces any earlier listener for this button, and passing null turns the callbacks off. The
	 * setters below work the same way.
	 */
	public void setOnButton1SensorClickListener(OnButtonSensorStateChangedListener onButton1SensorStateChangedListener) {
		this.onButton1SensorStateChangedListener = onButton1SensorStateChangedListener;
	}

	public void setOnButton2SensorClickListener(OnButtonSensorStateChangedListener onButton2SensorStateChangedListener) {
		this.onButton2SensorStateChangedListener = onButton2SensorStateChangedListener;
	}

	public void setOnButton3SensorClickListener(OnButtonSensorStateChangedListener onButton3SensorStateChangedListener) {
		this.onButton3SensorStateChangedListener = onButton3SensorStateChangedListener;
	}

	public void setOnButton4SensorClickListener(OnButtonSensorStateChangedListener onButton4SensorStateChangedListener) {
		this.onButton4SensorStateChangedListener = onButton4SensorStateChangedListener;
	}

	public void setOnButton5SensorClickListener(OnButtonSensorStateChangedListener onButton5SensorStateChangedListener) {
		this.onButton5SensorStateChangedListener = onButton5SensorStateChangedListener;
	}

	public void setOnButton6SensorClickListener(OnButtonSensorStateChangedListener onButton6SensorStateChangedListener) {
		this.onButton6SensorStateChangedListener = onButton6SensorStateChangedListener;
	}

	public void setOnLightSensorStateChangedListener(OnLightSensorStateChangedListener onLightSensorStateChangedListener) {
		this.onLightSensorStateChangedListener = onLightSensorStateChangedListener;
	}

	public void setOnProxSensorStateChangedListener(OnProxSensorStateChangedListener onProxSensorStateChangedListener) {
		this.onProxSensorStateChangedListener = onProxSensorStateChangedListener;
	}

	public void setOnTouchSensorDataChangedListener(OnTouchSensorDataChangedListener onTouchSensorDataChangedListener) {
		this.onTouchSensorDataChangedListener = onTouchSensorDataChangedListener;
	}

	public void setOnTouchSensorClickListener(onTouchSensorClickListener onTouchSensorClickListener) {
		this.onTouchSensorClickListener = onTouchSensorClickListener;
	}

	public void setOnTouchSensorLongClickListener(onTouchSensorLongClickListener onTouchSensorLongClickListener) {
		this.onTouchSensorLongClickListener = onTouchSensorLongClickListener;
	}

	public void setOnTouchSensorShiftListener(onTouchSensorShiftListener onTouchSensorShiftListener) {
		this.onTouchSensorShiftListener = onTouchSensorShiftListener;
	}

	public void setOnTouchSensorActionListener(onTouchSensorActionListener onTouchSensorActionListener) {
		this.onTouchSensorActionListener = onTouchSensorActionListener;
	}

	/**
	 * Passed straight to the sensor, so initialize must come first.
	 */
	public void setTest1Listener(ExternalSensor.TEST1Listener listener) {
		sensor.setTest1Listener(listener);
	}

	public void setTest2Listener(ExternalSensor.TEST2Listener listener) {
		sensor.setTest2Listener(listener);
	}

}
