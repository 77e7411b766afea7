/*
 * Carries a push message's title, content, enabled flag, link and payload, built either from JSON
 * through fromJson or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, so a field added to one must be added to
 * the other at the same position. fromJson fills only title, content and the flag; link and
 * payload are set only through their setters or a Parcel.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContent implements Parcelable {
	/**
	 * Both Parcelable callbacks delegate to helper methods, so the real reading logic lives in the
	 * Parcel constructor.
	 */
	public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
		public MessageContent create(Parcel parcel) {
			return new MessageContent(parcel);
		}

		public MessageContent[] createArray(int size) {
			return new MessageContent[size];
		}

		@Override
		public MessageContent createFromParcel(Parcel parcel) {
			return this.create(parcel);
		}

		@Override
		public MessageContent[] newArray(int size) {
			return this.createArray(size);
		}
	};
	private boolean enabled = false;
	private String title;
	private String content;
	private String link;
	private String payload;

	public MessageContent() {
	}

	/**
	 * Reads title, content, flag byte, link and payload in the order writeToParcel writes them; a
	 * mismatch would shift every later field.
	 */
	protected MessageContent(Parcel parcel) {
		this.title = parcel.readString();
		this.content = parcel.readString();
		this.enabled = parcel.readByte() != 0;
		this.link = parcel.readString();
		this.payload = parcel.readString();
	}

	/**
	 * Never returns null: a null object is logged and yields an empty message, and a JSONException
	 * is logged while keeping whatever fields were set before it was thrown. Each key is read only
	 * when it is present and not JSON null.
	 */
	public static MessageContent fromJson(JSONObject json) {
		MessageContent message = new MessageContent();
		if (json != null) {
			try {
				if (!json.isNull(StringDecoder.decode(""))) {
					message.setTitle(json.getString(StringDecoder.decode("")));
				}

				if (!json.isNull(StringDecoder.decode(""))) {
					message.setContent(json.getString(StringDecoder.decode("")));
				}

				if (!json.isNull(StringDecoder.decode(""))) {
					// stored as an int flag; any non-zero value counts as true
					message.setEnabled(json.getInt(StringDecoder.decode("")) != 0);
					// This early return and the one after the catch give back the same object,
					// since the flag is the last value read.
					return message;
				}
			} catch (JSONException e) {
				DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
			}

			return message;
		} else {
			DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
			return message;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLink() {
		return this.link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPayload() {
		return this.payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + this.title + ""
				+ StringDecoder.decode("") + this.content + ""
				+ StringDecoder.decode("") + this.enabled
				+ StringDecoder.decode("") + this.link + ""
				+ StringDecoder.decode("") + this.payload + "";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.title);
		parcel.writeString(this.content);
		// The boolean travels as one byte, 1 or 0, which the Parcel constructor turns back with
		// readByte() != 0.
		parcel.writeByte((byte) (this.enabled ? 1 : 0));
		parcel.writeString(this.link);
		parcel.writeString(this.payload);
	}
}
