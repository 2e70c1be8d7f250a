/*
 * RecyclerView adapter for a drag-and-swipe list of offline map regions, followed by one
 * fixed-height placeholder row. With N regions, positions 0 to N-1 are region rows of view type 0,
 * and position N is the placeholder of view type 1, which is reported to DragSwipeAdapter as
 * disabled. Clicks, swipe removal and reorders are passed to Listener. updateRegion and
 * removeRegion edit the backing list by id and notify only the affected position. Each region row
 * shows a thumbnail, a name, an update badge, and one of three states: progress, a waiting label
 * or an availability status.
 */
package com.core.nautical.offlinemap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;
import com.core.nautical.R;
import com.core.nautical.boatdetails.OfflineMapConfigureRegionFragment;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.route.DragAnimator;
import com.core.nautical.route.DragSwipeAdapter;
import com.core.nautical.util.ResourceHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class OfflineMapListAdapter extends DragSwipeAdapter {
    /**
     * The list is kept by reference. updateRegion and removeRegion edit the caller's list in
     * place, and getItems hands the same list to the base class.
     */
    private List<OfflineMapRegion> regions;
    private Listener listener;
    /**
     * Always prints two decimals with at least one integer digit; for example, 0.5 becomes "0.50".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#0.00");
    private String currentVersion;
    /**
     * When true, every completed region shows the update badge even if its version matches
     * currentVersion.
     */
    private boolean alwaysShowUpdate;

    public OfflineMapListAdapter(List<OfflineMapRegion> regions, Listener listener, DragAnimator.AnimationStyle animationStyle, String currentVersion, boolean alwaysShowUpdate) {
        super(animationStyle);
        this.regions = regions;
        this.listener = listener;
        this.currentVersion = currentVersion;
        this.alwaysShowUpdate = alwaysShowUpdate;

    }

    /**
     * Replaces the first region whose id matches and refreshes only that row. If no id matches,
     * the list and the view stay unchanged.
     */
    public void updateRegion(OfflineMapRegion region) {
        int position = 0;
        for (OfflineMapRegion r : regions) {
            if (r.getId() == region.getId()) {
                regions.set(position, region);
                notifyItemChanged(position);
                return;
            }
            position++;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    /**
     * Click listeners are attached once, when the holder is created. They look up the row's
     * position at click time, so they stay correct after rows move.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder;

        // view type 1 is the trailing placeholder row
        if (viewType == 1) {
            viewHolder = new PlaceholderViewHolder(createPlaceholderView(parent.getContext()));
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            SwipeLayout view = (SwipeLayout) inflater.inflate(R.layout.offline_map_list_item, parent, false);
            RegionViewHolder regionViewHolder = new RegionViewHolder(view);
            viewHolder = regionViewHolder;
            bindClickListeners(regionViewHolder, view);
        }

        return viewHolder;
    }

    private void bindClickListeners(final RegionViewHolder holder, SwipeLayout view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the holder has no adapter position.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onRegionClicked(regions.get(position));
            }
        });

        view.setOnSwipeItemClickListener(new SwipeLayout.OnSwipeItemClickListener() {
            @Override
            public void onSwipeItemClick(boolean isLeft, int position) {
                // Only swipe item 0 removes the row, and the side is ignored. The position
                // argument indexes the swipe items, so the region comes from the holder's adapter
                // position.
                if (position == 0) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onRegionRemoved(regions.get(pos));
                }
            }
        });
    }

    /**
     * Only region rows are bound. The placeholder row has no content, so type 1 falls through.
     */
    public void bindItem(BaseViewHolder viewHolder, int position) {
        switch (viewHolder.getViewType()) {
            case 0:
                bindRegion((RegionViewHolder) viewHolder, regions.get(position));
                break;
        }
    }

    /**
     * Matches by id rather than by equals, so a different instance with the same id still removes
     * the row. A null or unknown region changes nothing.
     */
    public void removeRegion(OfflineMapRegion region) {
        int index = indexOfRegion(region);
        if (index != -1) {
            regions.remove(index);
            notifyItemRemoved(index);
        }
    }

    private int indexOfRegion(OfflineMapRegion region) {
        if (region == null) {
            return -1;
        }

        int i = 0;
        for (OfflineMapRegion item : regions) {
            if (item != null && item.getId() == region.getId()) {
                return i;
            }
            i++;
        }

        return -1;
    }

    /**
     * The update badge is set for every row. The three status views are then shown one at a time,
     * depending on whether download is enabled and whether it is running.
     */
    private void bindRegion(RegionViewHolder holder, OfflineMapRegion region) {
        String imageUrl = OfflineMapConfigureRegionFragment.getStaticMapUrl(region.getBoundingBox());
        holder.thumbnail.setImageURI(imageUrl);
        holder.nameText.setText(region.getName());
        bindUpdateBadge(region, holder);
        if (region.isDownloadEnabled()) {
            if (region.isDownloading()) {
                int total = region.getDownloadedTiles();
                int max = region.getTotalTiles();
                holder.progressBar.setMax(max);
                holder.progressBar.setProgress(total);
                // The percentage is computed in double and rounded to hundredths. For example, 37
                // of 120 tiles gives 10000*37/120 = 3083.33, which rounds to 3083, then 30.83,
                // shown as "30.83%".
                holder.progressText.setText(percentFormat.format((double) Math.round(10000d * total / max) / 100) + "%");
                holder.waitingText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.waitingText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);

            }

        } else {
            int total = region.getDownloadedTiles();
            int max = region.getTotalTiles();
            holder.waitingText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            // A region counts as available only when all of its tiles are downloaded and there is
            // at least one tile, so 0 of 0 shows as not available.
            if (total == max && max > 0) {
                holder.statusText.setText(R.string.available_offline);
            } else {
                holder.statusText.setText(R.string.not_available_offline);
            }

        }
    }

    private void bindUpdateBadge(OfflineMapRegion region, RegionViewHolder holder) {

        // The badge appears only on completed downloads whose version differs from currentVersion,
        // or on every completed download when alwaysShowUpdate is set. currentVersion must be
        // non-null because equals is called on it.
        if (region.isDownloadComplete() && (!currentVersion.equals(region.getVersion()) || alwaysShowUpdate)) {

            holder.updateIcon.setVisibility(View.VISIBLE);

        } else {
            holder.updateIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the reordered list from the base class to the listener unchanged.
     */
    @Override
    protected void onItemsReordered(List items) {
        listener.onRegionsUpdated(items);
    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing placeholder row, so an empty region list still shows one row.
        return getRegionCount() + 1;
    }

    private int getRegionCount() {
        return regions.size();
    }

    /**
     * The front view is the inner row layout and the back view is the whole swipe item. The cast
     * assumes a region row.
     */
    @Override
    protected View getFrontView(RecyclerView.ViewHolder viewHolder) {
        return ((RegionViewHolder) viewHolder).rowLayout;
    }

    @Override
    protected View getBackView(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 regions, positions 0 to 2 are type 0 and position 3 is type 1.
        return position == getRegionCount() ? 1 : 0;
    }

    @Override
    protected List<Integer> getDisabledPositions() {
        // Lists only the placeholder's position, which equals the region count.
        return Collections.singletonList(regions.size());
    }

    @Override
    protected List<OfflineMapRegion> getItems() {
        return regions;
    }

    /**
     * The placeholder is full width, and its height comes from the route list item height
     * dimension.
     */
    private View createPlaceholderView(Context context) {
        FrameLayout view =  new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimenPixelSize(R.dimen.route_list_item_height)));
        return view;
    }

    public interface Listener {
        void onRegionClicked(OfflineMapRegion region);
        void onRegionsUpdated(List<OfflineMapRegion> regions);
        void onRegionRemoved(OfflineMapRegion region);
    }

    /**
     * getViewType lets bindItem choose how to bind from the holder itself. Its values match
     * getItemViewType: 0 for a region row and 1 for the placeholder.
     */
    static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract int getViewType();
    }

    static class RegionViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView statusText;
        TextView waitingText;
        TextView progressText;
        ProgressBar progressBar;
        SimpleDraweeView thumbnail;
        ImageView updateIcon;
        public final View rowLayout;

        /**
         * Child views are looked up once, here, and reused on every bind of this holder.
         */
        public RegionViewHolder(SwipeLayout itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.offline_map_row_layout);
            nameText = (TextView) itemView.findViewById(R.id.region_name);
            statusText = (TextView) itemView.findViewById(R.id.region_status);
            waitingText = (TextView) itemView.findViewById(R.id.waiting_text);
            progressText = (TextView) itemView.findViewById(R.id.progress_text);
            progressBar = (ProgressBar)itemView.findViewById(R.id.download_progress_bar);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.offline_map_row_thumbnail);
            updateIcon = (ImageView) itemView.findViewById(R.id.region_requires_update_icon);
        }

        @Override
        int getViewType() {
            return 0;
        }
    }

    static class PlaceholderViewHolder extends BaseViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        int getViewType() {
            return 1;
        }
    }
}
