/*
 * Pager adapter whose items are image URLs. Each page is a full-size ImageView created on demand
 * and filled by the inherited loadImage download.
 */
package com.selvimex.core.android.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class UrlPagerAdapter extends ImagePagerAdapter<String> {

    public UrlPagerAdapter(Context context, List<String> items, DownloadController<Object, Bitmap> downloader) {
        super(context, items, downloader);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        loadImage(imageView, items.get(position), position);

        ((ViewPager) container).addView(imageView, 0);

        // Returning the view itself is what the identity check in isViewFromObject and the
        // removeView call in destroyItem expect.
        return imageView;
    }

}
