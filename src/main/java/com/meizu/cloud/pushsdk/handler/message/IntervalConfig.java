/*
 * Holds three integers, start, end and interval, read from a JSON object and carried across
 * Android Parcels. fromJson sets only keys that are present and non-null, leaves the others at 0,
 * and returns an object even for null or malformed input. Parcel writing and reading share one
 * field order.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IntervalConfig implements Parcelable
{
	
	private int start;
	private int end;
	private int interval;
	
	public static final Creator<IntervalConfig> CREATOR = new Creator<IntervalConfig>()
	{
		@Override
		public IntervalConfig createFromParcel(Parcel source)
		{
			return new IntervalConfig(source);
		}

		@Override
		public IntervalConfig[] newArray(int size)
		{
			return new IntervalConfig[size];
		}
	};
	
	public IntervalConfig()
	{
		
	}
	
	/**
	 * Reads start, end, interval in the order writeToParcel writes them; changing one order
	 * without the other swaps values.
	 */
	protected IntervalConfig(Parcel in)
	{
		start = in.readInt();
		end = in.readInt();
		interval = in.readInt();
	}

	public static IntervalConfig fromJson(JSONObject json)
	{
		IntervalConfig intervalConfig = new IntervalConfig();
		// A null argument is logged and yields an all-zero config rather than null.
		if (null != json)
		{
	        try
	        {
	        	// isNull is true for a missing key and for a JSON null, so either case leaves the
	        	// field at 0.
	        	if (!json.isNull(StringDecoder.decode("")))
	        	{
	    			intervalConfig.setStart(json.getInt(StringDecoder.decode("")));
	        	}
	        	if (!json.isNull(StringDecoder.decode("")))
	        	{
	    			intervalConfig.setEnd(json.getInt(StringDecoder.decode("")));
	        	}
	        	if (!json.isNull(StringDecoder.decode("")))
	        	{
	    			intervalConfig.setInterval(json.getInt(StringDecoder.decode("")));
	        	}
	        }
	        catch (JSONException e)
	        {
	            // getInt throws when a value can't be coerced to int; fields set before that stay
	            // set, so if end holds text, start is kept while end and interval stay 0.
	            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
	        }
		}
		else
		{
			DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
		}
        return intervalConfig;
    }
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}
	
	public void setEnd(int end)
	{
		this.end = end;
	}

	public int getStart()
	{
		return start;
	}

	public void setStart(int start)
	{
		this.start = start;
	}
	
	public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecoder.decode(""));
        buffer.append(start);
        buffer.append(StringDecoder.decode(""));
        buffer.append(end);
        buffer.append(StringDecoder.decode(""));
        buffer.append(interval);
        buffer.append("");
        return buffer.toString();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(start);
		dest.writeInt(end);
		dest.writeInt(interval);
	}
}
