/*
 * Shows a tooltip for one of the user's own points of interest on the map and lets the user rename
 * or delete it. clearContent fills the tooltip with the current point's name and wires its edit
 * and delete buttons. Editing builds a fresh text field and dialog and sends the new name through
 * the update service; on success it swaps in a renamed point and repositions the tooltip. Deleting
 * asks for confirmation, calls the deletion service, then posts a removal event and hides the
 * overlay. The three service fields start null and must be filled, as
 * UserPoiOverlay_MembersInjector does, before any button is pressed.
 */
package com.core.nautical.poi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.map.MapOverlay;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.poi.event.PoiRemovedEvent;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.usecase.DeleteUserPOI;
import com.core.nautical.poi.usecase.UpdateUserPOI;
import com.core.nautical.util.EventBusFacade;
import com.core.nautical.util.TextMessage;
import com.selvimex.core.android.map.myvr.MyvrMapView;

import org.apache.commons.lang3.StringUtils;

public class UserPoiOverlay extends MapOverlay<UserPOIUI> {
    /**
     * Package-private so that UserPoiOverlay_MembersInjector, in the same package, can assign it
     * along with the two fields below.
     */
    UpdateUserPOI userPoiService;
    DeleteUserPOI poiDeletionService;
    EventBusFacade eventBus;

    /**
     * Recreated on each edit; both dialog fields are kept so that later callbacks and button
     * listeners can dismiss them.
     */
    private EditText nameEditText;
    private Dialog editDialog;
    private Dialog deleteDialog;

    public UserPoiOverlay(PoiController.PoiComponentProvider componentProvider, MyvrMapView mapView, View tooltipView) {
        // The map view is cast to NauticalMapView, so any other MyvrMapView fails here with a
        // ClassCastException; the bottom margin is read as a dimension resource through the
        // tooltip's own context.
        super((NauticalMapView) mapView, tooltipView, tooltipView.getContext().getResources().getDimensionPixelSize(R.dimen.ais_tooltip_bottom_margin));
        // Runs after super, so the overlay is fully constructed before the provider's visitor
        // receives it.
        inject(componentProvider);
    }

    public void inject(PoiController.PoiComponentProvider componentProvider) {
        componentProvider.getPoiVisitor().visitUserPoiLayer(this);
    }

    @Override
    protected void clearContent() {
        ((TextView) view.findViewById(R.id.user_poi_tooltip_name)).setText(point.getName());
        ((ImageView) view.findViewById(R.id.user_poi_edit_btn)).setImageResource(R.drawable.edit_poi_tooltip);
        view.findViewById(R.id.user_poi_edit_btn).setVisibility(View.VISIBLE);
        view.findViewById(R.id.user_poi_delete_btn).setVisibility(View.VISIBLE);
        // Listeners are set anew on every call, replacing any earlier listener rather than adding
        // another.
        view.findViewById(R.id.user_poi_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        view.findViewById(R.id.user_poi_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mapView.getContext());
        builder.setTitle(R.string.poi_alert_remove_poi);
        builder.setPositiveButton(R.string.poi_alert_remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletion is keyed by the current point's id; onError is not overridden here, so
                // failures go only to LoggingSubscriber's own handling.
                poiDeletionService.delete(point.getId(), new LoggingSubscriber("Delete POI") {
                    @Override
                    public void onNext(Object o) {
                        onResult((TextMessage) o);
                    }

                    public void onResult(TextMessage result) {
                        // The event carries the id so listeners on the bus can drop this point
                        // before the tooltip is hidden.
                        eventBus.post(new PoiRemovedEvent(point.getId()));
                        hide();
                        deleteDialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.poi_alert_cencel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteDialog.dismiss();
            }
        });
        // Assigned before show, so both button listeners can reach the dialog through the field.
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    private void showEditDialog() {
        // A new EditText is made on each opening because a view already placed in an earlier
        // dialog has a parent and cannot be set into another; it must exist before buildEditDialog
        // hands it to setView.
        setupEditText();
        buildEditDialog();
        editDialog.show();
    }

    private void buildEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mapView.getContext());
        builder.setTitle(R.string.poi_alert_edit_poi_title);
        builder.setView(nameEditText);
        builder.setPositiveButton(R.string.poi_alert_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Editable text = nameEditText.getText();
                // A null Editable becomes the empty string, which updatePoiName then ignores.
                updatePoiName(text != null ? text.toString() : "");
            }
        });
        builder.setNegativeButton(R.string.poi_alert_cencel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // let the EditText inside the dialog bring up the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Lets the dialog window shrink to fit above the soft keyboard instead of being covered by
        // it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editDialog = dialog;
    }

    private void setupEditText() {
        nameEditText = new EditText(mapView.getContext());
        nameEditText.setText(point.getName());
        // With the whole name selected, the first keystroke replaces it.
        nameEditText.selectAll();
        // Typed input is held to 40 characters and at most two lines are displayed.
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        nameEditText.setMaxLines(2);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action saves; returning false for any other action leaves it to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updatePoiName(v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Reselects everything whenever focus returns, so going back to the field
                    // again starts by replacing the name.
                    nameEditText.selectAll();
                }
            }
        });
    }

    private void updatePoiName(final String name) {
        // Empty or null names are dropped with no service call and no message, e.g. pressing Done
        // on a cleared field does nothing.
        if (StringUtils.isNotEmpty(name)) {
            userPoiService.update(point.getId(), name, new LoggingSubscriber("Update user poi name") {
                @Override
                public void onNext(Object o) {
                    onResult((TextMessage) o);
                }

                public void onResult(TextMessage result) {
                    // The local point is renamed only after the service reports success, so a
                    // failed update leaves the tooltip showing the old name.
                    editDialog.dismiss();
                    applyNewName(name);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The toast uses the edit dialog's context, which relies on showEditDialog
                    // having built editDialog.
                    PlotterToast.showUnexpectedError(editDialog.getContext());
                }
            });
        }
    }

    private void applyNewName(String newName) {
        // UserPOIUI is rebuilt rather than changed, keeping the id and location and taking only
        // the new name.
        point = new UserPOIUI(point.getId(), newName, point.getLocation());
        reposition();
    }

    @Override
    protected String getGroupName() {
        return "PoiGroupUser";
    }

    @Override
    protected int getIconType() {
        return 13;
    }
}
