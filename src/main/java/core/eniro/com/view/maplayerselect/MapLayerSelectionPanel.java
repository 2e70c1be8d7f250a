/*
 * A vertical panel that shows an optional text header above one row of MapLayerButton views, one
 * per distinct MapType, and unselects the other buttons when the user taps one. Construction reads
 * styled attributes into the look fields and adds the header; setLayerTypes then builds the row,
 * the buttons list and the LayerButtonFontSizer. A tap reports the button's type to the
 * LayerSelectedListener, while setSelectedLayer marks a button without any event. Every onDraw
 * pushes one shared font size to all buttons.
 */
package core.eniro.com.view.maplayerselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eniro.com.view.R;
import core.eniro.com.view.util.ResourceHelper;
import core.eniro.com.view.util.StringChecks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MapLayerSelectionPanel extends LinearLayout {

    private int textSize;
    private int textColor;
    private int borderColor;
    private int selectedBorderColor;
    private int borderWidth;
    private int selectedBorderWidth;
    private int textVerticalPadding;
    /**
     * Set to Typeface.DEFAULT by every constructor and replaced only when the ew_fontName asset
     * loads.
     */
    private Typeface typeface;

    private boolean showHeader;
    private String headerText;
    private int headerTextColor;
    private int headerTextSize;

    private int headerBottomMargin;

    private ResourceHelper resourceHelper;
    private LayerButtonFontSizer fontSizer;

    private List<MapLayerButton> buttons;
    private LayerSelectedListener layerSelectedListener;

    public interface LayerSelectedListener {
        void onLayerSelected(MapType type);
    }

    public MapLayerSelectionPanel(Context context) {
        super(context);
        this.typeface = Typeface.DEFAULT;
        readAttributes(null);
    }

    public MapLayerSelectionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.typeface = Typeface.DEFAULT;
        readAttributes(attrs);
    }

    public MapLayerSelectionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.typeface = Typeface.DEFAULT;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Lets onDraw run even without a background, so the shared font size is reapplied on each
        // draw.
        setWillNotDraw(false);
        // Without attributes, resourceHelper stays null, showHeader is false and all look fields
        // keep their zero defaults.
        if(attrs != null) {
            Context context = getContext();
            resourceHelper = new ResourceHelper(context);
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.MapLayerSelectionPanel);
            String fontName = typedArray.getString(R.styleable.MapLayerSelectionPanel_ew_fontName);
            if (fontName != null) {
                try {
                    // Fonts are looked up in the assets fonts folder; a RuntimeException from
                    // loading is printed and the default typeface is kept.
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Each attribute falls back to a value from this library's own resources, so a layout
            // only sets what it changes.
            textSize = typedArray.getDimensionPixelSize(
                    R.styleable.MapLayerSelectionPanel_ew_textSize,
                    resourceHelper.getDimensionPixelSize(R.dimen.map_layer_button_text_size));
            textColor = typedArray.getColor(
                    R.styleable.MapLayerSelectionPanel_ew_textColor,
                    resourceHelper.getColor(R.color.map_layer_button_text_color));
            borderColor = typedArray.getColor(
                    R.styleable.MapLayerSelectionPanel_ew_borderColor,
                    resourceHelper.getColor(R.color.map_layer_button_border));
            selectedBorderColor = typedArray.getColor(
                    R.styleable.MapLayerSelectionPanel_ew_selectedBorderColor,
                    resourceHelper.getColor(R.color.map_layer_button_border_selected));
            textVerticalPadding = typedArray.getDimensionPixelSize(
                    R.styleable.MapLayerSelectionPanel_ew_textVerticalPadding,
                    resourceHelper.getDimensionPixelSize(R.dimen.map_layer_button_text_padding_vertical));
            borderWidth = typedArray.getDimensionPixelSize(
                    R.styleable.MapLayerSelectionPanel_ew_borderWidth,
                    resourceHelper.getDimensionPixelSize(R.dimen.map_layer_button_border_width));
            selectedBorderWidth = typedArray.getDimensionPixelSize(
                    R.styleable.MapLayerSelectionPanel_ew_selectedBorderWidth,
                    resourceHelper.getDimensionPixelSize(R.dimen.map_layer_button_border_width_selected));
            headerTextSize = typedArray.getDimensionPixelSize(
                    R.styleable.MapLayerSelectionPanel_ew_headerTextSize,
                    resourceHelper.getDimensionPixelSize(R.dimen.map_layer_panel_header_text_size));
            headerTextColor = typedArray.getColor(
                    R.styleable.MapLayerSelectionPanel_ew_headerTextColor,
                    resourceHelper.getColor(R.color.map_layer_header_text_color));
            showHeader = typedArray.getBoolean(
                    R.styleable.MapLayerSelectionPanel_ew_showHeader,
                    resourceHelper.getBoolean(R.bool.map_layer_panel_show_header));
            headerText = typedArray.getString(
                    R.styleable.MapLayerSelectionPanel_ew_headerText);
            // A missing or empty ew_headerText attribute falls back to the map_layer_panel_header
            // string.
            if(StringChecks.isEmpty(headerText)) {
                headerText = resourceHelper.getString(R.string.map_layer_panel_header);
            }
            headerBottomMargin = typedArray.getDimensionPixelSize(
                    R.styleable.MapLayerSelectionPanel_ew_headerBottomMargin,
                    resourceHelper.getDimensionPixelSize(
                            R.dimen.map_layer_panel_header_margin_bottom)
            );
            typedArray.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
        // The header is added during construction, before any button row, so it sits at index 0.
        if(showHeader) {
            addHeader();
        }
    }

    private void addHeader() {
        TextView headerView = new TextView(getContext());
        headerView.setText(headerText);
        headerView.setTextColor(headerTextColor);
        // headerTextSize is already in pixels, so COMPLEX_UNIT_PX stops it being scaled again as
        // sp.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
        LinearLayout.LayoutParams headerLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Only a bottom margin, separating the header from the button row.
        headerLayoutParams.setMargins(0, 0, 0, headerBottomMargin);
        headerView.setLayoutParams(headerLayoutParams);
        addView(headerView, 0);
    }

    public void setLayerTypes(MapType... types) {
        addLayerButtons(types);
    }
    
    public void setLayerSelectedListener(LayerSelectedListener layerSelectedListener) {
        this.layerSelectedListener = layerSelectedListener;
    }

    /**
     * Uses setSelection, so no listener fires and the other buttons keep their current state.
     */
    public void setSelectedLayer(final MapType layer) {
        for(MapLayerButton pb : buttons) {
            if(pb.getType().equals(layer)) {
                pb.setSelection(true);
            }
        }
    }

    private void addLayerButtons(MapType... types) {
        // An empty array builds nothing, leaving buttons and fontSizer unset.
        if(types.length != 0) {
            buttons = new ArrayList<MapLayerButton>();
            // Repeats are dropped in first-seen order, e.g. NORMAL, AERIAL, NORMAL becomes NORMAL,
            // AERIAL.
            List<MapType> distinctTypes = distinctTypes(types);
            LinearLayout buttonRow = new LinearLayout(getContext());
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            // The row goes right below the header when there is one, otherwise first.
            addView(buttonRow, showHeader ? 1 : 0);
            for(MapType mapType : distinctTypes) {
                addButton(buttonRow, mapType);
            }
            // Built from the same distinct list as the buttons, so its font-size array has exactly
            // one slot per button.
            fontSizer = new LayerButtonFontSizer(getContext(), distinctTypes);
        }
    }

    private void addButton(LinearLayout buttonRow, MapType mapType) {
        MapLayerButton button = createButton(mapType);

        // Width 0 with weight 1 splits the row into equal parts, e.g. four types give each button
        // a quarter of the row.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);
        buttonRow.addView(button, buttonParams);
        buttons.add(button);
    }

    private MapLayerButton createButton(MapType mapType) {
        MapLayerButton.Builder builder = new MapLayerButton.Builder(mapType);
        builder.setTypeface(typeface)
                .setTextSize(textSize)
                .setTextColor(textColor)
                .setBorderColor(borderColor)
                .setSelectedBorderColor(selectedBorderColor)
                .setBorderWidth(borderWidth)
                .setSelectedBorderWidth(selectedBorderWidth)
                .setTextVerticalPadding(textVerticalPadding);

        MapLayerButton button = builder.build(getContext());
        MapLayerButton.SelectionListener listener = new MapLayerButton.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean selected, MapLayerButton mapLayerView) {
                // Runs after the tapped button has marked itself selected, so clearing every other
                // button leaves only the tapped one selected.
                for(MapLayerButton pb : buttons) {
                    if(!mapLayerView.equals(pb)) {
                        pb.setSelection(false);
                    }
                }
                // Called without a null check, so setLayerSelectedListener has to be called before
                // the first tap.
                layerSelectedListener.onLayerSelected(mapLayerView.getType());
            }
        };
        button.setSelectionListener(listener);
        return button;
    }

    private List<MapType> distinctTypes(MapType... types) {
        // LinkedHashSet ignores repeats while keeping the order in which types were first added.
        Set<MapType> set = new LinkedHashSet<MapType>();
        for(MapType mapType : types) {
            set.add(mapType);
        }
        return new ArrayList<MapType>(set);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Needs setLayerTypes to have run with at least one type, since fontSizer and buttons are
        // created only there.
        fontSizer.applyUniformFontSize(buttons);
        super.onDraw(canvas);
    }
}
