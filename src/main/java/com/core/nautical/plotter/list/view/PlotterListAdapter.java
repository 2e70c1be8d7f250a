/*
 * Backs the plotter RecyclerView with a list of trace items and turns row gestures into listener
 * calls. setPlotters swaps the list and redraws everything. Each created holder gets a click
 * handler that reports the row's id for opening, and a swipe handler that reports it for removal
 * and then drops the row locally. Binding copies the name, summary and map image into the holder's
 * views. The handlers read the row's current adapter position when the event fires, not the
 * position it was bound at.
 */
package com.core.nautical.plotter.list.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;
import com.core.nautical.R;
import com.core.nautical.plotter.list.model.PlotterTraceItem;
import com.core.nautical.widget.ClickableImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PlotterListAdapter extends RecyclerView.Adapter {

	/**
	 * Starts empty so getItemCount returns zero before data arrives. setPlotters keeps the given
	 * list object itself, so a swipe removal edits the caller's list too.
	 */
	private List<PlotterTraceItem> plotters = new ArrayList<>();
	private PlotterListAdapter.OnPlotterActionListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRecordViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindRecord((PlotterRecordVH) holder, position);
	}

	public PlotterListAdapter(PlotterListAdapter.OnPlotterActionListener listener) {
		this.listener = listener;
	}

	public void setPlotters(List<PlotterTraceItem> plotters) {
		this.plotters = plotters;
		notifyDataSetChanged();
	}

	public PlotterListAdapter.PlotterRecordVH createRecordViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.plotter_swipeable_record, parent, false);

		final PlotterListAdapter.PlotterRecordVH holder = new PlotterListAdapter.PlotterRecordVH(view);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// NO_POSITION marks a row that is being removed or not yet laid out; skipping it
				// avoids indexing the list with -1.
				if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
					listener.onPlotterOpen(plotters.get(holder.getAdapterPosition()).getId());
				}
			}
		});

		((SwipeLayout)holder.itemView).setOnSwipeItemClickListener(new SwipeLayout.OnSwipeItemClickListener() {
			@Override
			public void onSwipeItemClick(boolean isLeft, int position) {
				// Only the swipe action at index 0 removes the row; any other action index is
				// ignored.
				if (position == 0) {
					final int pos =  holder.getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) {
						return;
					}
					if (listener != null) {
						// The id is read before the item is removed, since afterwards pos would
						// point at the next row. The row is removed locally even when no listener
						// is set.
						listener.onPlotterRemove(plotters.get(pos).getId());
					}
					plotters.remove(pos);
					// Later rows shift up by one: removing pos 1 of three rows leaves two rows, at
					// positions 0 and 1.
					notifyItemRemoved(pos);
				}
			}
		});

		return holder;
	}

	public void bindRecord(PlotterListAdapter.PlotterRecordVH holder, int position) {
		PlotterTraceItem plotter = plotters.get(position);

		holder.nameView.setText(plotter.getName());
		holder.descView.setText(plotter.getSummary());
		holder.thumbView.setImageURI(plotter.getMapUrl());
	}

	@Override
	public int getItemCount() {
		// A null list, as setPlotters(null) would leave, counts as zero rows.
		if (plotters != null) {
			return plotters.size();
		}
		return 0;
	}

	public interface OnPlotterActionListener {
		void onPlotterOpen(String plotterId);
		void onPlotterRemove(String plotterId);
	}

	class PlotterRecordVH extends RecyclerView.ViewHolder {

		@BindView(R.id.plotter_record_name) TextView nameView;
		@BindView(R.id.plotter_record_desc) TextView descView;
		@BindView(R.id.plotter_record_select) ClickableImageView selectView;
		@BindView(R.id.plotter_record_thumb) SimpleDraweeView thumbView;

		public PlotterRecordVH(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}
}
