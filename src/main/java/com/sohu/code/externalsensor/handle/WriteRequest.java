/*
 * Wraps one byte frame that HandleManager queues and later writes to the F4F7 characteristic.
 */
package com.sohu.code.externalsensor.handle;

public class WriteRequest {
    private byte[] write;

    public WriteRequest(byte[] write) {
        this.write = write;
    }

    public byte[] getWrite() {
        return write;
    }

    public void setWrite(byte[] write) {
        this.write = write;
    }
}
