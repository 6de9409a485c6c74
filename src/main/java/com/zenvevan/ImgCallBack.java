/*
 * Callback that receives an ImageView together with a Bitmap for it.
 */
package com.zenvevan;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	void resultImgCall(ImageView result, Bitmap bitmap);
}
