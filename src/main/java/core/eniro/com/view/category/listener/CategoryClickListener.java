/*
 * Reports a tap on a category tile, along with its category of type T.
 */
package core.eniro.com.view.category.listener;

import core.eniro.com.view.category.widget.SingleCategoryItem;

public interface CategoryClickListener<T> {
    void onCategoryClick(SingleCategoryItem view, T category);
}
