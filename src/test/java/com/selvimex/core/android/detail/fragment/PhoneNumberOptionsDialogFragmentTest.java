package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.core.resources.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Job: the phone number options of a detail page (call, SMS, cancel). */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberOptionsDialogFragmentTest {

    private final StringBuilder chosen = new StringBuilder();

    private PhoneNumberOptionsDialogFragment show(FragmentActivity activity) {
        PhoneNumberOptionsDialogFragment dialog = PhoneNumberOptionsDialogFragment.newInstance("08-571 530 00",
                new PhoneNumberOptionsDialogFragment.OptionsListener() {
                    @Override
                    public void onCall() {
                        chosen.append("call");
                    }

                    @Override
                    public void onSms() {
                        chosen.append("sms");
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "BASE_DETAIL_FRAGMENT");
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void theNumberIsShownAndSmsIsChosen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhoneNumberOptionsDialogFragment dialog = show(activity);

        assertEquals("08-571 530 00", ((TextView) dialog.getView().findViewById(AppResources.Ids.message_text)).getText().toString());
        dialog.getView().findViewById(AppResources.Ids.send_sms_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("sms", chosen.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT"));
    }

    @Test
    public void cancelClosesWithoutAChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhoneNumberOptionsDialogFragment dialog = show(activity);

        dialog.getView().findViewById(AppResources.Ids.cancel_options_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", chosen.toString());
        assertFalse(dialog.isAdded());
    }
}
