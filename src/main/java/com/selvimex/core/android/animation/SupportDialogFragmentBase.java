package com.selvimex.core.android.animation;

import android.support.v4.app.DialogFragment;

/**
 * Base of the library's dialog fragments (support library DialogFragment).
 */
public class SupportDialogFragmentBase extends DialogFragment {
}
