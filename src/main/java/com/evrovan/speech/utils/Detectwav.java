/*
 * Runs real-time voice activity detection over PCM chunks. detect hands each chunk to a
 * VadDetector, which is given this instance, and then reads the shared DetectResult. From that
 * result it copies lead-in and current frames into pcmBuffer, adds up the silence before speech,
 * or marks the end. getSlice hands out what was written since the last read, in whole multiples of
 * a frame size. The wait limits, initial frame count and sensitivity are static and shared by all
 * instances.
 */
package com.evrovan.speech.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 实时VAD检测类
 *
 *
 */
public class Detectwav {
    /**
     * 缓存pcm数据，从前往后写入，供自动语音结束使用.
     */
    private short[] pcmBuffer;
    /**
     * pcmBuffer is filled front to back and never wraps; writeIndex and readIndex only grow, and
     * reads stay at or below writes.
     */
    private int writeIndex;
    private int readIndex;
    private int frameCounter;
    /**
     * Set by auto stop or by timeout. Once set, getSlice hands out the whole remainder instead of
     * rounding down to whole frames.
     */
    private boolean speechEnded;
    private boolean autoStopEnabled;
    private int blockSize;
    private int frameRate;
    public DetectResult result;
    private VadDetector vadDetector;
    // 最大等待说话时间（s）
    private static double maxBeginWaitTime = 3.0;
    // 最大等待语音结束时间（s）
    private static double maxEndWaitTime = 1.17;
    /**
     * initialFrameNum and dbSensitivity reach the VadDetector only at construction, so changes
     * affect later instances. The two wait limits are read on every detect call, so changes to
     * them take effect at once.
     */
    private static int initialFrameNum = 20;
    private static float dbSensitivity = 50f;

    public Detectwav(int bitsPerSample, int frameRate,
                     int startFrameThresh, int endFrameThresh, int frameStepLen,
                     int startFrameBufferLen, double lowVolEnergyRatio, double lowVolEnergyWeight,
                     double lowVolZeroCrossRatio, double lowVolZeroCrossWeight, double volEnergyWeight,
                     double increaseVolEnergyWeight, double analyseFrameLen, double maxSamplingNoiseRatio,
                     int lowVolEnergyFrameThresh, int lowVolZeroCrossFrameThresh,
                     int bufferSize, boolean autoStop) {
        this.frameRate = frameRate;
        this.blockSize = frameStepLen;
        this.autoStopEnabled = autoStop;

        this.result = new DetectResult();
        // On one device model, sensitivity is raised to 55. The field is static, so this also
        // overrides any value given to setDBSensitivity for every instance built afterwards.
        if(TextUtils.equals(Build.MODEL,"Nexus 4")) {
            one:
            switch (Build.MODEL) {
                case "Nexus 4":
                    dbSensitivity = 55f;
                    break one;
                default:
                    break one;
            }
        }
        // The buffer length given to the detector is one frame step longer than
        // startFrameBufferLen.
        this.vadDetector = new VadDetector(frameRate, startFrameThresh, endFrameThresh, frameStepLen,
                startFrameBufferLen + frameStepLen, lowVolEnergyRatio, lowVolEnergyWeight, lowVolZeroCrossRatio,
                lowVolZeroCrossWeight, volEnergyWeight, increaseVolEnergyWeight, analyseFrameLen, maxSamplingNoiseRatio,
                lowVolEnergyFrameThresh, lowVolZeroCrossFrameThresh,
                this, initialFrameNum, dbSensitivity);
        // Multiplication binds before the shift. For example, 16 bits at 16000 Hz with bufferSize
        // 10 gives 32000 bytes per second times 10, which is 320000, shifted right once to 160000
        // shorts.
        this.pcmBuffer = new short[(bitsPerSample * frameRate / 8) * bufferSize >> 1];
        this.writeIndex = 0;
        this.readIndex = 0;
        this.speechEnded = false;
        this.frameCounter = 0;
    }

    public static void setDBSensitivity(float sensitivity) {
        if (sensitivity < 0f) {
            return;
        }
        Detectwav.dbSensitivity = sensitivity;
    }

    /**
     * 用于控制最大开始等待时长，默认为3s，小于0或大于30s时不处理
     *
     * @param second 最大开始等待时长（s）
     */
    public static void setMaxBeginWaitTime(double second) {
        if (second <  0 || second > 30) {
            return;
        }
        maxBeginWaitTime = second;
    }

    /**
     * 用于控制最大结束等待时长，默认为1.17s，小于0或大于10s时不处理
     *
     * @param second 最大结束等待时长（s）
     */
    public static void setMaxEndWaitTime(double second) {
        if (second < 0 || second > 10) {
            return;
        }
        maxEndWaitTime = second;
    }

    /**
     * 获取VAD检测使用的初始帧数；默认为20
     * @return 初始帧数
     */
    public static int getINITAL_FNUM() {
        return initialFrameNum;
    }
    /**
     * 设置VAD检测使用的初始帧数
     * @param foldlen 初始帧数
     */
    public static void setINITAL_FNUM(int foldlen) {
        // No range check is done, unlike the other static setters.
        initialFrameNum = foldlen;
    }

    private void feedSpeechBuffer() {
        // Copies the frames the detector held back from before speech onset; both feed methods
        // advance writeIndex by the count the detector returns.
        int len = this.vadDetector.writeBufferedFrames(this.pcmBuffer, this.writeIndex);
        this.writeIndex += len;
    }

    private void feedAudioBuffer() {
        int len = this.vadDetector.writeCurrentFrame(this.pcmBuffer, this.writeIndex);
        this.writeIndex += len;
    }

    /**
     * 对一段pcm数据进行VAD检测
     *
     * @param data pcm数据
     * @param size 数据长度
     * @return 检测结果
     */
    public DetectResult detect(short[] data, int size) {
        // The counter is pre-incremented, so the first chunk is frame 1.
        this.vadDetector.processFrame(data,size,++this.frameCounter);
        if (result.speechFound) {
            if (result.speaking) {
                // On first detection, the held-back lead-in is written before the current frame so
                // the audio keeps its order.
                if (result.firstFound) {
                    feedSpeechBuffer();
                }
                feedAudioBuffer();
            } else {
                // During a pause after speech, frames are still stored until endWaitTime reaches
                // the limit. Without autoStop nothing more is stored after that, and each later
                // call only logs.
                if (result.endWaitTime < Detectwav.maxEndWaitTime) {
                    feedAudioBuffer();
                } else {
                    LogUtil.log("wavVadDetectorRes # ready to auto stop, isAutoStop:" + autoStopEnabled);
                    if (autoStopEnabled) {
                        this.speechEnded = true;
                        result.voiceEnded = true;
                        feedAudioBuffer();
                    }
                }
            }
        } else {
            if (result.beginWaitTime < Detectwav.maxBeginWaitTime) {
                // Silence time grows by size / frameRate seconds: 320 samples at 16000 Hz add 0.02
                // s, so the 3.0 s default is reached after 150 such chunks and the timeout is
                // flagged on the next call.
                double waitTime = size * 1.0 / this.frameRate;
                result.beginWaitTime += waitTime;
            } else {
                LogUtil.loge(" no speech found in max wait begin time, send speech time out error.");
                this.speechEnded = true;
                result.voiceEnded = true;
                result.speechTimeOut = true;
            }
        }
        return result;
    }

    public short[] getSlice(int frameSize) {
        if (!result.speechFound || frameSize <= 0) {
            LogUtil.loge(String.format("Detectwav # !this.res.m_is_speech_found:%b || sliceSize <= 0:%d", 
            result.speechFound, frameSize));
            return null;
        }

        short[] slice = null;
        int lenToRead = this.writeIndex - this.readIndex;
        if (lenToRead < 0) {
            LogUtil.loge(String.format("Detectwav # reservedSize:%d < 0", lenToRead));
            return null;
        }
        if (!this.speechEnded) {
            // Before the end, the read is rounded down to whole frames: 1000 available with
            // frameSize 320 gives 960, leaving 40 for later.
            lenToRead -= (lenToRead % frameSize);
        }
        int getLen = lenToRead;
        if (getLen <= 0) {
            LogUtil.loge(String.format("Detectwav # getLen <= 0:%d ", getLen));
            return null;
        }
        if (this.readIndex + getLen >= this.pcmBuffer.length) {//if getLen reach the tail of buffer
            // The read is clamped at the end of the buffer, since the buffer does not wrap.
            getLen = this.pcmBuffer.length - this.readIndex;
        }
        int slicedLen = getLen;
        if (getLen % frameSize != 0) {
            // A short tail is padded with zeros: 40 real samples with frameSize 320 make a
            // 320-long slice holding 280 zeros.
            slicedLen = getLen + (frameSize - getLen % frameSize);
        }
        slice = new short[slicedLen];
        int i = 0;
        while (i < getLen) {
            slice[i] = pcmBuffer[i + readIndex];
            i++;
        }
        while (i < slicedLen) {
            slice[i] = 0;
            i++;
        }
        // Only real samples advance readIndex; the padding does not.
        this.readIndex += getLen;
        return slice;
    }

    /**
     * VAD检测器的结果类
     *
     *
     */
    public class DetectResult {
        public boolean voiceEnded = false;
        public boolean speechFound = false;
        public boolean speaking = false;
        public boolean firstFound = false;
        public boolean speechTimeOut = false;
        public double beginWaitTime = 0.0D;
        public double endWaitTime = 0.0D;

        @Override
        public String toString() {
            return "" + String.format("m_is_speech_found:%b,m_is_speech:%b," +
                            "m_is_first_found:%b,m_speech_time_out:%b,m_begin_wait_time:%f, m_end_wait_time:%f,m_voiceEnded:%b",
                    speechFound, speaking, firstFound, speechTimeOut,
                    beginWaitTime, endWaitTime, voiceEnded);
        }

    }
}
