/*
 * Immutable pair of ints with value equality and a matching hashCode, usable as a hash key;
 * toString joins the two values with a decoded separator.
 */
package com.netease.vcloud.video.capture.camera;

import com.dralefen.StringDecoder;

public class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair intPair = (IntPair) obj;
        if (this.first == intPair.first && this.second == intPair.second) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int secondValue = this.second;
        int firstValue = this.first;
        // Rotates first by 16 bits and XORs in second, so (1, 2) gives 65536 ^ 2 = 65538 while (2,
        // 1) gives 131073, and swapped pairs hash differently.
        return secondValue ^ ((firstValue >>> 16) | (firstValue << 16));
    }

    @Override
    public String toString() {
        return this.first + StringDecoder.decode("") + this.second;
    }
}
