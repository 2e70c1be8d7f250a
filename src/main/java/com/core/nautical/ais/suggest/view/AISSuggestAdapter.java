/*
 * Shows vessel suggestions in a RecyclerView with two kinds of row, chosen by each item's favorite
 * flag: plain rows and swipeable favorite rows. Tapping a row reports the item at the holder's
 * current position to the listener. On a favorite row, tapping swipe action 0 reports the removal,
 * deletes the item from the adapter's list and animates it out. setItems keeps the caller's list
 * by reference, so these removals also change that list. The top favorite row can trigger a swipe
 * hint through TourHints.
 */
package com.core.nautical.ais.suggest.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;
import com.core.nautical.R;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;
import com.core.nautical.tour.TourHints;

import java.util.ArrayList;
import java.util.List;

public class AISSuggestAdapter extends RecyclerView.Adapter
{

    /**
     * Starts empty so counting and binding work before setItems, which replaces this list rather
     * than copying it.
     */
    private List<AISSuggestUI> items = new ArrayList<>();
    /**
     * May be null; the click and swipe handlers both check it before calling.
     */
    private AISSuggestAdapter.OnSuggestActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position)
    {
        bindItem((AISSuggestAdapter.AISSuggestVH) vh, position);
    }

    public AISSuggestAdapter.AISSuggestVH buildViewHolder(final ViewGroup parent, final int viewType)
    {
        View view;
        // view type 1 is a favorite entry
        if (viewType == 1)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ais_suggest_favorite_item, parent, false);
        }
        else
        {
            // Any view type other than 1, including the 0 from getItemViewType, gets the plain row
            // layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ais_suggest_single_row, parent, false);
        }

        final AISSuggestAdapter.AISSuggestVH holder = new AISSuggestAdapter.AISSuggestVH(view);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The position is read at click time, so it stays correct after insertions or
                // removals; NO_POSITION and indexes past the end are ignored.
                final int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION && items.size() > position)
                {
                    listener.onSuggestSelected(items.get(position));
                }
            }
        });

        // Only favorite rows get the swipe listener and a visible icon; the cast in
        // attachSwipeListener requires the favorite layout's root to be a SwipeLayout.
        if (viewType == 1)
        {
            attachSwipeListener(view, holder);
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    private void attachSwipeListener(final View view, final AISSuggestAdapter.AISSuggestVH holder)
    {
        ((SwipeLayout) view).setOnSwipeItemClickListener(new SwipeLayout.OnSwipeItemClickListener()
        {
            @Override
            public void onSwipeItemClick(final boolean isLeft, final int position)
            {
                // This position is the index of the swipe action, not the row, so only the first
                // action removes the item.
                if (position == 0 && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                {
                    final int position1 = holder.getAdapterPosition();
                    if (listener != null)
                    {
                        // The listener sees the item before it leaves the list.
                        listener.onSuggestRemoved(items.get(position1));
                    }
                    // This removal changes the same list object that was passed to setItems.
                    items.remove(position1);
                    AISSuggestAdapter.this.notifyItemRemoved(position1);
                }
            }
        });
    }

    public void setItems(final List<AISSuggestUI> items)
    {
        this.items = items;
        // Redraws all rows, because the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    public void setListener(final AISSuggestAdapter.OnSuggestActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public void bindItem(final AISSuggestAdapter.AISSuggestVH holder, final int position)
    {
        // Requires position to be within items; RecyclerView only binds positions below
        // getItemCount.
        final AISSuggestUI item = items.get(position);

        holder.shipFlag.setImageResource(item.getFlagIcon());
        holder.shipName.setText(item.getName());
        holder.shipCallSign.setText(item.getCallsign());
        holder.shipLength.setText(item.getLength());
        holder.shipMMSI.setText(item.getMMSI());
        holder.shipType.setText(item.getType());

        showFavoriteTutorial(holder, position);
    }

    private void showFavoriteTutorial(final AISSuggestAdapter.AISSuggestVH holder, final int position)
    {
        // Only the top row, and only when its favorite icon is visible, which buildViewHolder
        // ensures for favorite rows, can show the hint.
        if (position == 0 && holder.favoriteIcon.getVisibility() == View.VISIBLE)
        {
            // TourHints decides from the tour key whether the hint is still due, and the row view
            // is cast to SwipeLayout for it.
            if (TourHints.shouldShowTour("deleteAisSuggestFavoriteTour1"))
            {
                TourHints.dismissSwipeHint((SwipeLayout) holder.itemView, "deleteAisSuggestFavoriteTour1",
                        "com.core.nautical.tutorial.tours.swipeDeleteAisSuggestShowCountPrefKey");
            }
        }
    }

    @Override
    public int getItemViewType(final int position)
    {
        // Must return the same values buildViewHolder tests: 1 for favorites and 0 for all others.
        if (items.get(position).isFavorite())
        {
            return 1;
        }
        return 0;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the generated binding
     * class.
     */
    static class AISSuggestVH extends RecyclerView.ViewHolder
    {
        @BindView (R.id.ais_suggest_item_flag)
        ImageView shipFlag;

        @BindView (R.id.ais_suggest_item_name)
        TextView shipName;

        @BindView (R.id.ais_suggest_item_callsign)
        TextView shipCallSign;

        @BindView (R.id.ais_suggest_item_length)
        TextView shipLength;

        @BindView (R.id.ais_suggest_item_mmsi)
        TextView shipMMSI;

        @BindView (R.id.ais_suggest_item_type)
        TextView shipType;

        @BindView (R.id.ais_favorite_icon)
        ImageView favoriteIcon;

        public AISSuggestVH(final View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Gets row taps as onSuggestSelected and favorite swipe deletions as onSuggestRemoved, each
     * with the affected item.
     */
    public interface OnSuggestActionListener
    {
        public void onSuggestSelected(AISSuggestUI suggest);

        public void onSuggestRemoved(AISSuggestUI suggest);
    }
}
