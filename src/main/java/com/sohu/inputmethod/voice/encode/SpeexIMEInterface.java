/*
 * Java front for a native Speex codec library that a static block loads when the class
 * initializes. The class exposes native encode, decode, preprocessing and size queries, and wraps
 * some of them in Java helpers that catch exceptions and return 0 or false. One shared instance
 * comes from getInterface: the Context overload calls open with default settings, while the
 * no-argument overload does not. destroy clears the shared instance, then calls native close.
 */
package com.sohu.inputmethod.voice.encode;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeexIMEInterface {

	 private static  final String TAG="Speex";
	 
	 private static final boolean DEBUG=false;
	 private static SpeexIMEInterface sInterface;
	 public static final int DEFAULT_BAND=1;
	/**
	 * attention:the nb band just support speech mode,other type support all mode 
	 */
	 
	 public static final int LOW_BAND=0x0;
	 public static final int HIGH_BAND=0x1;
	 public static final int DEFAULT_SPEECH_REC_QUALITY=4;
	 public static final int DEFAULT_SPEECH_REC_MODE=0;
	 public static final int DEFAULT_MULTIMEDIA_MODE=1;
	 public static final int DEFAULT_MULTIMEDIA_QUALITY=7;
	 public static final int DEFUALT_SPEECH_CHANNAL=1;
	 public static final int DEFUALT_MULTIMEDIA_CHANNAL=1;
	 
	 private Context mContext;
	 private int mNativeContext;
	 private SpeexIMEInterface() {
	 }
	 
	 /**
	  * Reads source as 16-bit samples in native byte order, encodes them, and writes the encoded
	  * bytes to the file at objStr, replacing any existing file. Returns false when encoding
	  * yields no bytes, the old file can't be deleted or the write fails.
	  */
	 public boolean encodeToRaw(ByteArrayOutputStream source,String objStr ,boolean modeSpeech) {
		 byte[] tmpBuf=source.toByteArray();
		 // The output buffer is as large as the input; for example, 640 input bytes give a
		 // 640-byte buffer holding 320 samples.
		 byte[] encodedBuffer=new byte[tmpBuf.length];
		 // An odd trailing byte is dropped: 641 bytes still give 320 samples.
		 short[] rawBuffer=new short[encodedBuffer.length/2];
		 ByteBuffer.wrap(source.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer().get(rawBuffer);
		 int rst=0;
		 try {
			  if(modeSpeech) {
				  rst=encodeSpeech(rawBuffer,0,encodedBuffer,tmpBuf.length/2);
			  }
			  else {
				  rst=encodeMultimedia(rawBuffer, 0, encodedBuffer,  tmpBuf.length/2);
			  }
		 }catch(ArrayIndexOutOfBoundsException aie) {
			 aie.printStackTrace();
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		}
		// rst stays 0 when an exception was caught, so that case also returns false.
		if(rst<=0) {
			return false;
		}
		File objSpeexFile=new File(objStr);
		if(objSpeexFile.exists()) {
			if(!objSpeexFile.delete()) {
			return false;
			}	
		}
		try {
			objSpeexFile.createNewFile();
			BufferedOutputStream fileBuffer=new BufferedOutputStream(new FileOutputStream(objStr));
			fileBuffer.write(encodedBuffer,0,rst);
			fileBuffer.flush();
			fileBuffer.close();
			return true;
		}catch(IOException ie) {
			ie.printStackTrace();
		}
		return false;
	 }
	 
	 /**
	  * Encodes into a caller-supplied dest, passing the whole array as the sample count, and
	  * returns the native result, or 0 when an exception was caught.
	  */
	 public int encodeToRaw(short[] rawBuffer,byte[] dest,boolean modeSpeech) {
		 int rst=0;
		 int dataLen=rawBuffer.length;
		 try {
			  if(modeSpeech) {
				  rst=encodeSpeech(rawBuffer,0,dest,dataLen);
			  }
			  else {
				  rst=encodeMultimedia(rawBuffer, 0, dest,  dataLen);
			  }
		 }catch(ArrayIndexOutOfBoundsException aie) {
			 aie.printStackTrace();
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		}
		return rst;
	 }
	 // writes a short as two little-endian bytes at dest[destIndex*2]
	 public static boolean  shortToByte(short source,byte[] dest,int destIndex) {
		 // Returns false without writing once the low-byte index reaches the end of dest; a 4-byte
		 // dest accepts destIndex 0 and 1 but rejects 2.
		 if(dest.length<=destIndex*2) {
			 return false;
		 }
		 dest[destIndex*2]= new Integer(source & 0xff).byteValue();
		 // Takes the high byte, so -2 (0xFFFE) is written as 0xFE then 0xFF.
		 dest[destIndex*2+1]= new Integer(source >> 8 & 0xff).byteValue();
		 return true;
	 }
	  
	 static {
		 // load catches every Throwable, so a failed load is only printed, and any later native
		 // call throws UnsatisfiedLinkError.
		 load() ;
		  LOGD("speex opened");
	 }
	 private static void load() 
	 {
		 try {
		   System.loadLibrary("speex_sogou_v42");
		 }catch(Throwable e) {
			 e.printStackTrace();
		 }
	 }
	private SpeexIMEInterface(Context context) {
		mContext=context;
		// Passes the default speech quality and mode, the default multimedia quality, and the
		// multimedia channel count as multiChannels.
		open(DEFAULT_SPEECH_REC_QUALITY,DEFAULT_SPEECH_REC_MODE,DEFAULT_MULTIMEDIA_QUALITY,DEFUALT_MULTIMEDIA_CHANNAL);
	}
	
	private static void LOGD(String msg) {
	}
	
	/**
	 * InitSpeexinstance
	 */
	public native int open(int quality,int mode,int multiQuality,int multiChannels);

	public native int encodeSpeech(short[] sourceBuffer,int offsetInSource,byte[]  dest,int sourceSize);
	
	public native int encodeMultimedia(short[] sourceBuffer,int offsetInSource,byte[]  dest,int sourceSize);

	public native int decodeSpeech(byte[] data,short[] buffer,int bufferSize);
	
	public native int decodeMultimedia(byte[] data,short[] buffer,int bufferSize);
	
	public native void close();
	
	public native int  getEncFrameSizeSpeech();

	public native int  getEncFrameSizeMultimedia();
	
	public native int getDecFrameSizeSpeech();
	
	public native int getDecFrameSizeMultimedia();

	public native int dspPreprocess(short[] input,short[] output);
	
	public native int dspOpen(int rate);
	
	public native void dspClose();

	public native int dspDestSize(int destChannel,int input);
	
	/**
	 * if using the encodeMultimayde or encodeSpeech method but the encodedMedia is 
	 *  variable size should call this function to get the correct encodedSize.
	 * @param mode
	 * @param input
	 * @return
	 */
	public native int destSize(int mode, int input);
	
	/**
	 * Maps true to native mode 1 and false to 0; returns 0 when destSize throws.
	 */
	public int getDestSize(boolean mode, int input) {
		int mode_int = 0;
		int ret = 0;
		if( mode == true ) {
			mode_int = 1;
		} else {
			mode_int = 0;
		}
		try {
			ret = destSize(mode_int, input);
		} catch( Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 when preprocessing throws instead of passing the exception on.
	 */
	public int startSpeexdsp(short[] input,short[] output) {
		int rst = 0;
		try {
			rst = dspPreprocess(input, output);
		} catch(ArrayIndexOutOfBoundsException aie) {
		     aie.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * Returns 0 when the native size query throws.
	 */
	public int getDspDestSize(int destChannel, int input) {
		int rst = 0;
		try {
			rst = dspDestSize(destChannel, input);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * Builds the instance on the first call only; later calls ignore context and return the
	 * existing object, even one made by the no-argument overload without open.
	 */
	public static SpeexIMEInterface getInterface(Context context) {
		 if(sInterface==null) 
		 {
			 sInterface=new SpeexIMEInterface(context);
		 }
		 return sInterface;
	}

	public static SpeexIMEInterface getInterface() {
		 if(sInterface==null) 
		 {
			 sInterface=new SpeexIMEInterface();
		 }
		 return sInterface;
	}
	/**
	 * After sInterface is cleared, the next getInterface builds a new instance, while close still
	 * runs on this object.
	 */
	public void destroy() {
		sInterface=null;
		close();
	}
	}
