package com.alrirel.usermanager.constant;

/**
 * Where a recharge started from: the origin types of OriginType under the name its callers use.
 */
public class RechargeOrigin {
    public static final OriginType ORIGIN_BY_LiveList = OriginType.ORIGIN_BY_LiveList;
}
