/*
 * Adds a display call to the image loader that resizes the image view once the bitmap has loaded,
 * then forwards every loading event to the caller's listener.
 */
package com.calravo.qqhoroscope.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 图片加载器，可按屏幕宽度和图片比例设置图片大小
 * 
 */
public class MyImageLoader extends ImageLoader {

	/**
	 * 加载图片，完成后设置外边距（dp）和大小：width、height 为dp，0时宽度取屏幕宽度减去左右边距，
	 * 高度按图片比例；都乘以 scale。keepSize 为 true 时保留控件原来的大小。
	 */
	public void displayImageForSize(String uri, ImageView imageView,
			DisplayImageOptions options, final ImageLoadingListener listener,
			final int left, final int top, final int right, final int bottom,
			final float width, final float height, final float scale,
			final boolean keepSize) {
		// Every callback delegates to listener, so listener must not be null.
		displayImage(uri, imageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				listener.onLoadingFailed(imageUri, view, failReason);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				// Margins and sizes are given in dp and converted to pixels with the screen
				// density.
				float density = view.getResources().getDisplayMetrics().density;
				// The cast requires the view's parent to use margin-aware layout params, such as
				// those of LinearLayout or RelativeLayout.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
						.getLayoutParams();
				lp.setMargins((int) (left * density), (int) (top * density),
						(int) (right * density), (int) (bottom * density));
				if (!keepSize) {
					// Example: density 2, a 1080 px screen, left = right = 10, width 0 and scale 1
					// give w = 1080 - 40 = 1040 px; a 500x250 bitmap then gets height 1040 * 250 /
					// 500 = 520 px.
					float w = width == 0 ? ActivityUtil.getScreenSize()[0]
							- (left + right) * density : width * density;
					w = w * scale;
					lp.width = (int) w;
					// With height 0 the bitmap's aspect ratio keeps the image undistorted.
					// Otherwise the given dp height is scaled the same way as the width.
					lp.height = (int) (height == 0 ? w * bitmap.getHeight()
							/ bitmap.getWidth() : height * density * scale);
				}
				view.setLayoutParams(lp);
				listener.onLoadingComplete(imageUri, view, bitmap);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		});
	}
}
