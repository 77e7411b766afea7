/*
 * Keeps a process-wide pool of 65536-byte read buffers so repeated reads reuse arrays instead of
 * allocating new ones; b() hands out a pooled buffer or a fresh one, and a(byte[]) gives it back.
 */
package com.huawei.updatesdk.a.a.a;

import com.dralefen.StringDecoder;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 缓存管理
 */
public final class a
{
    private static final a a_4 = new a();

    private final Queue<byte[]> b = new ArrayDeque<byte[]>(0);

    private a()
    {
    }

    public static a a()
    {
        return a_4;
    }

    public void a(final byte[] buffer)
    {
        // Only arrays of exactly the pooled size are kept, at most 32 of them, which caps the pool
        // at 2 MiB; other arrays are just dropped.
        if (buffer.length == 65536)
        {
            synchronized (this.b)
            {
                boolean isOffer = (this.b.size() < 32);
                if (isOffer)
                {
                    if (!this.b.offer(buffer))
                    {
                        com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    }
                }
            }
        }
    }

    public byte[] b()
    {
        byte[] buffer;
        synchronized (this.b)
        {
            buffer = this.b.poll();
        }
        if (buffer == null)
        {
            buffer = new byte[65536];
        }
        return buffer;
    }
}
