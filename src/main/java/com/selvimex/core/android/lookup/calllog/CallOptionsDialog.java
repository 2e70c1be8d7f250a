/*
 * A title-less dialog offering call, SMS, save-contact, see-details and cancel actions for one
 * phone number. The setters fill the target fields before show(); onStart then decides whether the
 * details button is visible. Every button dismisses the dialog after its action. Save contact
 * starts an XiLookupTask with the stored network client and settings, and when the lookup
 * finishes, saveContactCallback opens ContactSaveDialogActivity with the contact it found.
 */
package com.selvimex.core.android.lookup.calllog;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.core.resources.R;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.ContactLookupException;
import com.selvimex.core.android.lookup.XiLookupTask;
import com.selvimex.core.android.lookup.phone.InvalidNumberException;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.lookup.view.ContactSaveDialogActivity;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.PhoneUtils;
import com.selvimex.core.android.util.ToastHelper;

public class CallOptionsDialog extends Dialog
{
    /**
     * Kept for starting calls and SMS, showing toasts, creating the lookup and launching the save
     * activity.
     */
    private Context context;

    private String contactName;
    private String selvimexId;
    private String appCode;
    private String phoneNumber;
    /**
     * Read once from the app's resources; an entry's appCode must equal it for the details button
     * to appear.
     */
    private String localAppCode;
    private String apiIndex;

    private Button seeDetailsButton;

    /**
     * May be null; the details button then only dismisses the dialog.
     */
    private CallOptionsListener detailsListener;

    /**
     * Both objects are passed straight into every XiLookupTask this dialog creates.
     */
    private CommunicationManager networkClient;
    private Settings settings;

    public CallOptionsDialog(Context context, CommunicationManager networkClient, Settings settings) {
        super(context);

        this.context = context;
        this.networkClient = networkClient;
        this.settings = settings;
        localAppCode = context.getString(R.string.appCode);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_log_options_dialog_layout);

        // Each setup method looks up its button with findViewById, so these calls must follow
        // setContentView.
        setupCallButton();
        setupSmsButton();
        setupSaveContactButton();
        setupDetailsButton();
        setupCancelButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so visibility follows the latest setters. Details appear
        // only when a contact name is set and the entry's app code matches this app; for example,
        // a named contact with a different app code gets GONE.
        boolean displayFull = contactName != null && isSameAppCode();
        seeDetailsButton.setVisibility(displayFull ? View.VISIBLE : View.GONE);
    }

    private boolean isSameAppCode() {
        // localAppCode is the receiver, so a null appCode simply gives false.
        return localAppCode.equals(appCode);
    }

    private void setupCallButton() {
        ((Button) findViewById(R.id.call_number_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the number from the last setPhoneNumber call, which is null if it was never
                // set.
                PhoneUtils.callNumber(context, phoneNumber);
                dismiss();
            }
        });
    }

    private void setupSmsButton() {
        ((Button) findViewById(R.id.sms_number_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.sendSms(context, phoneNumber);
                dismiss();
            }
        });
    }

    private void setupSaveContactButton() {
        ((Button) findViewById(R.id.save_contact_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // The lookup result arrives later through saveContactCallback. The three
                    // exceptions are thrown synchronously while the lookup is being set up; they
                    // show a failure toast instead, and the dialog is dismissed in both cases.
                    saveContact(phoneNumber, saveContactCallback);
                }
                catch (InvalidNumberException | PhoneException | ContactLookupException e)
                {
                    showSaveFailure();
                }
                dismiss();
            }
        });
    }

    private void setupDetailsButton() {
        seeDetailsButton = ((Button) findViewById(R.id.see_details_button));
        seeDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsListener != null) {
                    // Only the name, API index and selvimexId are passed on, not the phone number
                    // or app code.
                    detailsListener.onSeeDetails(contactName, apiIndex, selvimexId);
                }
                dismiss();
            }
        });
    }

    private void setupCancelButton() {
        ((Button) findViewById(R.id.cancel_options_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDetailsListener(CallOptionsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    public void setContactName(String contractName) {
        this.contactName = contractName;
    }

    public void setSelvimexId(String selvimexId) {
        this.selvimexId = selvimexId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setApiIndex(String apiIndex) {
        this.apiIndex = apiIndex;
    }

    /**
     * Because onClick dismisses the dialog right after starting the lookup, this callback may run
     * after the dialog is gone; it relies only on the stored context.
     */
    private XiLookupTask.LookupListener saveContactCallback = new XiLookupTask.LookupListener()
    {
        @Override
        public void onLookupFinished(XiLookupTask sender)
        {
            ContactSaveDialogActivity.launch(sender.getContact(), context);
        }
    };

    private void showSaveFailure()
    {
        ToastHelper.showHtmlToast(context, context.getResources().getString(R.string.caller_id_save_dialogue_failure));
    }

    /**
     * The raw number is cleaned with the device's TelephonyManager and also set as the contact's
     * default number; the cleaner and the contact go to the lookup together. The returned task is
     * ignored by the save button.
     */
    private XiLookupTask saveContact(String phoneNumber, XiLookupTask.LookupListener callback) throws InvalidNumberException, PhoneException, ContactLookupException {
        PhoneNumberCleaner phoneNumberCleaner = new PhoneNumberCleaner((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), phoneNumber);

        XiLookupTask task = new XiLookupTask(networkClient, context, settings);
        Contact c = new Contact();
        c.setDefaultPhoneNumber(phoneNumber);
        task.lookup(c, phoneNumberCleaner, callback);
        return task;
    }

    /**
     * Implemented by callers of CallLogController.showOptions to handle the see-details action.
     */
    public interface CallOptionsListener {
        void onSeeDetails(String contactName, String apiIndex, String selvimexId);
    }
}
