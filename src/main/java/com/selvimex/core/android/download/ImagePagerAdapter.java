package com.selvimex.core.android.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.resources.R;

import java.util.List;

public abstract class ImagePagerAdapter<T> extends PagerAdapter {

    protected Context context;

    protected List<T> items;

    private float pageWidth;

    private DownloadController<Object, Bitmap> downloader;

    /**
     * Callback which sets the downloaded bitmap on the target image view.
     */
    private Downloader.DownloadCallback<Object, Bitmap> loadCallback = new Downloader.DownloadCallback<Object, Bitmap>() {

        @Override
        public void onDownloaded(DownloadRequest<Object> plr, Bitmap bitmap) {
            // Stops tracking the request before the bitmap is set on its view.
            downloader.cancel(plr);

            // The target is the ImageView passed to loadImage.
            ImageView imageView = (ImageView) plr.getTarget();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Instanciates a new ImagePagerAdapter.
     *
     * @param context         The context used when creating layout.
     * @param items           The datasource.
     * @param downloader      The downloader to fetch the images.
     * @param visiblePageSpan Determines how many pages should be visible at once.
     */
    public ImagePagerAdapter(Context context, List<T> items, DownloadController<Object, Bitmap> downloader, int visiblePageSpan) {

        this.context = context;
        this.items = items;
        this.downloader = downloader;

        // Fraction of the pager width per page, e.g. a span of 3 gives 1/3 ≈ 0.333, so three pages
        // show at once. visiblePageSpan must be positive.
        pageWidth = (float) 1 / (float) visiblePageSpan;
    }

    /**
     * Creates an ImagePagerAdapter with page width of 1, e. g. only one image visible.
     *
     * @see ImagePagerAdapter#ImagePagerAdapter(Context, java.util.List, com.selvimex.core.android.download.DownloadController, int)
     */
    public ImagePagerAdapter(Context context, List<T> items, DownloadController<Object, Bitmap> downloader) {
        this(context, items, downloader, 1);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved; pages are rebuilt and their images downloaded again.
        return null;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    /**
     * Loads an image into an ImageView using the downloader
     *
     * @param imageView The imageView to fill with the downloaded image.
     * @param url       URL of the image.
     * @param position  The position in the adapter
     */
    protected void loadImage(ImageView imageView, String url, int position) {

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable drawable = context.getResources().getDrawable(R.drawable.image_error);
        // The error drawable stays as a placeholder until the download delivers a bitmap.
        imageView.setImageDrawable(drawable);
        // The tag holds the item at this position, not the url.
        imageView.setTag(items.get(position));

        // Each call uses a new BitmapDownloader, so every image download is tracked and cancelled
        // separately.
        downloader.download(new BitmapDownloader(), new DownloadRequest<Object>(url, position, imageView), loadCallback);
    }

}
