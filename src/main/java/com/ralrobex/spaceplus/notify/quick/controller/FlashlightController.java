package com.ralrobex.spaceplus.notify.quick.controller;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.ralsadex.framework.log.NLog;

/**
 * The torch, through CameraManager's torch mode on the first camera with a flash. Each call returns
 * the torch state afterwards (off when there is no torch or it cannot be set).
 */
public class FlashlightController {

    public static boolean toggle(Context context, boolean on) {
        return setFlashlight(context, !on);
    }

    public static void turnOff(Context context) {
        setFlashlight(context, false);
    }

    public static boolean setFlashlight(Context context, boolean on) {
        try {
            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : cm.getCameraIdList()) {
                if (Boolean.TRUE.equals(cm.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cm.setTorchMode(id, on);
                    return on;
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return false;
    }
}
