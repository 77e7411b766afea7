/*
 * Holds the mutable state of one upload in public fields, plus a private host, path and chunk
 * bookkeeping; the constructor starts every counter and the error code at zero and both chunk
 * sizes at 200.
 */
package com.netease.yunxin.nos.model;

import com.dralefen.StringDecoder;

public final class UploadInfo {
 public String bucket;
 public String objectName;
 public String token;
 public int state;
 public int chunkSize;
 public int retryCount;
 public int errorCode;
 public long offset;
 public long size;
 public int uploadedChunks;
 private final String uploadHost;
 private final String uploadPath;
 private int currentChunk;
 private int chunkSizeLimit;

 public UploadInfo() {
  this.uploadHost = StringDecoder.decode("");
  this.uploadPath = StringDecoder.decode("");
  this.state = 0;
  this.chunkSize = 200;
  this.retryCount = 0;
  this.errorCode = 0;
  this.currentChunk = 0;
  this.uploadedChunks = 0;
  this.chunkSizeLimit = 200;
 }
}
