/*
 * Exposes native functions from the "opus" library through one lazily created shared instance; the
 * library loads when the class initialises. Encoding runs as encodeInit, then repeated encode
 * calls, then encodeCl, all sharing the handle returned by encodeInit. Decoding likewise uses the
 * handle returned by decodeInit. buildOpusHead and getOpusHeadLen produce and size a file header.
 * decodeByFile reads such a file as a header followed by frames, each frame being a length prefix
 * and then that many packet bytes; each frame is decoded and passed to a sink.
 */
package com.beldelin.kkzhaoC.opus;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OpusCodec {
	 private static OpusCodec INSTANCE;
	    static {
	    	// Runs when the class first initialises, so every native method below can be called
	    	// from then on; if the library fails to load, the error is thrown at this point.
	    	System.loadLibrary("opus");
	    	 System.out.println("加载类库成功");
	    }
	    
	    /**
	     * The number of bytes read before each frame in decodeByFile and passed to readFrameLen to
	     * get that frame's length.
	     */
	    private int opusHead=8;
	    
	    private static final String TAG = "OpusCodec";

	    private OpusCodec() {
	       super();
	    };

	    /**
	     * singleton needed.
	     * @return the shared instance
	     */
	    public static OpusCodec instance() {
	      if(INSTANCE == null)
	    	  INSTANCE = new OpusCodec();

	      return INSTANCE;
	    }
	    
	    /*********************************************buildhead********************************************************/
	    public int getOpusHeadLen(){
	    	return Getheadlen();
	    }
	    
	    /*******
	     * @param vctx 状态量
	     * @param duration 录音时长
	     * @param createtime 录音开始时间
	     */
	    public int buildOpusHead(long vctx , byte[] head , int headLen ,int chnls,
	    		long duration ,long createtime){
	    	return Buildhead(vctx ,head , headLen ,chnls , duration , createtime);
	    }
	    
	    public int getAudioHead(long vctx , byte[] head , int headLen ){
	    	return GetAudioHead(vctx ,head,headLen);
	    }
	    
	    /************************************decode***********************************************/
	    public long decodeInit(int mode,int bitrate){
	    	return decInitOpus(mode,bitrate);
	    }
	    private native long decInitOpus(int mode,int bitrate);//调用编译的libopus.so并声明

	    public int decodeCl(long vctx) {
	        return decodeClean(vctx);
	    }
	    private native int decodeClean(long vctx);

	    /**
	     * decompress the data.
	     * @param vctx the state.
	     * @param src input data.
	     * @param srcOffset input data offset.
	     * @param srcLength input data length.
	     * @param dst dest data.
	     * @param dstOffset dest data offset.
	     * @param dstLength dest data length.
	     * @return the result of the native decoder.
	     */
	    public int decode(long vctx, byte[] src, int srcOffset, int srcLength,
	                      byte[] dst, int dstOffset, int dstLength) {

	        return dec(vctx,  src, srcOffset, srcLength, dst, dstOffset, dstLength);
	    }
	    
	    private native int dec(long vctx, byte[] src, int srcOffset, int srcLength,
             byte[] dst, int dstOffset, int dstLength);
	    
	    /****decodebyfile***/
	    public void decodeByFile(File f,ExecuteOpusData e,long vctx) throws IOException{
	    	int bytesRead,frameLen;
	    	FileInputStream fis = new FileInputStream(f);
	    	BufferedInputStream bis = new BufferedInputStream(fis);
	    	if(opusHead<0)  {
	    		bis.close();
		    	fis.close();
		    	return;
	    	}
    		byte[] bLen = new byte[opusHead];
    		// packet limits each frame to 400 bytes, and decData, at 1920 bytes, is the output
    		// limit given to the decoder.
    		byte[] packet = new byte[400];
    		byte[] decData = new byte[1920];
    		// The header length comes from the native side; the whole header is read and parsed
    		// into vctx before any frame is read.
    		int headlen = getOpusHeadLen();
    		byte[] buildhead = new byte[headlen];
    		Log.i(TAG,"opusheadlen-->"+buildhead.length);
    		bis.read(buildhead);
    		getAudioHead(vctx,buildhead , 0);
    		// Each pass reads the 8-byte prefix and converts it to a byte count. For example, a
    		// prefix giving 120 reads 120 packet bytes, while one giving 0 or more than 400 ends
    		// decoding.
    		while((bis.read(bLen)) != -1){
    			frameLen = readFrameLen(vctx, bLen, 0);
    			Log.i(TAG,"frameLen-->"+frameLen);
    			if(frameLen <= 0 || frameLen > packet.length){
    				break;
    			}
    			// The read may return fewer than frameLen bytes, so only bytesRead bytes are
    			// decoded.
    			bytesRead = bis.read(packet, 0, frameLen);
    			if(bytesRead <= 0){
    				break;
    			}
    			// frameLen is reused here to hold the decoded length that is handed to the sink.
    			frameLen = decode(vctx,packet,0,bytesRead,decData,0,decData.length);
    			// The sink can end decoding early by returning -1; the sinks in
    			// RecordAndEncodeToFile and RecordAndEncodeToFile1 always return 0.
    			if(e.executeData(decData,frameLen)==-1){
    				break;
    			};
    		}
    		bis.close();
    		fis.close();
    		return;
    	
    		
    	}
	    /*****************encodeinit***********************/
	    public long encodeInit(int inSampleRate, int inChannels,
	            int outSampleRate, int outChannels, int samplesPerFrame,
	            int complexity) {

	        // AudioRecordAndEncode1 calls this with 16000 Hz and one channel for both input and
	        // output, 1, and complexity 10.
	        return encodeInitOpus(inSampleRate, inChannels,
	                outSampleRate, outChannels, samplesPerFrame, complexity);
	    }

	    private native long encodeInitOpus(int inSampleRate, int inChannels,
	                                       int outSampleRate, int outChannels, int samplesPerFrame,
	                                       int complexity);


	    /*******
	     * clean the work.
	     */
	    public int encodeCl(long vctx) {
	        return encodeClean(vctx);
	    }

	    private native int encodeClean(long vctx);

	    /***********************encode*********************/

	    public int encode(long vctx, byte[] src, int srcOffset, int srcLength,
	                      int process, byte[] dst, int dstOffset, int dstLength) {

	        // AudioRecordAndEncode1 uses the result as the number of bytes in dst to pass on, with
	        // 0 meaning there is nothing to write.
	        return enc(vctx,  src, srcOffset, srcLength, process,
	                dst, dstOffset, dstLength);
	    }

	    private native int enc(long vctx, byte[] src, int srcOffset, int srcLength,
	                           int process, byte[] dst, int dstOffset, int dstLength);

	    /******************other interface******************/
	    private native int readFrameLen(long vctx, byte[] src, int srcOffset);
	    private native int Getinputbytes(long vctx);
	    private native int Gtoutputbytes(long vctx);
	    private native int GetOpusAudioLen(long vctx);
	    private native int GetAudioCreationTerminal(long vctx);
	    private native long GetAudioCreationTime(long vctx);
	    private native int GetAudioOpusFrameSize(long vctx);
	    private native int Getduration(long vctx);
	    private native int Getframenum(long vctx);
	    private native int geterror();
	    private native int Getheadlen();
	    private native int Buildhead(long vctx, byte[] header, int lastLenIndex, int channelNum, long allTotalTime, long checkTime);
	    private native int GetAudioHead(long vctx, byte[] header, int lastLenIndex);

}
