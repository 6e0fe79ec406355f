/*
 * Reads and sets media volume; HomeActivity passes both calls to DeviceUtils.
 */
package com.sohu.vr.daxiang.video.u3d.intf;

public interface IDeviceView {
    int getMediaVolume();

    void adjustMediaVolume(int volume);
}
