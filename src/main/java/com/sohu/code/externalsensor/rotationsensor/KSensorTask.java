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
                // Equality, not >=, so failure is reported once per run of ten misses; later
                // misses keep counting without re-reporting until an update succeeds.
                if (wrong == WRONGNUM) {
                    rotationSensorManager.get().dispatchFailure();
                }
            }
        }
    }
}
