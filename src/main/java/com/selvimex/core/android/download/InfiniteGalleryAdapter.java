package com.selvimex.core.android.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.widget.ImageView;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

public abstract class InfiniteGalleryAdapter<T> extends com.thehayro.view.InfinitePagerAdapter<Integer> {

    protected Context context;
    protected List<T> items;

    protected ItemSelectedListener<T> listener;

    private DownloadController<Object, Bitmap> downloader;

    /**
     * Callback which sets the downloaded bitmap on the target image view
     * if the item at its position still has the same image URL.
     */
    private Downloader.DownloadCallback<Object, Bitmap> loadCallback = new Downloader.DownloadCallback<Object, Bitmap>() {

        @Override
        public void onDownloaded(DownloadRequest<Object> plr, Bitmap bitmap) {
            DebugLog.logDebug("CORE_INFINITE_IMAGE_GALLERY_ADAPTER",
                    "OnDownloadCompletedListener callback() for url: " + plr.getUrl());
            downloader.cancel(plr);
            // position indexes items directly and must still be below items.size() when the
            // callback fires.
            T entry = items.get(plr.getPosition());
            // The bitmap is set only if the item at that position still has the same image url, so
            // a stale download never overwrites a changed item. Every item must be an OfferAd.
            if(bitmap != null && StringUtils.isEqual(plr.getUrl(), ((OfferAd) entry).getImageUrl())) {

                ImageView imageView = (ImageView)plr.getTarget();
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * The width of each page.
     */
    private float pageWidth;

    /**
     * Instanciates a new InfiniteGalleryAdapter.
     *
     * @param context         The context used when creating layout.
     * @param items           The datasource.
     * @param downloader      The downloader to fetch the images.
     * @param visiblePageSpan Determines how many pages should be visible at once.
     */
    public InfiniteGalleryAdapter(Context context, List<T> items, DownloadController<Object, Bitmap> downloader, int visiblePageSpan) {
        // Passes items.size() * 3 capped at visiblePageSpan * 3, e.g. 5 items with a span of 2
        // gives min(15, 6) = 6.
        super(Math.min(items.size() * 3, visiblePageSpan * 3), 0);

        this.context = context;
        this.items = items;
        this.downloader = downloader;

        // Fraction of the pager width per page, e.g. a span of 2 gives 0.5; visiblePageSpan must
        // be positive.
        pageWidth = (float) 1 / (float) visiblePageSpan;
    }

    public void setListener(ItemSelectedListener<T> listener) {
        this.listener = listener;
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
        // The error drawable stays as a placeholder until the matching download delivers a bitmap.
        imageView.setImageDrawable(drawable);
        DebugLog.logDebug("CORE_INFINITE_IMAGE_GALLERY_ADAPTER", "download started for url: " + url);
        // The tag holds the item at this position, not the url.
        imageView.setTag(items.get(position));

        // A new BitmapDownloader per call lets each image download be cancelled separately.
        downloader.download(new BitmapDownloader(), new DownloadRequest<Object>(url, position, imageView), loadCallback);
    }


    /**
     * Receives the selected item together with its position in items.
     */
    public static interface ItemSelectedListener<T> {
        void onItemSelected(T item, int position);
    }

    /**
     * Infinite gallery adapter never saves state.
     *
     * @return Always null.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
