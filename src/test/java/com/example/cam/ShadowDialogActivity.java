/*
 * Shadows Activity.showDialog. The first showDialog for an id builds the dialog and stores it in
 * dialogs. Later calls for that id reuse the stored dialog and only run onPrepareDialog and show
 * again.
 */
package com.example.cam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's showDialog calls onPrepareDialog before the dialog is created, so its views are
 * not there yet. This follows Android's order: onCreateDialog once per id, create(),
 * onPrepareDialog, show().
 */
@Implements(Activity.class)
public class ShadowDialogActivity extends ShadowActivity {
	private final Map<Integer, Dialog> dialogs = new HashMap<>();

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		ClassParameter<Integer> idParameter = ClassParameter.from(int.class, id);
		ClassParameter<Bundle> argsParameter = ClassParameter.from(Bundle.class, args);
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			// onCreateDialog is protected, so it is called on realActivity through reflection.
			dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog", idParameter,
					argsParameter);
			if (dialog == null) {
				// Nothing is stored when onCreateDialog returns null, so the next call for the
				// same id asks it again.
				return false;
			}
			// create() has to come before onPrepareDialog, so that findViewById on the dialog
			// finds the views of its layout.
			dialog.create();
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog", idParameter,
				ClassParameter.from(Dialog.class, dialog), argsParameter);
		dialog.show();
		return true;
	}
}
