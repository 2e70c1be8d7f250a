/*
 * RecyclerView that attaches an ItemTouchHelper to itself and reports drag events to its adapter,
 * which must implement the nested DragSwipeAdapter. A long press starts a vertical drag. The
 * callback then reports each move, the pick-up, the end of the gesture and each overlay draw.
 * Swipe flags are declared, but swiping by touch is switched off.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

public class DragSwipeRecyclerView extends RecyclerView {

    public DragSwipeRecyclerView(Context context) {
        super(context);
        setupItemTouchHelper();
    }

    public DragSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupItemTouchHelper();
    }

    public DragSwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupItemTouchHelper();
    }

    /**
     * Called from every constructor, so the helper is attached before any adapter is set; the
     * adapter is looked up again on each callback rather than captured.
     */
    private void setupItemTouchHelper() {
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(10);


        ItemTouchHelper.Callback callback =
            new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                    getDragSwipeAdapter().onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return true;
                }

                @Override
                public void onSwiped(ViewHolder viewHolder, int direction) {
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return false;
                }

                @Override
                public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                    super.onSelectedChanged(viewHolder, actionState);
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        getDragSwipeAdapter().onDragFinished();
                    } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        getDragSwipeAdapter().onItemDismiss(viewHolder.getAdapterPosition());
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public void onChildDrawOver(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                    getDragSwipeAdapter().onChildDraw(viewHolder, actionState, isCurrentlyActive);
                }
            };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

        itemTouchHelper.attachToRecyclerView(this);
    }

    /**
     * Casts on every call, so an adapter that does not implement DragSwipeAdapter raises
     * ClassCastException at the first drag callback.
     */
    private DragSwipeAdapter getDragSwipeAdapter() {
        return (DragSwipeAdapter) getAdapter();

    }

    public interface DragSwipeAdapter {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

        void onDragFinished();

        void onChildDraw(ViewHolder viewHolder, int actionState, boolean isCurrentlyActive);
    }

}
