/*
 * Names the activity lifecycle stages passed to lifeCall callbacks.
 */
package com.meldaro.utils;

public enum ActivityFuncEnum {
    onDestroy,
    onPause,
    onResume,
    onStart,
    onStop
}
