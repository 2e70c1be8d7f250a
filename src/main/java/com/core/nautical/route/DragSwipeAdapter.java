package com.core.nautical.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.core.nautical.widget.DragSwipeRecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Base adapter that passes drag, drop and swipe callbacks to an ItemTouchHandler. The handler
 * reorders the list returned by getItems in place and animates the dragged row.
 */
public abstract class DragSwipeAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements DragSwipeRecyclerView.DragSwipeAdapter {

	private ItemTouchHandler<T> touchHandler;

	// Call this from subclasses to set up drag and swipe handling state
	public DragSwipeAdapter(DragAnimator.AnimationStyle style){
		touchHandler = new ItemTouchHandler<>(this, new ItemTouchHandler.ListChangeListener<T>() {
			@Override
			public void onListChanged(List<T> newList) {
				onItemsReordered(newList);
			}
		}, new ItemTouchHandler.ViewProvider() {
			@Override
			public View getFrontView(RecyclerView.ViewHolder holder) {
				return DragSwipeAdapter.this.getFrontView(holder);
			}

			@Override
			public View getBackView(RecyclerView.ViewHolder holder) {
				return DragSwipeAdapter.this.getBackView(holder);
			}
		}, style);
	}

	/**
	 * Provide the list of items this adapter works on
	 * @return The list of items the adapter is operating on
	 */
	protected abstract List<T> getItems();

	/**
	 * Called when a drag has finished having changed the order of the items
	 * @param newItems list in the new order
	 */
	protected abstract void onItemsReordered(List<T> newItems);

	/**
	 * Positions which are disabled and not allowed to be reordered, and which should not be animated
	 * @return List<Integer> containing all fixed positions.
	 */
	protected abstract List<Integer> getDisabledPositions();

	/**
	 * Provide the View whose background color is animated, the "front" view
	 * @param viewHolder the RecyclerView ViewHolder for the items front view
	 * @return the front view View
	 */
	protected abstract View getFrontView(RecyclerView.ViewHolder viewHolder);

	/**
	 * Provide the View whose elevation is animated, the "back" view
	 * @param viewHolder the RecyclerView ViewHolder for the items back view
	 * @return the back view
	 */
	protected abstract View getBackView(RecyclerView.ViewHolder viewHolder);

	/**
	 * Moves an item from one position to another, unless either position is disabled.
	 *
	 * @param fromPosition the old index
	 * @param toPosition   the new index
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		touchHandler.onItemMove(fromPosition, toPosition);
	}

	/**
	 * Called when an item has been dropped after dragging.
	 */
	@Override
	public void onDragFinished() {
		touchHandler.onDragFinished();
	}

	/**
	 * Called when an item should be selected or deselected as a result of dragging
	 *
	 * @param viewHolder The ViewHolder that was selected
	 * @param position   The position of the ViewHolder that was selected
	 * @param selected   true if selected, false if deselected.
	 */
	@Override
	public void onChildDraw(RecyclerView.ViewHolder viewHolder, int position, boolean selected) {
		touchHandler.onChildDraw(viewHolder, position, selected);
	}

	@Override
	public void onItemDismiss(int position) {
		touchHandler.onItemDismiss(position);
	}

	// Handles view animation and item position changes on behalf of the adapter
	static class ItemTouchHandler<T> implements DragSwipeRecyclerView.DragSwipeAdapter {
		interface ListChangeListener<T>{
			void onListChanged(List<T> newList);
		}

		interface ViewProvider{
			View getFrontView(RecyclerView.ViewHolder viewHolder);
			View getBackView(RecyclerView.ViewHolder viewHolder);
		}

		/**
		 * -1 means unset. Only onItemDismiss sets selectedPosition, and only onItemMove sets
		 * targetPosition. onItemDismiss is called when a drag starts, so selectedPosition is the
		 * drag's start. onDragFinished compares the two and resets both.
		 */
		private int selectedPosition = -1;
		private int targetPosition = -1;
		private DragAnimator animator;
		private DragSwipeAdapter<T, ? extends RecyclerView.ViewHolder> adapter;

		private ListChangeListener<T> listener;
		private ViewProvider viewProvider;

		public ItemTouchHandler(DragSwipeAdapter<T, ? extends RecyclerView.ViewHolder> adapter, ListChangeListener<T> listener,
								ViewProvider viewProvider, DragAnimator.AnimationStyle animationStyle) {
			this.adapter = adapter;
			this.listener = listener;
			this.viewProvider = viewProvider;
			this.animator = new DragAnimator(animationStyle);
		}

		@Override
		public void onItemMove(int fromPosition, int toPosition) {
			// A move that starts or ends on a disabled position is ignored. The list stays as it
			// was and targetPosition keeps its previous value.
			for (Integer i : adapter.getDisabledPositions()) {
				if (fromPosition == i || toPosition == i) {
					return;
				}
			}
			// Adjacent swaps shift every item in between by one. Moving 1 to 4 on [A,B,C,D,E]
			// gives [A,C,D,E,B], not just an exchange of B and E.
			if(fromPosition < toPosition) {
				for(int i = fromPosition; i < toPosition; i++) {
					Collections.swap(adapter.getItems(), i, i + 1);
				}
			} else {
				for(int i = fromPosition; i > toPosition; i--){
					Collections.swap(adapter.getItems(), i, i - 1);
				}
			}
			targetPosition = toPosition;
			adapter.notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public void onDragFinished() {
			// The reordered list is reported only when a move happened and its last target
			// differs from the position where the drag started.
			if(targetPosition != -1 && selectedPosition != targetPosition){
				listener.onListChanged(adapter.getItems());
			}
			selectedPosition = -1;
			targetPosition = -1;
		}

		@Override
		public void onChildDraw(RecyclerView.ViewHolder viewHolder, int position, boolean selected) {
			// Rows at disabled positions never get a select or deselect animation.
			if (!adapter.getDisabledPositions().contains(viewHolder.getAdapterPosition())) {
				View front = findFrontView(viewHolder);
				View back = findBackView(viewHolder);
				if (selected) {
					animator.animateSelect(front, back);
				} else if (!selected) {
					animator.animateDeselect(front, back);
				}
			}
		}

		private View findBackView(RecyclerView.ViewHolder viewHolder) {
			return viewProvider.getBackView(viewHolder);
		}

		private View findFrontView(RecyclerView.ViewHolder viewHolder){
			return viewProvider.getFrontView(viewHolder);
		}

		/**
		 * A dismiss only records the position. No item is removed from the list here.
		 */
		@Override
		public void onItemDismiss(int position) {
			this.selectedPosition = position;
		}
	}
}
