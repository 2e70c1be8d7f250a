/*
 * A sliding menu row that inflates an icon, a title and a right-side widget container into itself.
 * The attributes constructor reads iconSrc, titleText and titleColor, binds the child views, then
 * applies those values. The plain constructor only binds, leaving values to the setters. Setters
 * store the value and update the view at once, and addRightSideIcon lets a caller such as the
 * expand item add and keep a handle on an icon at the right.
 */
package com.selvimex.core.android.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.resources.R;

public class SlidingMenuListItemView extends RelativeLayout {
	private static final String logTag = SlidingMenuListItemView.class.getSimpleName();
	private int iconSrcId;
	private String titleText;
	private ImageView iconView;
	private TextView titleView;
	private FrameLayout rightWidgetContainer;
	private Context context;
	private ColorStateList titleColor;

	public SlidingMenuListItemView(
    		Context context) {
    	super(context);
    	this.context = context;
        // Inflated with attachToRoot true, so the layout's children become direct children of this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.sliding_menu_list_item_layout, this, true);
        // Grab references to views
        bindViews();
	}

    public SlidingMenuListItemView(
    		Context context,
    		AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sliding_menu_list_item_layout, this, true);
        
        // The values must be read before applyViewState and the views bound before it, because
        // that method uses both the fields and the child views.
        readAttributes(attrs);
        
        // Grab references to views
        bindViews();

        // apply values to views according to state
        applyViewState();
    }

    private void readAttributes(AttributeSet attrs) {
        int[] attributesArray = new int[] {
        		R.attr.iconSrc,
                R.attr.titleText,
                R.attr.titleColor
            };

        TypedArray array = context.obtainStyledAttributes(attrs, attributesArray);

        // -1 marks that no icon was given; applyViewState checks for it and then leaves the
        // layout's icon unchanged.
        this.iconSrcId = array.getResourceId(0, -1);
        this.titleText = array.getString(1);
        this.titleColor = array.getColorStateList(2);
        
        array.recycle();
    }
    
    private void applyViewState() {
        if(iconSrcId != -1) {
            iconView.setImageResource(iconSrcId);
        }
        
        titleView.setText(titleText);
        if(titleColor != null) {
            titleView.setTextColor(titleColor);
        }
        
        // Titles longer than two lines are cut with an ellipsis at the end. This is applied only
        // on the attributes constructor path.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(2);
    }
    
    private void bindViews() {
        rightWidgetContainer = (FrameLayout) findViewById(R.id.item_right_widget);
        iconView = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
    }
    
    public ImageView addRightSideIcon(int imageResId) {
    	// The container is passed only to build layout params; the icon is added by hand and
    	// returned so the caller can rotate or disable it.
    	ImageView dropdownIcon = (ImageView) LayoutInflater.from(context).inflate(R.layout.sliding_menu_right_side_icon, rightWidgetContainer, false);
    	dropdownIcon.setImageResource(imageResId);
    	rightWidgetContainer.addView(dropdownIcon);
    	return dropdownIcon;
    }

    public int getIconSrcId() {
    	return this.iconSrcId;
    }
    
    public void setIconSrcId(int iconSrcId) {
    	this.iconSrcId = iconSrcId;
    	iconView.setImageResource(iconSrcId);
    }
    
    public String getTitleText() {
    	return this.titleText;
    }
    
    public void setTitleText(String titleText) {
    	this.titleText = titleText;
    	titleView.setText(titleText);
    }
    
    public ColorStateList getTitleColorId() {
    	return this.titleColor;
    }
    
    public void setTitleColorId(ColorStateList titleColor) {
    	this.titleColor = titleColor;
    	titleView.setTextColor(titleColor);
    }
    
    public View getRightWidgetContent() {
    	// Returns only the first child. Icons added later by addRightSideIcon stack in the
    	// FrameLayout behind it, and null is returned when none has been added.
    	return this.rightWidgetContainer.getChildAt(0);
    }
    
    @Override
    public void setEnabled(boolean isEnabled) {
    	// ViewGroup.setEnabled does not reach children, so each child is set here so that
    	// state-based colors and drawables follow. The container's own children keep their own
    	// enabled state, as with the disabled dropdown icon.
    	super.setEnabled(isEnabled);
    	iconView.setEnabled(isEnabled);
    	titleView.setEnabled(isEnabled);
    	rightWidgetContainer.setEnabled(isEnabled);
    }
}
