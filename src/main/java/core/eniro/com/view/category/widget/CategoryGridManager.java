/*
 * Fills an Android support GridLayout with one inflated category cell per item. It shows the first
 * visibleCount cells and, when there are more items, folds the rest behind a dropdown button in
 * the last visible column. The setters supply the configuration, and setItems must run before
 * populate or hasOverflow, because both read items directly. populate builds and splits the cells,
 * adds them to the layout, then sets the layout height; the split from the last populate is kept
 * for getSplit. pause and resume gate every cell's click callback through one shared flag.
 */
package core.eniro.com.view.category.widget;

import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eniro.com.view.R;
import core.eniro.com.view.category.listener.CategoryClickListener;
import core.eniro.com.view.category.listener.CategoryPressListener;
import core.eniro.com.view.category.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridManager<T extends CategoryModel> implements CategoryPressListener {

    private List<T> items;
    private CategoryClickListener<T> clickListener;
    /**
     * visibleCount is the number of collapsed slots, counting the dropdown button when there is
     * overflow; iconHeight is applied in pixels to every icon's layout height.
     */
    private int textColor, dropdownIcon, iconHeight, visibleCount;
    /**
     * Read when a click happens, not when cells are built, so pause() also silences cells that
     * already exist.
     */
    private boolean paused;
    /**
     * Result of the latest populate; it keeps its earlier value when populate returns early on an
     * empty list.
     */
    private ItemSplit split;

    /**
     * True when there are more items than collapsed slots, e.g. 5 items with visibleCount 4;
     * exactly 4 items fit with no dropdown.
     */
    public boolean hasOverflow() {
        return items.size() > visibleCount;
    }

    public void populate(GridLayout layout, boolean isExpanded) {
        // An empty list adds no views and leaves the height and split untouched.
        if (items.isEmpty()) return;

        split = createItems(layout, isExpanded);
        addViews(layout, split, isExpanded);
        resizeLayout(layout, isExpanded);

    }

    private void resizeLayout(GridLayout layout, boolean isExpanded) {
        // Collapsed, the height fits one row: icon height plus the label dimension plus top and
        // bottom padding. Expanded, the grid wraps all of its rows.
        if (!isExpanded)
            layout.getLayoutParams().height = iconHeight + layout.getResources().getDimensionPixelSize(R.dimen.category_label_height) + layout.getPaddingTop() + layout.getPaddingBottom();
        else
            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public ItemSplit getSplit() {
        return split;
    }

    /**
     * Hidden cells are added even when collapsed; whether they show depends on the visibility
     * createItems left them with.
     */
    private void addViews(GridLayout layout, ItemSplit split, boolean isExpanded) {
        for (SingleCategoryItem item : split.visibleItems)
            layout.addView(item);

        // The dropdown exists only on overflow, so only then are hidden cells and the button
        // added.
        if (split.dropdownItem != null) {
            for (int i = 0; i < split.hiddenItems.size(); i++) {
                layout.addView(split.hiddenItems.get(i));
            }

            addExpandButton(layout, split, isExpanded);
        }
    }

    private void addExpandButton(GridLayout layout, ItemSplit split, boolean isExpanded) {
        int row = 0;
        // Expanded, the button moves down a row by total cells over columns, e.g. 3 visible plus 3
        // hidden in 4 columns gives row 6 / 4 = 1, and its icon is flipped.
        if (isExpanded) {
            row = (split.hiddenItems.size() + split.visibleItems.size()) / layout.getColumnCount();
            split.dropdownItem.getCategoryIcon().setRotation(-180);
        }

        GridLayout.LayoutParams lp = (GridLayout.LayoutParams) split.dropdownItem.getLayoutParams();
        lp.rowSpec = GridLayout.spec(row, GridLayout.TOP);
        // The button always sits in the last collapsed column, aligned to its end.
        lp.columnSpec = GridLayout.spec(visibleCount - 1, GridLayout.END);

        layout.addView(split.dropdownItem);
        // Moves the button to the end of the child order so it draws above a cell at the same
        // position.
        split.dropdownItem.bringToFront();
    }

    private ItemSplit createItems(GridLayout layout, boolean isExpanded) {
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        List<SingleCategoryItem> visibleItems = new ArrayList<>();
        List<SingleCategoryItem> hiddenItems = new ArrayList<>();


        for (int i = 0; i < items.size(); i++) {

            // Inflated against the grid without attaching, so the cell gets GridLayout params
            // before addViews adds it.
            final SingleCategoryItem categoryItem = (SingleCategoryItem) inflater.inflate(R.layout.category_item, layout, false);
            final T category = items.get(i);
            categoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && !paused)
                        clickListener.onCategoryClick(categoryItem, category);
                }
            });

            TextView label = categoryItem.getCategoryLabel();
            ImageView icon = categoryItem.getCategoryIcon();

            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            iconParams.height = iconHeight;
            icon.setLayoutParams(iconParams);
            label.setText(category.getLabel());
            label.setTextColor(textColor);
            icon.setImageResource(category.getIconResId());

            // Index visibleCount - 1 is the last collapsed slot. It stays visible only when the
            // items exactly fill the row; otherwise it is hidden to leave room for the dropdown.
            // E.g. visibleCount 4 with 6 items: indices 0–2 visible, 3–5 hidden.
            if (i < visibleCount - 1)
                visibleItems.add(categoryItem);
            else if (i > visibleCount - 1)
                hiddenItems.add(categoryItem);
            else if (items.size() == visibleCount)
                visibleItems.add(categoryItem);
            else
                hiddenItems.add(categoryItem);
        }

        ItemSplit split = new ItemSplit(visibleItems, hiddenItems);
        // Visible cells are always forced VISIBLE; hidden cells only when expanded.
        showVisibleItems(split);

        if (isExpanded)
            showHiddenItems(split);

        if (hasOverflow())
            split.dropdownItem = createDropdownButton(layout);

        return split;
    }

    private void showVisibleItems(ItemSplit split) {
        for (SingleCategoryItem visibleItem : split.visibleItems)
            visibleItem.setVisibility(View.VISIBLE);
    }

    private void showHiddenItems(ItemSplit split) {
        for (SingleCategoryItem hiddenItem : split.hiddenItems)
            hiddenItem.setVisibility(View.VISIBLE);
    }


    private SingleCategoryItem createDropdownButton(GridLayout layout) {
        if (!hasOverflow())
            return null;

        SingleCategoryItem dropdownButton = (SingleCategoryItem) LayoutInflater.from(layout.getContext()).inflate(R.layout.dropdown_btn, layout, false);
        dropdownButton.setVisibility(View.VISIBLE);
        dropdownButton.getCategoryIcon().setImageResource(dropdownIcon);
        // INVISIBLE rather than GONE keeps the label's space, so the button lines up with the
        // category cells.
        dropdownButton.getCategoryLabel().setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams iconParams = dropdownButton.getCategoryIcon().getLayoutParams();
        iconParams.height = iconHeight;
        dropdownButton.getCategoryIcon().setLayoutParams(iconParams);


        return dropdownButton;
    }

    public CategoryClickListener<T> getClickListener() {
        return clickListener;
    }


    /*Setters*/
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setClickListener(CategoryClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDropdownIcon(int dropdownIcon) {
        this.dropdownIcon = dropdownIcon;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setVisibleCount(int maxCount) {
        this.visibleCount = maxCount;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }


    /**
     * Cells for the collapsed row, the overflow cells, and the dropdown button, which stays null
     * without overflow.
     */
    static class ItemSplit {

        List<SingleCategoryItem> visibleItems;
        List<SingleCategoryItem> hiddenItems;
        SingleCategoryItem dropdownItem;

        private ItemSplit(List<SingleCategoryItem> visibleItems, List<SingleCategoryItem> hiddenItems) {
            this.visibleItems = visibleItems;
            this.hiddenItems = hiddenItems;
        }
    }
}
