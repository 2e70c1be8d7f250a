/*
 * A LinearLayout tile whose getters look up the icon and label children by id on each call.
 */
package core.eniro.com.view.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eniro.com.view.R;

/** One category tile (layouts category_item and dropdown_btn): an icon over a label. */
public class SingleCategoryItem extends LinearLayout {

    /**
     * Only the XML-inflation constructor exists, so this view cannot be created in code with just
     * a context.
     */
    public SingleCategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getCategoryIcon() {
        return (ImageView) findViewById(R.id.category_icon);
    }

    public TextView getCategoryLabel() {
        return (TextView) findViewById(R.id.category_label);
    }
}
