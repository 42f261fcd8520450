package com.common.sdk.framework.utils;

import android.graphics.Bitmap;

public class ImageUtil2 {

    public static Bitmap createRoundConerImage(Bitmap source, float radius) {
        return ToastUtil.createRoundConerImage(source, radius);
    }
}
