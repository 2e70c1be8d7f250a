/*
 * A collapsible sliding menu section whose header row is built from XML attributes. The attributes
 * constructor inflates a SlidingMenuListItemView header, gives it a dropdown icon and puts it at
 * index 0. Children declared in XML are added after it and collected in onFinishInflate. Each tap
 * on the header alternates between expand(), which animates the layout height down to the header's
 * height, and collapse(), which animates it back up to the largest height recorded. If a tap
 * arrives while an animation is running, that animation is reversed instead of a new one being
 * started.
 */
package com.selvimex.core.android.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.resources.R;

import java.util.ArrayList;

public class SlidingMenuListExpandItemView extends LinearLayout {
	private static final String logTag = SlidingMenuListExpandItemView.class.getSimpleName();
	private SlidingMenuListItemView parentItem;
	private ImageView dropdownIcon;
	private ValueAnimator heightAnimator;
	private Context context;
	private ArrayList<View> expandableViews;
	private int expandedHeight;
	/**
	 * Starts true, and while it is true a tap calls expand(), which shrinks the view to the
	 * header's height. Each tap flips the flag after starting its animation.
	 */
	private boolean expanded = true;
	private OnClickListener toggleClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(expanded) {
				expand();
				expanded = false;
			} else {
				collapse();
				expanded = true;
			}
		}
	};
	
	public SlidingMenuListExpandItemView(
    		Context context) {
    	super(context);
    	expandableViews = new ArrayList<View>();
    	this.context = context;
	}

    public SlidingMenuListExpandItemView(
    		Context context,
    		AttributeSet attrs) {
        super(context, attrs);
        expandableViews = new ArrayList<View>();

        this.context = context;
        
        applyAttributes(attrs);
    }
	    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Starts at index 1 to skip the header, which applyAttributes added at index 0 in the
        // constructor, before the XML children were inflated.
        for (int i = 1; i < this.getChildCount(); i++) {
            expandableViews.add(getChildAt(i));
        }
    }

    private void applyAttributes(AttributeSet attrs) {
        int[] attributesArray = new int[] {
        		R.attr.iconSrc,
                R.attr.titleText,
                R.attr.titleColor
            };

        TypedArray array = context.obtainStyledAttributes(attrs, attributesArray);

        int iconResourceId = array.getResourceId(0, -1);
        String titleText = array.getString(1);
        ColorStateList titleColor = array.getColorStateList(2);
        
        array.recycle();
        
        // Inflated without a parent, so the root's layout_ attributes are not applied. addView
        // then gives it default LinearLayout params.
        parentItem = (SlidingMenuListItemView) LayoutInflater.from(context).inflate(R.layout.sliding_menu_expand_item_parent_layout, null);
        parentItem.setIconSrcId(iconResourceId);
        parentItem.setTitleText(titleText);
        // Without a titleColor attribute, the header keeps the text color from its own layout.
        if (titleColor != null) {
            parentItem.setTitleColorId(titleColor);
        }
        
        addView(parentItem, 0);

        setupDropdownIcon();
        
        parentItem.setOnClickListener(toggleClickListener);
    }
    
    private void setupDropdownIcon() {
    	dropdownIcon = parentItem.addRightSideIcon(R.drawable.ic_dropdown);
    	dropdownIcon.setEnabled(false);
    	// Starts at 180 degrees, the same angle collapse() sets, to match the initial full-height
    	// state; expand() turns it to 0.
    	dropdownIcon.setRotation(180.0F);
    }
    
    public SlidingMenuListItemView getParentItem() {
    	return parentItem;
    }
    
    /**
     * This only swaps the reference. The header already added at index 0, and its click listener,
     * stay on the old item.
     */
    public void setParentItem(SlidingMenuListItemView parentItem) {
    	this.parentItem = parentItem;
    }
    
    private void expand() {
        dropdownIcon.animate().rotation(0).setDuration(300).start();

        // Records the tallest measured height seen before shrinking. After the first animation,
        // layoutParams.height stays fixed at the header height, so later measurements are small
        // and would not restore the content. For example, measured 400 and stored 0 gives 400.
        if(this.getMeasuredHeight() > this.expandedHeight) {
            this.expandedHeight = this.getMeasuredHeight();
        }
        int startHeight = this.getHeight();

        // collapsed it should be the parent item height
        int endHeight = this.parentItem.getHeight();
        
        // A hardware layer is used only for the duration of the animation; the end and cancel
        // callbacks drop it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        
    	// if already animating then just reverse the animation quick like
    	if(heightAnimator != null && heightAnimator.isRunning()) {
        	// reverse() replays the running animator backwards between its own start and end
        	// values. A tap mid-shrink therefore returns to the height where that shrink began,
        	// not to expandedHeight.
        	heightAnimator.reverse();
        } else {            
            heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
            heightAnimator.setDuration(300);
            
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated value into layoutParams.height and reassigns
                    // the params to request a new layout; the last value stays as a fixed height.
                    int animatedValue = (Integer)animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = animatedValue;
                    setLayoutParams(layoutParams);
                }
            });
            
            heightAnimator.addListener(new AnimatorListenerAdapter() {
            	
            	@Override
            	public void onAnimationEnd(Animator animation) {
            		setLayerType(LAYER_TYPE_NONE, null);
            	}
            	
            	@Override
            	public void onAnimationCancel(Animator animation) {
            		setLayerType(LAYER_TYPE_NONE, null);
            	}
            });
            
            // A factor of 2 makes the ease-out stronger than the default, so most of the change
            // happens early.
            heightAnimator.setInterpolator(new DecelerateInterpolator(2f));
            heightAnimator.start();
        }
    }
    
    private void collapse() {
    	dropdownIcon.animate().rotation(180).setDuration(300).start();
    	
    	// Starts from the header's height, which is the height expand() left the view at.
    	int startHeight = this.parentItem.getHeight();
        // This was set by the preceding expand(), because the flag makes the first tap always call
        // expand().
        int endHeight = this.expandedHeight;
        
        setLayerType(LAYER_TYPE_HARDWARE, null);
    	
    	// if already animating then just reverse the animation quick like
    	if(heightAnimator != null && heightAnimator.isRunning()) {
        	heightAnimator.reverse();
        } else {            
            heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
            heightAnimator.setDuration(300);
            
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (Integer)animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = animatedValue;
                    setLayoutParams(layoutParams);
                }
            });
            
            heightAnimator.addListener(new AnimatorListenerAdapter() {
            	
            	@Override
            	public void onAnimationEnd(Animator animation) {
            		setLayerType(LAYER_TYPE_NONE, null);
            	}
            	
            	@Override
            	public void onAnimationCancel(Animator animation) {
            		setLayerType(LAYER_TYPE_NONE, null);
            	}
            });
            
            heightAnimator.setInterpolator(new DecelerateInterpolator(2f));
            heightAnimator.start();          
        }
    }
}
