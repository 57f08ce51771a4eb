/*
 * Receives lifecycle stages, permission results and activity results forwarded by an activity.
 */
package com.meldaro.utils;

import android.content.Intent;

public interface IActivityCallback {
    public void lifeCall(ActivityFuncEnum state);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
