// Stand-in for the China Mobile one-tap SDK's SIM reader (device, not served): the host has no SIM, so no slot holds a card.
package com.cmic.sso.wy.sim;

public class SimCollector {
    private static final SimCollector INSTANCE = new SimCollector();
    private final SimInfo simInfo = new SimInfo();

    public static SimCollector getInstance() {
        return INSTANCE;
    }

    public SimInfo getSimInfo() {
        return simInfo;
    }

    public static class SimInfo {
        public int getDataSlotIndex() {
            return -1;
        }

        public String getImsiBySlot(int slot) {
            return null;
        }

        public String getIccIdBySlot(int slot) {
            return null;
        }

        public String getOperatorBySlot(int slot) {
            return null;
        }
    }
}
