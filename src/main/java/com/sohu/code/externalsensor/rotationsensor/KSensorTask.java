package com.sohu.code.externalsensor.rotationsensor;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class KSensorTask extends TimerTask {
    /**
     * Static, so every new task overwrites the manager held by older tasks; the weak reference
     * lets the manager be collected while the timer still runs.
     */
    private static WeakReference<RotationSensorManager> rotationSensorManager;

    private int WRONGNUM = 10;
    private int wrong = 0;

    public KSensorTask(RotationSensorManager rotationSensorManager) {
        KSensorTask.rotationSensorManager = new WeakReference<RotationSensorManager>(rotationSensorManager);
    }

    @Override
    public void run() {
        if (rotationSensorManager.get() != null) {
            boolean updated = rotationSensorManager.get().update();
            if (updated) {
                wrong = 0;
                rotationSensorManager.get().dispatchData();
            } else {
                wrong++;
                // Failure is reported once per run of ten misses, and the count starts again, so
                // a sensor that stays silent is reported every ten misses.
                if (wrong == WRONGNUM) {
                    wrong = 0;
                    rotationSensorManager.get().dispatchFailure();
                }
            }
        }
    }
}
