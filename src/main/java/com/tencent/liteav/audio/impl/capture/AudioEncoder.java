/*
 * Encodes queued PCM frames with the platform MediaCodec encoder on a worker thread and hands each
 * encoded packet to a weakly held AudioEncodeSink. configure stores the format values and creates
 * the input queue, then setupEncoder finds an encoder, builds the format, starts the codec and
 * starts this thread. queueInput appends frames and wakes the worker, and run feeds them one at a
 * time through encodeFrame. requestStop ends the loop, and the codec is then released on the
 * worker thread.
 */
package com.tencent.liteav.audio.impl.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.dralefen.StringDecoder;
import com.tencent.liteav.audio.AudioEncodeSink;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.NativeLoader;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AudioEncoder extends Thread 
{	
	/**
	 * A new array is made for every output buffer, so each array passed to the sink is distinct.
	 */
	private byte[] 						encodedData;				// 编码数据
	/**
	 * Set by startCodec on the configuring thread and read by run, hence volatile.
	 */
	private volatile boolean			encoderReady = false;
	private volatile boolean			stopRequested = false;
	/**
	 * Created in configure; before that, queueInput only sends a notify.
	 */
	private Vector<byte[]> 				pendingInput;
	/**
	 * The worker waits on this monitor while the encoder is not ready, and queueInput notifies it.
	 */
	private final Object  				lock = new Object();
	/**
	 * The last timestamp delivered; getPTSUs never returns a smaller value.
	 */
	private long						lastPtsUs = 0;
	private int							sampleRate = 48000;
	private int							channelCount = 1;
	private int							bitsPerSample = 16;

	private MediaFormat 	format;
	private MediaCodec  	codec;
	private MediaCodecInfo 	codecInfo;
	private MediaCodec.BufferInfo		bufferInfo;	
	private WeakReference<AudioEncodeSink> listener;
	
	//===================================================================================================
    static{
        // Runs once, when the class is initialized, before any instance exists.
        NativeLoader.load();
    }
		
	//===================================================================================================
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public AudioEncoder() 
	{
    	super(StringDecoder.decode(""));
	}
    
	//===================================================================================================
	private void setupEncoder()
	{
		codecInfo = findEncoder(StringDecoder.decode(""));
		// With no matching encoder the thread is never started, so queued input is never consumed.
		if(codecInfo == null)
		{
			TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") );
			return;
		}
		else
		{
			TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + codecInfo.getName());
		}
		
		// For example, 48000 Hz gives 64000 bps and 16000 Hz gives 32000 bps.
		int bitrate = (sampleRate >= 32000) ? 64000 : 32000;		
        format = MediaFormat.createAudioFormat(StringDecoder.decode(""), sampleRate, channelCount);
        format.setInteger(StringDecoder.decode(""), bitrate);
        format.setInteger(StringDecoder.decode(""), channelCount);
        format.setInteger(StringDecoder.decode(""), sampleRate);
        // Requests the AAC Low Complexity profile.
        format.setInteger(StringDecoder.decode(""), MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + format);

        
        try
        {
			// A failure here is only printed, and encoderReady stays false, so the started thread
			// just waits on lock.
			startCodec();
		}
        catch (Exception e) 
		{
			e.printStackTrace();
		}
                
        // configure must run only once per instance, because calling Thread.start a second time
        // throws IllegalThreadStateException.
        start();      
	}
	
	public void requestStop() {
		stopRequested = true;
	}

	//===================================================================================================
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void startCodec() throws IOException 
	{
		if(null != codec)
			return;
			
		codec = MediaCodec.createEncoderByType(StringDecoder.decode(""));
		
        codec.configure(format,
        				null /* surface */,
        				null /* crypto */,   
        				MediaCodec.CONFIGURE_FLAG_ENCODE);   
        
        codec.start();
        TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        
        // Set only after start() returns, so run never touches a codec that is not started.
        encoderReady = true;
	}
	private void releaseCodec()
	{
		if(codec != null)
        {
    	    codec.stop();
    	    codec.release();
    	    codec = null;
        }
		// Cleared even when no codec exists, so the state reads not ready after any release.
		encoderReady = false;
	}
	
	private long getPTSUs()
	{
		// If the tick is 100 and the last stamp was 150, result becomes 100 + 50 = 150, so stamps
		// never go backwards.
		long result = TXCTimeUtil.getTimeTick();
		if (result < lastPtsUs) {			
			// 如果要生成的时间戳小于前一个时间戳, 就根据前一个时间戳生成下一个
	        result = result + (lastPtsUs - result);
        }
		return result;
	}
	public void configure(int codecId, int sampleRate, int channelCount, int bitsPerSample, WeakReference<AudioEncodeSink> listener) 
	{
		this.listener = listener;
		// Reused by every dequeueOutputBuffer call in encodeFrame.
		this.bufferInfo = new MediaCodec.BufferInfo();
		pendingInput = new Vector<byte[]>();
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.bitsPerSample = bitsPerSample;
		setupEncoder();
	}
	
	@Override	
	public void run() 
	{
		//循环异步去处理编码的PCM
		ByteBuffer buf = ByteBuffer.allocateDirect(1024);
		
		while (!stopRequested) 
		{
			if(encoderReady)
			{
				boolean empty;
				// Only this thread removes entries, so a non-empty result seen here still holds at
				// remove(0).
				synchronized (pendingInput)
				{
					empty = pendingInput.isEmpty();
				}
				if (empty) {
					// 没有待编码数据，等一下
					try {
						// Polls every 10 ms instead of blocking on lock while the encoder is
						// ready.
						sleep(10);
			        } catch (InterruptedException e) {
						e.printStackTrace();
					} 
					continue;
				}
				
				byte[] inputBuffer;
				synchronized (pendingInput) 
				{
					inputBuffer = pendingInput.remove(0);
				}
				if (inputBuffer != null)
				{
					try {
						buf.clear();
						// A 2048-byte frame exceeds the first 1024-byte capacity, so a 2048-byte
						// buffer replaces it and is kept for later frames.
						if (inputBuffer.length > buf.capacity()) {
							buf = ByteBuffer.allocateDirect(inputBuffer.length);
						}
						buf.clear();
						buf.put(inputBuffer);
						buf.flip(); 
						
						encodeFrame(buf, inputBuffer.length, getPTSUs());	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}					
			}
			else
			{
				synchronized (lock) 
				{
					try 
					{
						// Blocks until queueInput notifies; the loop then checks stopRequested and
						// encoderReady again.
						lock.wait();
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}					
				}
			}
		}

		// Runs on the worker thread after the loop ends, so the codec is stopped by the thread
		// that used it.
		releaseCodec();
	}
	
	public void queueInput(byte[] input, final long ts) 
	{
		if ((pendingInput != null) && (input != null)) {
			synchronized (pendingInput) 
			{
				if (pendingInput != null){
					pendingInput.add(input);
				}
				else{
					return;
				}
			}
		}
		synchronized (lock) 
		{
			// Notifies even when input is null, which still wakes a waiting worker.
			lock.notify();
		}
	}
	
	//=======================================================================
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private final void encodeFrame(ByteBuffer input, int length, long presentationTimeUs) 
	{	
		// Skips all codec work once a stop has been requested.
		if (stopRequested)
			return;

		ByteBuffer[] inputBuffers = codec.getInputBuffers();
		
	    // Waits up to 10000 microseconds; if no input buffer frees in that time, this frame is not
	    // queued, but output is still drained.
	    int inputBufferIndex = codec.dequeueInputBuffer(10000);
		if (inputBufferIndex >= 0)
		{
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			if (input != null)
			{
				inputBuffer.put(input);					
			}
			// A zero or negative length queues an empty buffer flagged end of stream.
			if (length <= 0)
			{
				TXCLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
				codec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			}
			else
			{
				codec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
			}
		}
		
		ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
		int encoderStatus;
		// Keeps draining while the codec returns buffer indexes; any negative status, including
		// buffers-changed and format-changed, ends the loop.
		do
		{
	        encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
	        if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) 
	        {
	        	encoderOutputBuffers = codec.getOutputBuffers();
	        } 
	        else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
	        {
	        	codec.getOutputFormat();
	        } 
	        else if (encoderStatus >= 0)
	        {
	            ByteBuffer outputBuffer = encoderOutputBuffers[encoderStatus];
	            // Zeroing the size keeps codec configuration data from reaching the sink.
	            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) 
	            {
                    TXCLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                    bufferInfo.size = 0;
                }
	            if (bufferInfo.size != 0) 
	            { 
	            	// The codec's own timestamp is replaced with the current tick, kept no lower
	            	// than the last one delivered.
	            	bufferInfo.presentationTimeUs = getPTSUs();
                    encodedData = new byte[outputBuffer.limit()];
                    outputBuffer.get(encodedData); // encoded pcm data
                    deliverEncoded(encodedData, bufferInfo.presentationTimeUs);
                    lastPtsUs = bufferInfo.presentationTimeUs;
	            }
	            // Every dequeued buffer goes back to the codec, including skipped config buffers.
	            codec.releaseOutputBuffer(encoderStatus, false);	
	        }
		} while (encoderStatus >= 0);
	}

	//===================================================================================================
	private void deliverEncoded(byte [] data, long pts)
	{
		if (this.listener!=null) {
			AudioEncodeSink sink = this.listener.get();
			// Also passes the configured rate, channel count and bit depth, since the packet
			// carries none of them.
			if(sink != null)
				sink.onEncodedAudio(data, pts, sampleRate, channelCount, bitsPerSample);			
		}			
	}
	
	//===================================================================================================
	private static final MediaCodecInfo findEncoder(String mimeType)
	{
		TXCLog.v(StringDecoder.decode(""), StringDecoder.decode(""));

		int mediaCodecCount = MediaCodecList.getCodecCount();

		// Returns the first encoder, in list order, that reports the type case-insensitively, or
		// null if none does.
		for (int i = 0; i < mediaCodecCount; i++)
		{
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder())
			{
				String[] types = codecInfo.getSupportedTypes();
		
				for (int j = 0; j < types.length; j++)
				{
					TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + codecInfo.getName() + StringDecoder.decode("") + types[j]);
					if (types[j].equalsIgnoreCase(mimeType))
						return codecInfo;
				}
			}
		}
		return null;
	}
	
}
