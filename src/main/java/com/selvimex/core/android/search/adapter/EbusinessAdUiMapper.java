/*
 * Binds a company's e-business ad into a row's views. Subclasses supply how the ad is loaded and
 * which ad type it is, and bindAd fills the image, the description and the click behaviour. The
 * image is requested through the shared download controller with the holder as target, and the
 * callback shows it only once a bitmap arrives. A click loads the ad again, reports it to the
 * optional AdClickListener, then opens the ad's URL or, when that is blank, the company detail
 * screen.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.detail.fragment.company.CompanyDetailFragment;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd.AdType;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public abstract class EbusinessAdUiMapper {

    /**
     * Shared loader for ad images; every request made by bindAd reports back through
     * imageLoadCallback.
     */
    private DownloadController<Object, Bitmap> imageLoader;
    protected Context context;
    protected SparseBooleanArray checkedItems;
    /**
     * Passed both to the click listener and to the company detail screen, so a click stays tied to
     * the search that produced the row.
     */
    protected long searchId;
    /**
     * Optional; notifyAdClicked does nothing while it is null, and the click still opens the URL
     * or the detail screen.
     */
    protected AdClickListener listener;
    
    public EbusinessAdUiMapper(Context context, int detailContainerId, int poiContainerId, DownloadController<Object,Bitmap> imageLoader, long searchId){
        this.context = context;
        checkedItems = new SparseBooleanArray();
        this.searchId = searchId;
        this.imageLoader = imageLoader;
        this.detailContainerId = detailContainerId;
        this.poiContainerId = poiContainerId;
    }

    public void setListener(AdClickListener listener){
    	this.listener = listener;
    }
    
    /**
     * These container ids are only used when a clicked ad has a blank URL and the company detail
     * screen is opened instead.
     */
    protected final int detailContainerId;
	private final int poiContainerId;
    
    /**
     * listPosition and the holder go into the download request, so the callback knows which views
     * receive the bitmap. The description view is hidden first and shown only for non-blank text,
     * so a reused row never keeps an earlier ad's description visible.
     */
    protected void bindAd(final Company company, AdViewHolder holder, 
            String description, int listPosition, View tag,
            final String query, final String category,
            String fullImageUrl) {
        
        // The image stays hidden until the callback has a bitmap; a blank URL leaves it hidden and
        // makes no request.
        if(!StringUtils.isBlank(fullImageUrl)){
            holder.image.setVisibility(View.INVISIBLE);
            DownloadRequest<Object> request = new DownloadRequest<Object>(
                    fullImageUrl, listPosition, holder);
            imageLoader.download(new BitmapDownloader(), request, imageLoadCallback);
        } else if(holder.image != null){
            holder.image.setVisibility(View.INVISIBLE);
        }

        holder.description.setVisibility(View.INVISIBLE);
        if(!StringUtils.isBlank(description)){
            holder.description.setText(description);
            holder.description.setVisibility(View.VISIBLE);
        }
        
        // The ad is loaded when the row is tapped rather than captured at bind time, so the URL
        // used is whatever is stored at that moment.
        OnClickListener adClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                try {
                    EbusinessAd ad = loadEbusinessAd(company);
                
                    // The listener is told only after the ad loaded, and before navigation; a
                    // failed load skips both.
                    notifyAdClicked(company.getSelvimexId(), searchId, getAdType());
                
                    String url = ad.getUrl();
                    // Example: an ad with a web address opens it, while one with a blank address
                    // shows the company detail in detailContainerId; that branch casts context, so
                    // the context must be a BaseFragmentActivity.
                    if (!StringUtils.isBlank(url)) {
                        UrlOpener.open(url, context);
                    } else {
                        CompanyDetailFragment.showCompanyDetail((BaseFragmentActivity)context, detailContainerId, poiContainerId, company.getSelvimexId(), query, category, searchId);
                    }
                } catch (MissingAPIPropertyException e) {
                    // Both failures are only logged, so the tap then has no visible effect.
                    DebugLog.logInfo("CORE_EBUSINESS_AD_UI_MAPPER"
                            , "Clicked on an ebusiness ad that should not exist; %s", e.getMessage());
                } catch (SQLException e) {
                    DebugLog.logError("CORE_EBUSINESS_AD_UI_MAPPER"
                            , "Error reading Ebusiness ad: %s", e.getMessage());
                }
            }
        };
        
        holder.root.setOnClickListener(adClick);
    }
    
    /**
     * Called on every click, and may throw when the company has no such ad or the database read
     * fails.
     */
    protected abstract EbusinessAd loadEbusinessAd(Company company) throws SQLException, MissingAPIPropertyException;

    protected abstract AdType getAdType();
    
    protected void notifyAdClicked(String selvimexId, long searchId, AdType type){
    	if(listener != null){
    		listener.onAdClicked(selvimexId, searchId, type);
    	}
    }
    
    /**
     * Views are looked up once from an ad layout; fromView casts the root to ViewGroup, and any id
     * the layout lacks leaves its field null.
     */
    public static class AdViewHolder{

        public ViewGroup root;
        public TextView title;
        public TextView description;
        public ImageView image;
        
        public TextView price;
        public TextView discountPrice;
        public TextView url;
		public TextView inStock;
        
        public static AdViewHolder fromView(View root) {

            AdViewHolder holder = new AdViewHolder();
            holder.root = (ViewGroup) root;
            
            holder.title = (TextView) root.findViewById(R.id.ad_title);
            holder.description = (TextView) root
                    .findViewById(R.id.ad_description);
            holder.image = (ImageView) root.findViewById(R.id.ad_image);
            
            holder.price = (TextView) root.findViewById(R.id.ad_price);
            holder.discountPrice = (TextView) root
                    .findViewById(R.id.discount_price);
            holder.url = (TextView) root.findViewById(R.id.ad_url);
            holder.inStock = (TextView) root.findViewById(R.id.ad_in_stock);
            return holder;
        }
    }
    
    public interface AdClickListener{
    	public void onAdClicked(String selvimexId, long searchId, AdType type);
    }

    /**
     * Runs when an image download finishes; the target is the holder that bindAd put in the
     * request, and a null bitmap leaves the image invisible.
     */
    private Downloader.DownloadCallback<Object, Bitmap> imageLoadCallback = new Downloader.DownloadCallback<Object, Bitmap>(){

        @Override
        public void onDownloaded(DownloadRequest<Object> request,
                Bitmap result) {
            
            imageLoader.cancel(request);
            AdViewHolder holder = (AdViewHolder) request.getTarget();
            if(result != null){
                holder.image.setImageBitmap(result);
                holder.image.setVisibility(View.VISIBLE);
            }
        }
    };
}
