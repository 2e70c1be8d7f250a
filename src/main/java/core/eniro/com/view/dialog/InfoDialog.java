/*
 * Builder stores a title and a message as string resource IDs in an argument Bundle, and build
 * sets that Bundle on a new InfoDialog. onCreateDialog then reads the Bundle back to make an
 * AlertDialog. Because the values live in the arguments, a fragment recreated after a
 * configuration change shows the same text.
 */
package core.eniro.com.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A dialog with a title, a message and one button that closes it. Made through its Builder.
 */
public class InfoDialog extends DialogFragment {
    public static final String TAG = InfoDialog.class.getCanonicalName();
    private static final String TITLE = TAG + ".TITLE";
    private static final String MESSAGE = TAG + ".MESSAGE";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getInt returns 0 for a key that was never put, so a dialog built without setTitle or
        // setMessage passes 0 as that resource ID.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(TITLE))
                .setMessage(args.getInt(MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show(FragmentManager manager) {
        // Showing under TAG lets other code find this dialog again with findFragmentByTag.
        show(manager, TAG);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(Context context) {
        }

        public Builder setTitle(int titleResId) {
            args.putInt(TITLE, titleResId);
            return this;
        }

        public Builder setMessage(int messageResId) {
            args.putInt(MESSAGE, messageResId);
            return this;
        }

        public InfoDialog build() {
            InfoDialog dialog = new InfoDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
