/*
 * Carries two int measurements of a vertical drag, distanceY and verticalDistance, for a
 * subscriber to turn into a volume change; the constructor sets both and the setters can overwrite
 * them.
 */
package com.sohu.vr.daxiang.video.handler.events;

/**
 * 调节音量事件
 */
public class AdjustVolumeEvent {
    int distanceY;
    int verticalDistance;

    public AdjustVolumeEvent(int distanceY, int verticalDistance) {
        this.distanceY = distanceY;
        this.verticalDistance = verticalDistance;
    }

    public int getDistanceY() {
        return distanceY;
    }

    public void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    public int getVerticalDistance() {
        return verticalDistance;
    }

    public void setVerticalDistance(int verticalDistance) {
        this.verticalDistance = verticalDistance;
    }
}
