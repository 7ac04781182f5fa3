/*
 * Receives the result of an ImageLoader.loadImage call made for a ZheKouAdapter row. It puts the
 * bitmap, rounded by ZheKouActivity.toRoundedBitmap, into the ImageView given at construction.
 * Cancel, failure and start events leave that view untouched.
 */
package com.jaltaren.nvshenyichu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ThumbnailLoadListener implements ImageLoadingListener {
    private final ImageView imageView;
    final ZheKouAdapter adapter;

    ThumbnailLoadListener(ZheKouAdapter zheKouAdapter, ImageView imageView) {
        this.adapter = zheKouAdapter;
        this.imageView = imageView;
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }

    public final void onLoadingComplete(String imageUri, View view,
                                        Bitmap bitmap) {
        // Uses the stored imageView, since loadImage is not given a view to fill.
        this.imageView.setImageBitmap(ZheKouActivity.toRoundedBitmap(bitmap));
    }

    public final void onLoadingFailed(String imageUri,
                                      View view, FailReason failReason) {
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }
}
