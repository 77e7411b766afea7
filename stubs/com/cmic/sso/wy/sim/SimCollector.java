// Stand-in for the China Mobile one-tap login SDK's SIM reader (no SIM on this host): no data slot, no IMSI/ICCID/operator.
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
