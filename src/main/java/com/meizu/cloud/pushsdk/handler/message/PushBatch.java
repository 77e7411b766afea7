/*
 * Holds a batch description parsed from a JSON payload string (a count, an enabled flag and a list
 * of tags) together with a PushMessage built from three further strings, keeping the raw payload
 * beside the parsed values. Instances travel as Parcelables, so writeToParcel and the Parcel
 * constructor must keep the same field order: count, flag byte, tag list, message, payload.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushBatch implements Parcelable {
	public static final Creator<PushBatch> CREATOR = new Creator<PushBatch>() {
		public PushBatch create(Parcel parcel) {
			return new PushBatch(parcel);
		}

		public PushBatch[] createArray(int size) {
			return new PushBatch[size];
		}

		@Override
		public PushBatch createFromParcel(Parcel parcel) {
			return this.create(parcel);
		}

		@Override
		public PushBatch[] newArray(int size) {
			return this.createArray(size);
		}
	};
	private int count;
	private PushMessage info;
	private String payload;
	private List<String> tags;
	private boolean enabled;

	protected PushBatch(Parcel parcel) {
		this.count = parcel.readInt();
		this.enabled = parcel.readByte() != 0;
		this.tags = parcel.createStringArrayList();
		// PushMessage's own class loader is passed so the nested Parcelable's class can be found
		// while unparcelling.
		this.info = parcel.readParcelable(PushMessage.class.getClassLoader());
		this.payload = parcel.readString();
	}

	/**
	 * Parse failures do not abort construction: a JSONException is logged, fields not yet reached
	 * keep their defaults (count 0, flag false, tags null), and info is still built afterwards.
	 */
	public PushBatch(String payload, String first, String second, String third) {
		this.payload = payload;

		try {
			JSONObject json = new JSONObject(payload);
			if (!json.isNull(StringDecoder.decode(""))) {
				this.count = json.getInt(StringDecoder.decode(""));
			}

			if (!json.isNull(StringDecoder.decode(""))) {
				this.enabled = json.getBoolean(StringDecoder.decode(""));
			}

			// tags stays null when this key is missing or JSON null, so callers of getTags must
			// handle null as well as an empty list.
			if (!json.isNull(StringDecoder.decode(""))) {
				JSONArray tagArray = json.getJSONArray(StringDecoder.decode(""));
				this.tags = new ArrayList<>();

				// Elements are copied in order with getString, so an array of "a" then "b" gives
				// tags [a, b].
				for (int i = 0; i < tagArray.length(); ++i) {
					this.tags.add(tagArray.getString(i));
				}
			}
		} catch (JSONException e) {
			DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
		}

		this.info = new PushMessage(first, second, third);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public PushMessage getInfo() {
		return this.info;
	}

	public List<String> getTags() {
		return this.tags;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getCount() {
		return this.count;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + this.count + StringDecoder.decode("") + this.enabled
				+ StringDecoder.decode("") + this.tags + StringDecoder.decode("") + this.info + StringDecoder.decode("")
				+ this.payload + "";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.count);
		parcel.writeByte((byte) (this.enabled ? 1 : 0));
		parcel.writeStringList(this.tags);
		parcel.writeParcelable(this.info, flags);
		parcel.writeString(this.payload);
	}
}
