package core.eniro.com.view.category.model;

/** One category tile: its label and its icon. */
public interface CategoryModel {
    String getLabel();

    int getIconResId();
}
