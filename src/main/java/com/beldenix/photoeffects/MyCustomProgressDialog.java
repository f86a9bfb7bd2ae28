package com.beldenix.photoeffects;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog that the editor's background tasks show while they render.
 */
public class MyCustomProgressDialog extends ProgressDialog {

    public MyCustomProgressDialog(Context context) {
        super(context);
        setMessage("Please wait...");
    }
}
