package com.alrirel.usermanager.model;

import java.io.Serializable;

/**
 * Switch of the pets feature (1 = open).
 */
public class PetConfig implements Serializable {
    private int open_pet;

    public int getOpen_pet() {
        return open_pet;
    }

}
