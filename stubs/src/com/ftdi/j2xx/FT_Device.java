/*
 * Stand-in for FTDI's d2xx USB serial library, which no registry serves: a device whose read()
 * hands out the bytes put in with receive(), one USB packet (62 bytes) at a time.
 */
package com.ftdi.j2xx;

public class FT_Device {

    private static final int PACKET = 62;

    private final Object lock = new Object();
    private byte[] queue = new byte[0];
    private volatile boolean open;

    FT_Device() {
    }

    void open() {
        open = true;
    }

    /** The device sends these bytes to the host. */
    public void receive(byte[] bytes) {
        synchronized (lock) {
            byte[] q = new byte[queue.length + bytes.length];
            System.arraycopy(queue, 0, q, 0, queue.length);
            System.arraycopy(bytes, 0, q, queue.length, bytes.length);
            queue = q;
        }
    }

    /** Bytes of the next USB packet ready to read. */
    public int getQueueStatus() {
        synchronized (lock) {
            return open ? Math.min(queue.length, PACKET) : 0;
        }
    }

    public int read(byte[] data, int length) {
        synchronized (lock) {
            // Returns at once with fewer bytes, even 0, when fewer are queued; the real read waits
            // up to its timeout for the full length.
            int n = Math.min(length, queue.length);
            System.arraycopy(queue, 0, data, 0, n);
            byte[] q = new byte[queue.length - n];
            System.arraycopy(queue, n, q, 0, q.length);
            queue = q;
            return n;
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        synchronized (lock) {
            open = false;
            queue = new byte[0];
        }
    }

    public boolean setBitMode(byte mask, byte mode) {
        return open;
    }

    /**
     * Ignores the rate and configures nothing, as the other setters here do; the result only says
     * whether the device is open.
     */
    public boolean setBaudRate(int baudRate) {
        return open;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return open;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return open;
    }

    public boolean setLatencyTimer(byte latency) {
        return open;
    }
}
