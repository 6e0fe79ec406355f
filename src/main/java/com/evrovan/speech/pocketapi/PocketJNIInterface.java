/*
 * Exposes the native speech library "pocket" to Java through static wrappers, each passing its
 * arguments unchanged to one private native method. The static initializer loads the library when
 * the class is initialized and only logs a load failure, so the class still initializes and later
 * native calls throw UnsatisfiedLinkError instead. Every wrapper catches that error, logs it, and
 * falls back to -1 for int results, null for the grammar text, or nothing for void calls, so
 * callers never see a link failure as an exception. The Java side keeps no state besides the log
 * tag and enforces no call order, leaving any sequence among model, decoder and vocabulary calls
 * to the caller and the native code.
 */
package com.evrovan.speech.pocketapi;

import android.util.Log;

import com.evrovan.speech.utils.LogUtil;

import java.io.FileDescriptor;

public class PocketJNIInterface {
	/**
	 * Used with android.util.Log by most wrappers; addNamesToModel and the static loader log
	 * through LogUtil.loge instead.
	 */
	private static final String TAG = "PocketInterface";
    /**
     * Has no return value, so a missing library shows up only in the log.
     */
    public static void destroyModel () {
        try{
            pocketDestroyModel();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "UnsatisfiedLinkError thrown in  pocketDestroyModel:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Rejects null or empty input before reaching native code: {} gives -1 with no native call,
     * while {"a"} calls pocketSetName and returns 0. The native int result is not passed on, so 0
     * means only that the call finished without a link error.
     */
    public static int addNamesToModel (String [] ns)    // 0--Success, other--Error
    {
        int ret = 0;
        // Logged before validation, with null reported as length 0.
        LogUtil.loge("addNamesToModel.len:" + (ns == null ? 0 : ns.length));
        if( (ns == null) || (ns.length == 0) )
        {
            ret = -1;
        }
        else
        {
            try
            {
                pocketSetName( ns);
            }
            catch(UnsatisfiedLinkError e)
            {
                LogUtil.loge("PocketSetName UnsatisfiedLinkError:" + e);
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * ret starts at -1, so a link failure returns -1; any other value comes straight from the
     * native call. A -1 may therefore come from either source.
     */
    public static int loadModel (FileDescriptor binFD, long offset) {
        int ret = -1;
        try {
            ret = pocketLoadModel(binFD, offset);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketDecoderInit");
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Same fallback as loadModel, but the native side gets only the descriptor, with no offset.
     */
    public static int saveModel (FileDescriptor binFD) {
        int ret = -1;
        try {
            ret = pocketSaveModel(binFD);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketDecoderInit");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Void call, so the only trace of a link failure is the log entry.
     */
    public static void destroyDecoder () {
        try {
            pocketDecoderDestroy();
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketDecoderDestroy");
            e.printStackTrace();
        }
    }

    /**
     * Returns the native result, or the initial -1 if the native method cannot be linked.
     */
    public static int initDecoder (FileDescriptor binFD, long offset) {
        int ret = -1;
        try {
            ret = pocketDecoderInit(binFD,offset);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketDecoderInit");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Takes no arguments; the result is the native int, or -1 on link failure.
     */
    public static int startDecode () {
        int ret = -1;
        try {
            ret = pocketStartDecode();
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketStartDecode");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Logs each call at debug level before forwarding. For idx 3 and len 320 the line reads "idx:
     * 3len: 320", since no separator is put between the two parts. Neither len nor idx is checked
     * against s.length here.
     */
    public static int setData (short [] s, int len, int idx) {
        int ret = -1;
        try {
            Log.d(TAG, "idx: " + idx + "len: " + len);
            ret = pocketSetData(s,len,idx);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetData");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The three arrays are handed to native code as they are; the wrapper neither allocates nor
     * checks them, so their sizes are the caller's to choose.
     */
    public static int getResult (byte [] dataInfo,int [] offset,float [] value) {
        int ret = -1;
        try {
            ret = pocketGetResult(dataInfo,offset,value);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketDecoderDestroy");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The value is passed without any range check, so zero or a negative time reaches the native
     * side unchanged.
     */
    public static void setMaxTimeInMilliSec(int time) {
        try {
            pocketSetMaxTimeInMilliSec(time);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetMaxTimeInMilliSec");
            e.printStackTrace();
        }
    }

    /**
     * The ten set*Name wrappers from here to setPersonName share one shape: each forwards the
     * String array unchanged, including null or empty arrays, unlike addNamesToModel, which stops
     * those before any native call.
     */
    public static int setAppName(String[] syls) {
        int ret = -1;
        try {
            ret =  pocketSetAppName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetAppName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setSongName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetSongName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetSongName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setSingerName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetSingerName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetSingerName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setPlaceName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetPlaceName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetPlaceName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setMovieName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetMovieName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetMovieName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setRadioName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetRadioName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetRadioName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setWebName(String[] syls) {
        int ret = -1;
        try {
            ret =  pocketSetWebName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetWebName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setNewsName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetNewsName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetNewsName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setAlbumName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetAlbumName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetAlbumName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setFrequenceName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetFrequenceName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetFrequenceName");
            e.printStackTrace();
        }
        return ret;
    }

    public static int setPersonName(String[] syls) {
        int ret = -1;
        try {
            ret = pocketSetPersonName(syls);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetPersonName");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Void call, so a link failure is visible only in the log.
     */
    public static void setVadEnabled(boolean enabled) {
        try {
            pocketSetVadEnabled(enabled);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to setVadEnabled");
            e.printStackTrace();
        }
    }

    static {
        // Runs once, when the class is initialized. The error is caught so that initialization
        // itself does not fail; each wrapper then meets its own UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("pocket");
        } catch (UnsatisfiedLinkError e) {
            LogUtil.loge("load libpockect.so throws UnsatisfiedLinkError:" + e.getMessage());
        }
    }

    /**
     * The path string, null included, is forwarded unchanged with no check that it exists.
     */
    public static void setHTKDir(String path) {
        try {
            pocketSetHTKDir(path);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetSavePlp");
            e.printStackTrace();
        }
    }

    /**
     * The string is forwarded as is; nothing is returned, so the only failure signal is the log
     * entry.
     */
    public static  void  setUtterance(String utt){
        try {
           pocketSetUtterance(utt);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetUtterance");
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a link failure, and the native call may also return null, so callers need a
     * null check either way.
     */
    public static String getGramTxt(FileDescriptor binFD, long offset) {
        String ret = null;
        try {
            ret = pocketGetGramTxt(binFD, offset);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketGetGramTxt");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Both ints are forwarded in order, with no check on their range or on how they relate to each
     * other.
     */
    public static void setVadThreshold(int vadBegin, int vadEnd) {
        try {
            pocketSetVadThreshold(vadBegin,vadEnd);
        }
        catch ( UnsatisfiedLinkError e ) {
            Log.e(TAG, "Failed to pocketSetVadThreshold");
            e.printStackTrace();
        }
    }

    /**
     * These private declarations are resolved against the library loaded in the static block when
     * each is first called. A name the library does not provide makes the call throw
     * UnsatisfiedLinkError, which the public wrappers above catch.
     */
    private static native void pocketDestroyModel();

    private static native int pocketSetName(String[] names);

    private static native int pocketLoadModel(FileDescriptor binFD, long offset);

    private static native int pocketSaveModel(FileDescriptor binFD);

    private static native void pocketDecoderDestroy();

    private static native int pocketDecoderInit(FileDescriptor binFD, long offset);

    private static native String pocketGetGramTxt(FileDescriptor binFD, long offset);

    private static native int pocketStartDecode ();

    private static native int pocketSetData (short [] s, int len, int idx);

    private static native int pocketGetResult (byte [] dataInfo, int [] offset, float [] value);

    private static native void pocketSetMaxTimeInMilliSec (int time);

    private static native int pocketSetAppName(String[] syls);

    private static native int pocketSetSongName(String[] syls);

    private static native int pocketSetSingerName(String[] syls);

    private static native int pocketSetPlaceName(String[] syls);

    private static native int pocketSetMovieName(String[] syls);

    private static native int pocketSetRadioName(String[] syls);

    private static native int pocketSetWebName(String[] syls);

    private static native int pocketSetNewsName(String[] syls);

    private static native int pocketSetAlbumName(String[] syls);

    private static native int pocketSetFrequenceName(String[] syls);

    private static native int pocketSetPersonName(String[] syls);

    private static native void pocketSetHTKDir(String path);

    private static native void pocketSetUtterance(String utt);

    private static native void pocketSetVadThreshold(int vadBegin, int vadEnd);
    private static native void pocketSetVadEnabled(boolean b);

    private static native int pocketSetMusic(String[] syls);
}
