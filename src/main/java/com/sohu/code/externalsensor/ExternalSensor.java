/*
 * Reads a serial byte stream from an FTDI USB device through the D2xx library and turns it into
 * sensor samples. start() enumerates devices, and connectFunction() opens the chosen port, applies
 * the stored line settings and launches ReadThread. ReadThread polls the device, copies bytes into
 * a 1024-byte ring and calls readData() until it yields nothing. readData() finds 0xF4 0xF5
 * headers, checks an XOR checksum and returns one ExternalSensorData per good frame, which the
 * thread hands to the registered listener; two frame types instead fire the TEST1 and TEST2
 * listeners. stop() clears the run flag and closes the device.
 */
package com.sohu.code.externalsensor;

import android.content.Context;
import android.util.Log;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

public class ExternalSensor {

	/**
	 * Polls the device in a loop with no sleep at maximum priority until bReadTheadEnable goes
	 * false; listener callbacks run on this thread while it holds the ftDev lock.
	 */
	private class ReadThread extends Thread {
		public ReadThread() {
			setPriority(MAX_PRIORITY);
		}

		public void run() {
			byte[] usbdata = new byte[1024];
			int readcount = 0;
			// The flag is raised here, not by the caller, so connectFunction() sees it set only
			// once this thread has begun running; disconnectFunction() lowers it to end the loop.
			bReadTheadEnable = true;
			while (true == bReadTheadEnable) {
				synchronized (ftDev) {
					readcount = ftDev.getQueueStatus();
					if (readcount > 0) {
						// At most 1024 bytes are taken per pass; the rest stays queued in the
						// device for the next pass.
						if (readcount > 1024) {
							readcount = 1024;
						}
						ftDev.read(usbdata, readcount);
						for (int count = 0; count < readcount; count++) {
							// Bytes are appended at iWriteIndex, which wraps from 1023 back to 0.
							readDataBuffer[iWriteIndex++] = usbdata[count];
							iWriteIndex %= 1024;
						}
						// Frames are drained until readData() returns null; a rejected or test
						// frame also returns null, so complete frames behind it wait until more
						// bytes arrive on a later pass.
						ExternalSensorData data = readData();
						while (data != null) {
							if (onExternalSensorExecutingListener != null)
								onExternalSensorExecutingListener
										.onExternalSensorExecuting(data);
							data = readData();
						}
					}
				}
			}
		}
	}

	public interface OnExternalSensorExecutingListener {
		void onExternalSensorExecuting(ExternalSensorData data);
	}

	/**
	 * Size of the ring and the largest single read; every ring index is reduced modulo this value.
	 */
	private final int MAX_NUM_BYTES = 1024;
	private FT_Device ftDev;
	private boolean bReadTheadEnable = false;
	private ReadThread readThread;
	/**
	 * Next ring slot the read thread writes; when it equals iReadIndex the ring holds no unread
	 * bytes.
	 */
	private int iWriteIndex = 0;
	/**
	 * First unconsumed ring byte; only readData() moves it, past a whole frame on success or just
	 * past a header otherwise.
	 */
	private int iReadIndex = 0;
	/**
	 * Unread byte count, recomputed at the start of each readData() call.
	 */
	private int iReadableBytes = 0;
	private D2xxManager ftD2xx = null;
	/**
	 * Length of the shortest frame: 2 header bytes, device and type bytes, six 16-bit words and a
	 * 16-bit checksum, 2+2+12+2 = 18.
	 */
	public static final int MINDATALENGTH = 18;
	/**
	 * Device count from the last enumeration, or -1 when none was found or after
	 * disconnectFunction().
	 */
	private int DevCount = -1;
	/**
	 * Port that is open and configured, or -1.
	 */
	private int currentPortIndex = -1;
	private int portIndex = -1;
	/**
	 * Start and stop characters passed to setFlowControl() on every configuration.
	 */
	private final byte XON = 0x11;
	private final byte XOFF = 0x13;
	private Context context;
	private byte[] readDataBuffer;
	private int baudRate; /* baud rate */
	private byte stopBit; /* 1:1stop bits, 2:2 stop bits */
	private byte dataBit; /* 8:8bit, 7: 7bit */
	private byte parity; /* 0: none, 1: odd, 2: even, 3: mark, 4: space */
	private byte flowControl; /* 0:none, 1: flow control(CTS,RTS) */

	/**
	 * Stores defaults of 921600 baud, 8 data bits, 1 stop bit, no parity and no flow control on
	 * port 0; a D2xxException from getInstance is caught and ftD2xx stays null.
	 */
	public ExternalSensor(Context context) {
		this.context = context;
		try {
			ftD2xx = D2xxManager.getInstance(context);
		} catch (D2xxManager.D2xxException e) {
		}
		readDataBuffer = new byte[MAX_NUM_BYTES];
		baudRate = 921600;
		stopBit = 1;
		dataBit = 8;
		parity = 0;
		flowControl = 0;
		portIndex = 0;

	}

	/**
	 * Connects only when enumeration reports at least one device; otherwise nothing is opened and
	 * isRunning() stays false.
	 */
	public void start() {
		int ret = createDeviceList();
		Log.d("haha", "createDeviceList" + ret);
		if (ret > 0) {
			connectFunction();
		}
	}

	public void stop() {
		disconnectFunction();
	}

	/**
	 * Reports whether the device is open, not whether ReadThread is still looping.
	 */
	public boolean isRunning() {
		if (ftDev != null) {
			return ftDev.isOpen();
		}
		return false;
	}

	/**
	 * Returns the number of attached D2xx devices, or -1 when there are none, in which case the
	 * open-port marker is cleared too.
	 */
	public int createDeviceList() {
		int tempDevCount = ftD2xx.createDeviceInfoList(context);
		if (tempDevCount > 0) {
			if (DevCount != tempDevCount) {
				DevCount = tempDevCount;
			}
		} else {
			DevCount = -1;
			currentPortIndex = -1;
		}
		return DevCount;
	}

	/**
	 * Expects createDeviceList() to have set DevCount; portIndex wraps to 0 when it is past the
	 * count, e.g. portIndex 2 with 2 devices gives 3 > 2 and port 0 is used.
	 */
	public void connectFunction() {
		if (portIndex + 1 > DevCount) {
			portIndex = 0;
		}

		// Already connected to this port, so nothing is reopened or reconfigured.
		if (currentPortIndex == portIndex && ftDev != null
				&& true == ftDev.isOpen()) {
			return;
		}

		// A device that is missing or was closed by stop() is opened again here.
		if (ftDev == null || !ftDev.isOpen()) {
			ftDev = ftD2xx.openByIndex(context, portIndex);
		}

		if (ftDev != null) {
			if (true == ftDev.isOpen()) {
				setConfig();
				currentPortIndex = portIndex;
				// A thread is started only when no read loop has its flag up, so reconnecting
				// after stop() starts one while a live loop does not get a second.
				if (!bReadTheadEnable) {
					readThread = new ReadThread();
					readThread.start();
				}
			}
		}

	}

	/**
	 * Resets enumeration state so the next start() enumerates again, and lowers the flag so
	 * ReadThread leaves its loop after its current pass; it does not wait for the thread to end.
	 */
	public void disconnectFunction() {
		DevCount = -1;
		currentPortIndex = -1;
		bReadTheadEnable = false;
		if (ftDev != null) {
			if (true == ftDev.isOpen()) {
				ftDev.close();
			}
		}
	}

	/**
	 * Applies the stored settings to the open device, then sets its latency timer to 1 so small
	 * amounts of data reach the host quickly.
	 */
	public void setConfig() {
		setConfig(baudRate, dataBit, stopBit, parity, flowControl);
		ftDev.setLatencyTimer((byte) 1);
	}

	/**
	 * Requires an open ftDev. Each code maps to its D2xxManager constant and unknown codes fall
	 * back to defaults, e.g. dataBits 6 gives 8 bits and parity 9 gives none.
	 */
	public void setConfig(int baud, byte dataBits, byte stopBits, byte parity,
			byte flowControl) {
		/* configure our port */
		int uiDataBits, uiStopBits, uiParity;
		short usFlowControl;
		// reset to UART mode
		ftDev.setBitMode((byte) 0, D2xxManager.FT_BITMODE_RESET);
		// set baudrate
		ftDev.setBaudRate(baud);
		// set data bits
		switch (dataBits) {
		case 7:
			uiDataBits = D2xxManager.FT_DATA_BITS_7;
			break;

		case 8:
			uiDataBits = D2xxManager.FT_DATA_BITS_8;
			break;
		default:
			uiDataBits = D2xxManager.FT_DATA_BITS_8;
			break;
		}
		// set stop bits
		switch (stopBits) {
		case 1:
			uiStopBits = D2xxManager.FT_STOP_BITS_1;
			break;
		case 2:
			uiStopBits = D2xxManager.FT_STOP_BITS_2;
			break;
		default:
			uiStopBits = D2xxManager.FT_STOP_BITS_1;
			break;
		}

		// set parity
		switch (parity) {
		case 0:
			uiParity = D2xxManager.FT_PARITY_NONE;
			break;
		case 1:
			uiParity = D2xxManager.FT_PARITY_ODD;
			break;
		case 2:
			uiParity = D2xxManager.FT_PARITY_EVEN;
			break;
		case 3:
			uiParity = D2xxManager.FT_PARITY_MARK;
			break;
		case 4:
			uiParity = D2xxManager.FT_PARITY_SPACE;
			break;
		default:
			uiParity = D2xxManager.FT_PARITY_NONE;
			break;
		}
		ftDev.setDataCharacteristics((byte) uiDataBits, (byte) uiStopBits,
				(byte) uiParity);

		// set flow control
		switch (flowControl) {
		case 0:
			usFlowControl = D2xxManager.FT_FLOW_NONE;
			break;
		case 1:
			usFlowControl = D2xxManager.FT_FLOW_RTS_CTS;
			break;
		case 2:
			usFlowControl = D2xxManager.FT_FLOW_DTR_DSR;
			break;
		case 3:
			usFlowControl = D2xxManager.FT_FLOW_XON_XOFF;
			break;
		default:
			usFlowControl = D2xxManager.FT_FLOW_NONE;
			break;
		}
		ftDev.setFlowControl(usFlowControl, XON, XOFF);

	}

	/**
	 * Receives each decoded frame on the read thread; while null, frames are still decoded and
	 * consumed but discarded.
	 */
	private OnExternalSensorExecutingListener onExternalSensorExecutingListener;

	public void setOnExternalSensorExecutingListener(
			OnExternalSensorExecutingListener onExternalSensorExecutingListener) {
		this.onExternalSensorExecutingListener = onExternalSensorExecutingListener;
	}

	/**
	 * Decodes at most one frame from the ring and returns null when no complete valid frame is
	 * ready. A failed checksum drops the frame's header, so the next call scans on from the bytes
	 * behind it.
	 */
	private ExternalSensorData readData() {
		// Offset of the header from iReadIndex, or -1 when no header is buffered.
		int indexOfFEFF = -1;
		ExternalSensorData data = null;
		// Unread bytes may wrap around the ring: with iReadIndex 1000 and iWriteIndex 5, 1024 -
		// 1000 + 5 = 29 bytes are unread.
		if (iWriteIndex >= iReadIndex) {
			iReadableBytes = iWriteIndex - iReadIndex;
		} else {
			iReadableBytes = MAX_NUM_BYTES - iReadIndex + iWriteIndex;
		}
		if (iReadableBytes < MINDATALENGTH)
			return null;
		// look for the 0xF4 0xF5 frame header
		for (int i = 0; i < iReadableBytes - 1; i++) {
			// The scan stops one byte short of the end so the second header byte is always in
			// range; with no header found, iReadIndex is left unchanged.
			if (readDataBuffer[(iReadIndex + i) % MAX_NUM_BYTES] == (byte) 0xf4
					&& readDataBuffer[(iReadIndex + i + 1) % MAX_NUM_BYTES] == (byte) 0xf5) {
				indexOfFEFF = i;
				break;
			}
		}
		if (indexOfFEFF >= 0) {
			// A whole minimal frame must follow the header before any field is read.
			if (iReadableBytes - indexOfFEFF < MINDATALENGTH)
				return null;
			// Each field is a big-endian 16-bit word from 0 to 65535: the shift sign-extends the
			// high byte but the 0xff00 mask removes that, so bytes 0xF4 0xF5 give 0xF4F5.
			int base = readDataBuffer[(iReadIndex + indexOfFEFF + 0)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00
					| readDataBuffer[(iReadIndex + indexOfFEFF + 1)
							% MAX_NUM_BYTES] & 0xff;
			int type_deivce = readDataBuffer[(iReadIndex + indexOfFEFF + 2)
					% MAX_NUM_BYTES] & 0xff;
			int type = readDataBuffer[(iReadIndex + indexOfFEFF + 3)
					% MAX_NUM_BYTES] & 0xff;
			// Device and type bytes form one word for the checksum, e.g. device 0x01 and type 0xA0
			// give 0x01A0.
			int type_device = type_deivce << 8 & 0xff00 | type & 0xff;
			int ax = readDataBuffer[(iReadIndex + indexOfFEFF + 4)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 5)
					% MAX_NUM_BYTES] & 0xff;
			int ay = readDataBuffer[(iReadIndex + indexOfFEFF + 6)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 7)
					% MAX_NUM_BYTES] & 0xff;
			int az = readDataBuffer[(iReadIndex + indexOfFEFF + 8)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 9)
					% MAX_NUM_BYTES] & 0xff;
			int gx = readDataBuffer[(iReadIndex + indexOfFEFF + 10)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 11)
					% MAX_NUM_BYTES] & 0xff;
			int gy = readDataBuffer[(iReadIndex + indexOfFEFF + 12)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 13)
					% MAX_NUM_BYTES] & 0xff;
			int gz = readDataBuffer[(iReadIndex + indexOfFEFF + 14)
					% MAX_NUM_BYTES]
					<< 8
					& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 15)
					% MAX_NUM_BYTES] & 0xff;

			// The type byte picks the layout: 0xA0 and 1 to 5 carry six motion words plus optional
			// extras and a checksum, 6 and 7 are test frames, and any other type skips the header.
			switch (type) {
			case 0xA0:
				data = new ExternalSensorData(ExternalSensorData.TYPEBASE);
				data.device = type_deivce;
				// More than 18 bytes must follow the header offset, so an 18-byte frame is decoded
				// only once at least one further byte is buffered.
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH) {
					return null;
				}
				int sum_0 = readDataBuffer[(iReadIndex + indexOfFEFF + 16)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 17)
						% MAX_NUM_BYTES] & 0xff;
				// The checksum is the XOR of every 16-bit word before it, the header word
				// included; a mismatch skips only the two header bytes, so a real header inside
				// the rejected bytes can still be found.
				if ((base ^ type_device ^ ax ^ ay ^ az ^ gx ^ gy ^ gz) == sum_0) {
					data.values[0] = ax;
					data.values[1] = ay;
					data.values[2] = az;
					data.values[3] = gx;
					data.values[4] = gy;
					data.values[5] = gz;
					// Consumes the frame together with any bytes that preceded its header.
					iReadIndex += indexOfFEFF + 18;
					iReadIndex %= MAX_NUM_BYTES;
					return data;
				} else {
					iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
					return null;
				}
			case 1:
				data = new ExternalSensorData(ExternalSensorData.TYPEWITHMAG);
				data.device = type_deivce;
				// Magnetometer frames add three words, making 24 bytes with the checksum at
				// offsets 22 and 23.
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH + 6) {
					return null;
				}
				int mx = readDataBuffer[(iReadIndex + indexOfFEFF + 16)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 17)
						% MAX_NUM_BYTES] & 0xff;
				int my = readDataBuffer[(iReadIndex + indexOfFEFF + 18)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 19)
						% MAX_NUM_BYTES] & 0xff;
				int mz = readDataBuffer[(iReadIndex + indexOfFEFF + 20)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 21)
						% MAX_NUM_BYTES] & 0xff;
				int sum_1 = readDataBuffer[(iReadIndex + indexOfFEFF + 22)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 23)
						% MAX_NUM_BYTES] & 0xff;
				if ((base ^ type_device ^ ax ^ ay ^ az ^ gx ^ gy ^ gz ^ mx
						^ my ^ mz) == sum_1) {
					data.values[0] = ax;
					data.values[1] = ay;
					data.values[2] = az;
					data.values[3] = gx;
					data.values[4] = gy;
					data.values[5] = gz;
					data.values[6] = mx;
					data.values[7] = my;
					data.values[8] = mz;
					iReadIndex += indexOfFEFF + 24;
					iReadIndex %= MAX_NUM_BYTES;
					return data;
				} else {
					iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
					return null;
				}
			case 2:
				data = new ExternalSensorData(ExternalSensorData.TYPEWITHTOUCH);
				data.device = type_deivce;
				// Touch, light, proximity and button frames share one 20-byte layout: one extra
				// word at offsets 16 and 17 and the checksum at 18 and 19.
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH + 2) {
					return null;
				}
				int touch = readDataBuffer[(iReadIndex + indexOfFEFF + 16)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 17)
						% MAX_NUM_BYTES] & 0xff;
				int sum_2 = readDataBuffer[(iReadIndex + indexOfFEFF + 18)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 19)
						% MAX_NUM_BYTES] & 0xff;
				if ((base ^ type_device ^ ax ^ ay ^ az ^ gx ^ gy ^ gz ^ touch) == sum_2) {
					data.values[0] = ax;
					data.values[1] = ay;
					data.values[2] = az;
					data.values[3] = gx;
					data.values[4] = gy;
					data.values[5] = gz;
					data.values[6] = touch;
					iReadIndex += indexOfFEFF + 20;
					iReadIndex %= MAX_NUM_BYTES;
					return data;
				} else {
					iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
					return null;
				}
			case 3:
				data = new ExternalSensorData(ExternalSensorData.TYPEWITHLIGHT);
				data.device = type_deivce;
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH + 2) {
					return null;
				}
				int light = readDataBuffer[(iReadIndex + indexOfFEFF + 16)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 17)
						% MAX_NUM_BYTES] & 0xff;
				int sum_3 = readDataBuffer[(iReadIndex + indexOfFEFF + 18)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 19)
						% MAX_NUM_BYTES] & 0xff;
				if ((base ^ type_device ^ ax ^ ay ^ az ^ gx ^ gy ^ gz ^ light) == sum_3) {
					data.values[0] = ax;
					data.values[1] = ay;
					data.values[2] = az;
					data.values[3] = gx;
					data.values[4] = gy;
					data.values[5] = gz;
					data.values[6] = light;
					iReadIndex += indexOfFEFF + 20;
					iReadIndex %= MAX_NUM_BYTES;
					return data;
				} else {
					iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
					return null;
				}
			case 4:
				data = new ExternalSensorData(ExternalSensorData.TYPEWITHPROX);
				data.device = type_deivce;
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH + 2) {
					return null;
				}
				int prox = readDataBuffer[(iReadIndex + indexOfFEFF + 16)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 17)
						% MAX_NUM_BYTES] & 0xff;
				int sum_4 = readDataBuffer[(iReadIndex + indexOfFEFF + 18)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 19)
						% MAX_NUM_BYTES] & 0xff;
				if ((base ^ type_device ^ ax ^ ay ^ az ^ gx ^ gy ^ gz ^ prox) == sum_4) {
					data.values[0] = ax;
					data.values[1] = ay;
					data.values[2] = az;
					data.values[3] = gx;
					data.values[4] = gy;
					data.values[5] = gz;
					data.values[6] = prox;
					iReadIndex += indexOfFEFF + 20;
					iReadIndex %= MAX_NUM_BYTES;
					return data;
				} else {
					iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
					return null;
				}
			case 5:
				data = new ExternalSensorData(
						ExternalSensorData.TYPEWITHBUTTON);
				data.device = type_deivce;
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH + 2) {
					return null;
				}
				int button = readDataBuffer[(iReadIndex + indexOfFEFF + 16)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 17)
						% MAX_NUM_BYTES] & 0xff;
				int sum_5 = readDataBuffer[(iReadIndex + indexOfFEFF + 18)
						% MAX_NUM_BYTES]
						<< 8
						& 0xff00 | readDataBuffer[(iReadIndex + indexOfFEFF + 19)
						% MAX_NUM_BYTES] & 0xff;
				if ((base ^ type_device ^ ax ^ ay ^ az ^ gx ^ gy ^ gz ^ button) == sum_5) {
					data.values[0] = ax;
					data.values[1] = ay;
					data.values[2] = az;
					data.values[3] = gx;
					data.values[4] = gy;
					data.values[5] = gz;
					data.values[6] = button;
					iReadIndex += indexOfFEFF + 20;
					iReadIndex %= MAX_NUM_BYTES;
					return data;
				} else {
					iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
					return null;
				}
			case 6:
				// Type 6 is consumed as 18 bytes with no checksum test and no length test beyond
				// the minimal frame, then TEST1 fires on the read thread.
				iReadIndex += indexOfFEFF + 18;
				iReadIndex %= MAX_NUM_BYTES;
				if (test1Listener != null) {
					test1Listener.TEST1();
				}
				return null;
			case 7:
				// Type 7 is taken as 22 bytes and only the byte at offset 18 reaches TEST2; as in
				// the other cases, one byte past the frame must already be buffered.
				if (iReadableBytes - indexOfFEFF <= MINDATALENGTH + 4) {
					return null;
				}
				int type2 = readDataBuffer[(iReadIndex + indexOfFEFF + 18)
						% MAX_NUM_BYTES] & 0xff;
				iReadIndex += indexOfFEFF + 22;
				iReadIndex %= MAX_NUM_BYTES;

				if (test2Listener != null) {
					test2Listener.TEST2(type2);
				}
				// test frames never produce sensor data
				return null;
			default:
				// Unknown types skip the two header bytes so the next call scans from the byte
				// after them.
				iReadIndex = (iReadIndex + indexOfFEFF + 2) % MAX_NUM_BYTES;
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Called for each type 6 frame; while null, those frames are consumed with no callback.
	 */
	private TEST1Listener test1Listener;

	public interface TEST1Listener {
		void TEST1();
	}
	
	/**
	 * Called with one byte from each type 7 frame.
	 */
	private TEST2Listener test2Listener;
	
	public interface TEST2Listener {
		void TEST2(int device);
	}

	public void setTest1Listener(TEST1Listener test1Listener) {
		this.test1Listener = test1Listener;
	}
	
	public void setTest2Listener(TEST2Listener test2Listener) {
		this.test2Listener = test2Listener;
	}
}
