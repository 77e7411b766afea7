/*
 * Holds three PK status ints for assign, rand and rank; they read as 0 when unset.
 */
package com.wellanix.agora.bean;


public class PKSettingBean {
    private int pk_assign_status;
    private int pk_rand_status;
    private int pk_rank_status;

    public int getPk_assign_status() {
        return pk_assign_status;
    }

    public int getPk_rand_status() {
        return pk_rand_status;
    }

    public int getPk_rank_status() {
        return pk_rank_status;
    }
}
