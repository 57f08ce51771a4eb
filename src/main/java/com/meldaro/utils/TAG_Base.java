/*
 * Holds one log tag, as a static constant and a per-instance field.
 */
package com.meldaro.utils;

public abstract class TAG_Base {

    public static final String sTAG =   " ===== CubeMaster ";
    public String TAG = " ===== CubeMaster ";
}
