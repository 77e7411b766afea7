/*
 * Gives packets increasing sequence ids and releases them as acknowledgments arrive, with a
 * special case during a sync. registerPacket records each id as pending. While a sync started by
 * startSync is running, a type 4 channel 4 packet also becomes the awaited id. acknowledge removes
 * either the single matching oldest id or, when the awaited id arrives, every pending id up to it,
 * which ends the sync. All mutable state is guarded by one lock.
 */
package com.netease.nimlib.ipc.session;

import com.dralefen.StringDecoder;
import com.netease.nimlib.config.SwitchConfig;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.push.request.sync.SyncRequest;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.pack.NetPacket;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class SyncSequencer {
    private final Object lock = new Object();
    /**
     * Starts at 1 and is read with incrementAndGet, so the first id is 2 and ids are positive.
     */
    private AtomicInteger seqCounter = new AtomicInteger(1);
    /**
     * Ids are added in ascending order under the lock; acknowledge depends on this order.
     */
    private List<Integer> pendingIds = new LinkedList<Integer>();
    /**
     * 0 means nothing is awaited.
     */
    private int awaitingId;
    private long syncStartTime;
    private boolean syncing = false;

    // Type 4 / channel 4 always matches; type 4 / channel 1 matches when the wrapped header is type 8 with channel 3 or 4.
    public static boolean isValidPacket(PacketHeader packetHeader, NetPacket netPacket) {
        // While this switch is off, every packet is rejected.
        if (SwitchConfig.getInstance().isSwitchThree()) {
            if (packetHeader.getType() == 4) {
                if (packetHeader.getChannel() == 4) {
                    return true;
                }

                if (packetHeader.getChannel() == 1 && netPacket != null) {
                    try {
                        // Reads the inner header from a duplicate of the buffer instead of the
                        // packet's own buffer.
                        NetPacket packet = new NetPacket(netPacket.getBuffer().duplicate());
                        packet.skipLength();
                        PacketHeader header = new PacketHeader();
                        header.readFrom(packet);
                        if (header.getType() == 8) {
                            return header.getChannel() == 3 || header.getChannel() == 4;
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                        NimLogger.log(StringDecoder.decode("") + packetHeader + StringDecoder.decode("") + tr.getMessage());
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static SyncSequencer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Setting syncing and the start time before sending makes the 30 s window in isSyncing count
     * from here. The request asks for the DeviceInfo tag with value 0.
     */
    public void startSync() {
        synchronized (lock) {
            NimLogger.log(StringDecoder.decode(""));
            syncing = true;
            syncStartTime = System.currentTimeMillis();
            com.netease.nimlib.push.packet.property.SyncCommand syncCommand = new com.netease.nimlib.push.packet.property.SyncCommand();
            syncCommand.put(com.netease.nimlib.login.sync.tag.SyncTag.DeviceInfo.getTag(), 0);
            SyncRequest syncRequest = new SyncRequest();
            syncRequest.setCommand(syncCommand);
            com.netease.nimlib.push.PushManager.getInstance().sendPacket(new com.netease.nimlib.biz.request.OutgoingPacket(syncRequest));
            NimLogger.log(StringDecoder.decode(""));
        }
    }

    public int registerPacket(PacketHeader packetHeader) {
        synchronized (lock) {
            int seq = seqCounter.incrementAndGet();
            pendingIds.add(seq);
            // Each matching packet during a sync overwrites awaitingId, so the most recent one is
            // awaited.
            if (syncing && packetHeader.getType() == 4 && packetHeader.getChannel() == 4) {
                awaitingId = seq;
                NimLogger.log(StringDecoder.decode("") + seq);
            }
            NimLogger.log(StringDecoder.decode("") + seq);
            return seq;
        }

    }

    /**
     * Only the oldest pending id, or the awaited sync id, can be acknowledged. With pending
     * [2,3,5], acknowledging 3 returns false and removes nothing because 3 > 2. Acknowledging 2
     * removes it and returns true. An id not pending and below all pending ids also returns true.
     */
    public boolean acknowledge(int id) {

        if (id <= 0) {
            return true;
        }

        synchronized (lock) {
            if (ackUpTo(id)) {
                return true;
            }

            Integer matched = null;
            for (int seq : pendingIds) {
                if (id > seq) {
                    NimLogger.log(StringDecoder.decode("") + id + StringDecoder.decode("") + seq);
                    return false;
                } else if (id == seq) {
                    matched = seq;
                }

            }

            if (matched != null) {
                // matched is an Integer, so this removes by value rather than by index.
                pendingIds.remove(matched);
                NimLogger.log(StringDecoder.decode("") + matched);
            }

            return true;
        }
    }

    public boolean isSyncing() {
        synchronized (lock) {
            // Reports false 30000 ms after startSync even if the awaited id never arrived. The
            // syncing flag itself stays set, so a late awaited acknowledgment still clears the
            // pending ids.
            return syncing && (System.currentTimeMillis() - syncStartTime) <= 30000;
        }
    }

    // When the awaited sync id arrives, drops every pending id up to it and ends the sync.
    private boolean ackUpTo(int id) {
        boolean success = false;
        if (syncing) {
            // Example: pending [2,3,4,7] with awaitingId 4 and id 4 removes 2, 3 and 4, leaves 7,
            // and ends the sync.
            success = id == awaitingId;
            if (success) {
                NimLogger.log(StringDecoder.decode("") + id + StringDecoder.decode("") + pendingIds.size());
                Iterator<Integer> iterator = pendingIds.iterator();
                while (iterator.hasNext()) {
                    int seq = iterator.next();
                    if (seq <= id) {
                        iterator.remove();
                        NimLogger.log(StringDecoder.decode("") + seq);
                    }
                }

                syncing = false;
                awaitingId = 0;
                NimLogger.log(StringDecoder.decode("") + pendingIds.size());
            }
        }

        return success;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation happen once.
     */
    private static class InstanceHolder {
        private static final SyncSequencer INSTANCE = new SyncSequencer();
    }
}
