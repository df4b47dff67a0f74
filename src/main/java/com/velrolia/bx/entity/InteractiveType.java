/*
 * Enumerates ad interaction kinds, each tagged with an integer code.
 */
package com.velrolia.bx.entity;

public enum InteractiveType {
    SHOW(1), CLICK(2), DOWNLOAD(3), REWARD(4), EXPOSURE(5),ERROR(6);

    private int value;

    InteractiveType(int value) {
        this.value = value;
    }

}
