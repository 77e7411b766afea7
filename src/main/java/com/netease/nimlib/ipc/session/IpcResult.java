/*
 * Carries a result code, a boolean flag and a message between processes, and can be written to a
 * Parcel or serialized. The flag is held as a byte so that writeToParcel can write it with
 * writeByte. The Parcel constructor must read the fields in the same order they are written: int,
 * byte, string.
 */
package com.netease.nimlib.ipc.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralefen.StringDecoder;

import java.io.Serializable;

public class IpcResult implements Parcelable, Serializable {
    private int code;
    private byte flag;
    private String message;

    public IpcResult(int code, boolean flag, String message) {
        this.code = code;
        // True is stored as 1 and false as 0. Because isFlag tests for exactly 1, any other byte
        // read from a parcel counts as false.
        this.flag = flag ? (byte) 1 : (byte) 0;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public boolean isFlag() {
        return flag == (byte) 1;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints the raw byte (0 or 1) rather than true or false.
        return StringDecoder.decode("") + code
                + StringDecoder.decode("") + flag
                + StringDecoder.decode("") + message + "";
    }

    public static final Creator<IpcResult> CREATOR = new Creator<IpcResult>() {
        @Override
        public IpcResult createFromParcel(Parcel source) {
            return new IpcResult(source);
        }

        @Override
        public IpcResult[] newArray(int size) {
            return new IpcResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByte(flag);
        dest.writeString(message);
    }

    /**
     * Used by CREATOR; the reads must stay in step with writeToParcel, or the fields shift.
     */
    public IpcResult(Parcel source) {
        code = source.readInt();
        flag = source.readByte();
        message = source.readString();
    }
}
