/*
 * Keeps a raw JSON string with the schedule (IntervalConfig) and extra (MessageContent) parsed
 * from two nested objects in it, and moves all three through a Parcel. The three-argument
 * constructor keeps the raw text and adds a link and payload to the content, while parse builds
 * the two parts but leaves the raw text null. On a parse failure both paths fall back to empty
 * default parts.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage implements Parcelable
{

	private String json;
	private IntervalConfig schedule;
	private MessageContent extra;
	
	public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>()
	{
		@Override
		public PushMessage createFromParcel(Parcel source)
		{
			return new PushMessage(source);
		}

		@Override
		public PushMessage[] newArray(int size)
		{
			return new PushMessage[size];
		}
	};
	
	public PushMessage()
	{

	}
	
	/**
	 * Reads json, schedule and extra in writeToParcel's order, each nested part with its own
	 * class's loader.
	 */
	protected PushMessage(Parcel in)
	{
		json = in.readString();
		schedule = in.readParcelable(IntervalConfig.class.getClassLoader());
		extra = in.readParcelable(MessageContent.class.getClassLoader());
	}
	
	public PushMessage(String json, String link, String payload)
	{
		this.json = json;
		// Null or empty text skips parsing and yields default parts without the link and payload.
		if (!TextUtils.isEmpty(json))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				schedule = IntervalConfig.fromJson(jsonObj.getJSONObject(StringDecoder.decode("")));
				// getJSONObject throws if either nested key is missing or isn't an object, which
				// sends control to the catch.
				extra = MessageContent.fromJson(jsonObj.getJSONObject(StringDecoder.decode("")));
				extra.setLink(link);
				extra.setPayload(payload);
			}
			catch (JSONException e)
			{
				// Both parts are reset even if the schedule had parsed, and link and payload are
				// not applied.
				schedule = new IntervalConfig();
				extra = new MessageContent();
				DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
			}
		}
		else
		{
			schedule = new IntervalConfig();
			extra = new MessageContent();
		}
	}
	
	public static PushMessage parse(String json)
	{
		PushMessage push = new PushMessage();
		try
        {
            // Unlike the constructor, this catches any Exception, so empty or malformed text ends
            // in default parts.
            JSONObject jsonObject = new JSONObject(json);
            push.setSchedule(IntervalConfig.fromJson(jsonObject.getJSONObject(StringDecoder.decode(""))));
			push.setExtra(MessageContent.fromJson(jsonObject.getJSONObject(StringDecoder.decode(""))));
        }
		catch (Exception e)
		{
			DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
			push.setExtra(new MessageContent());
			push.setSchedule(new IntervalConfig());
		}
		return push;
	}
	
	@Override
	public int describeContents(){
		return 0;
	}

	public MessageContent getExtra()
	{
		return extra;
	}

	public IntervalConfig getSchedule()
	{
		return schedule;
	}

	public void setSchedule(IntervalConfig schedule)
	{
		this.schedule = schedule;
	}

	public void setExtra(MessageContent extra){
		this.extra = extra;
	}
	
	public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecoder.decode(""));
        buffer.append(json);
        buffer.append("");
        buffer.append(StringDecoder.decode(""));
        buffer.append(schedule);
        buffer.append(StringDecoder.decode(""));
		buffer.append(extra);
		buffer.append("");
        return buffer.toString();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(json);
		dest.writeParcelable(schedule, flags);
		dest.writeParcelable(extra, flags);
	}
}
