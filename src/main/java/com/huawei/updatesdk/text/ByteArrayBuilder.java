/*
 * Accumulates bytes in a growable array that starts at 1024 bytes, and turns the filled part into
 * text using a charset name taken from StringDecoder. toHex is a separate static helper that
 * renders any byte array as two characters per byte.
 */
package com.huawei.updatesdk.text;

import com.dralefen.StringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuilder
{
  private byte[] data = null;
  
  private int initialSize = 1024;
  private int size;
  
  public ByteArrayBuilder()
  {
    this.size = 0;
    
    this.data = new byte[this.initialSize];
  }
  
  public static String toHex(byte[] data)
  {
    char[] hexDigit = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
    
    char[] out = new char[data.length * 2];
    
    int i = 0;
    for (byte b : data)
    {
      // The mask after >>> removes sign extension: byte 0xAB becomes int -85, so (b >>> 4 & 0xF)
      // gives index 10 and (b & 0xF) gives index 11.
      out[(i++)] = hexDigit[(b >>> 4 & 0xF)];
      out[(i++)] = hexDigit[(b & 0xF)];
    }
    return String.valueOf(out);
  }
  
  public String asString()
  {
    // An empty builder yields null rather than an empty string, and an unsupported charset also
    // yields null because the exception is swallowed.
    if (this.size <= 0) {
      return null;
    }
    String tmpString = null;
    try
    {
      String encode = StringDecoder.decode("");
      tmpString = new String(this.data, 0, this.size, encode);
    }
    catch (UnsupportedEncodingException e) {}
    return tmpString;
  }
  
  public void append(byte[] inbuf, int length)
  {
    if (length <= 0) {
      return;
    }
    byte[] bStr = this.data;
    // inbuf must hold at least length bytes, or arraycopy throws.
    if (bStr.length - this.size >= length)
    {
      System.arraycopy(inbuf, 0, this.data, this.size, length);
    }
    else
    {
      // grow to twice the combined length
      byte[] newBuf = new byte[this.data.length + length << 1];
      // Only the first size bytes are copied. For example, capacity 1024, size 1000 and length 100
      // give a new array of (1024 + 100) << 1 = 2248 bytes.
      System.arraycopy(this.data, 0, newBuf, 0, this.size);
      System.arraycopy(inbuf, 0, newBuf, this.size, length);
      this.data = newBuf;
    }
    this.size += length;
  }
}
