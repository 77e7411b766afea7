/*
 * Wraps a MessageV3 together with a title, a status and a type so they can travel in a Parcel. The
 * message goes in as a nested Parcelable restored with MessageV3's class loader, and the other
 * fields follow in a fixed order that the Parcel constructor mirrors.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageHolder implements Parcelable
{
	
	private String title;
	private int status;
	private int type;
	private MessageV3 message;
	
	public static final Creator<MessageHolder> CREATOR = new Creator<MessageHolder>()
	{
		@Override
		public MessageHolder createFromParcel(Parcel source)
		{
			return new MessageHolder(source);
		}

		@Override
		public MessageHolder[] newArray(int size)
		{
			return new MessageHolder[size];
		}
	};
	
	protected MessageHolder(Parcel in)
	{
		// MessageV3's class loader is passed so the nested Parcelable's class can be found when
		// unparceling.
		message = in.readParcelable(MessageV3.class.getClassLoader());
		title = in.readString();
		status = in.readInt();
		type = in.readInt();
	}
	
	/**
	 * Title stays null and status and type stay 0 until their setters run.
	 */
	public MessageHolder(MessageV3 message)
	{
		this.message = message;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getType()
	{
		return type;
	}

	public int getStatus()
	{
		return status;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public MessageV3 getMessage()
	{
		return message;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(StringDecoder.decode(""));
        buffer.append(message);
        buffer.append(StringDecoder.decode(""));
        buffer.append(title);
        buffer.append("");
        buffer.append(StringDecoder.decode(""));
        buffer.append(status);
        buffer.append("");
		buffer.append(StringDecoder.decode(""));
		buffer.append(type);
		buffer.append("");
        return buffer.toString();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Order must match the Parcel constructor: message, title, status, type.
		dest.writeParcelable(message, flags);
		dest.writeString(title);
		dest.writeInt(status);
		dest.writeInt(type);
	}

}
