/*
 * Dispatches menu clicks on the list screen to one of three branches chosen by the integer fixed
 * at construction, casting the stored target to MainActivity inside each branch. The search branch
 * starts SearchActivity with a scene transition built from the clicked view, while the settings
 * branch starts its activity plainly. The empty-trash branch builds a Material alert dialog, tints
 * its background from the theme and wires the delete button to LoadNotesAction. It then styles the
 * buttons and message from the activity's font settings. That styling only works in the order
 * create, show, then look up views, so it must stay after show(). No state is kept between clicks
 * beyond the two final fields.
 */
package com.zensavan.cutememo.ui.note.list;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppExtensionsKt;
import app.model.FontFamily;
import app.dialog.DialogClickListener;
import app.ui.listing.LoadNotesAction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.zensavan.cutememo.R;
import com.zensavan.cutememo.ui.search.SearchActivity;
import com.zensavan.cutememo.ui.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * action picks the handler: 0 opens search, 1 opens settings and 2 shows the empty-trash dialog.
 * target must be a MainActivity.
 */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Checked in onClick as 0 first, then 1, then 2. A bad value is not caught at construction,
     * only when a click arrives.
     */
    public final int action;
    /**
     * Held as Object and cast on every click, so a target of the wrong type fails with
     * ClassCastException at click time rather than when the listener is created.
     */
    public final Object target;
    
    public MenuClickListener(int i, Object obj) {
        super();
        this.action = i;
        this.target = obj;
    }
    
    /**
     * The view argument is used only by the search branch, as the shared element for the
     * transition; the other branches ignore it.
     */
    @Override
    public final void onClick(final View view) {
        int n = this.action;
        if (n != 0) {
            if (n == 1) {
                final Activity mainActivity = (MainActivity)this.target;
                // This guard fails before the intent is built if target is null.
                Intrinsics.checkNotNullParameter(mainActivity, "context");
                // Settings opens without transition options.
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
            }
            else if (n == 2) {
                final MainActivity mainActivity2 = (MainActivity)this.target;
                // The font style is read once here, so the same value styles both buttons and the
                // message after the dialog is shown.
                final FontFamily fontFamily = mainActivity2.getSettings().getFontStyle();
                Intrinsics.checkNotNullParameter(mainActivity2, "context");
                Intrinsics.checkNotNullParameter(fontFamily, "fontStyle");
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity2);
                final Drawable currentBackground = builder.getBackground();
                Object drawable;
                // The background is tinted only when it is that drawable type; otherwise the
                // builder's default stays.
                if (!(currentBackground instanceof MaterialShapeDrawable)) {
                    drawable = null;
                }
                else {
                    drawable = currentBackground;
                }
                final MaterialShapeDrawable background = (MaterialShapeDrawable)drawable;
                if (background != null) {
                    // The fill colour is android:attr/colorBackground resolved against this
                    // activity, so the dialog's fill follows the activity's current theme.
                    background.setFillColor(ColorStateList.valueOf(AppExtensionsKt.resolveThemeAttrColor(mainActivity2, null, android.R.attr.colorBackground)));
                    builder.setBackground(background);
                }
                // The null check after getString keeps the Kotlin non-null contract before the
                // text reaches the builder.
                final String string = mainActivity2.getString(R.string.dialog_message_empty_trash);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.dialog_message_empty_trash)");
                Intrinsics.checkNotNullParameter(string, "message");
                builder.setMessage(string);
                // LoadNotesAction receives this MainActivity instance, so it acts on the same
                // activity that opened the dialog.
                final LoadNotesAction loadNotesAction = new LoadNotesAction(mainActivity2);
                // Confirming runs LoadNotesAction through DialogClickListener.
                final DialogClickListener positiveListener = new DialogClickListener(loadNotesAction);
                builder.setPositiveButton(R.string.positive_button_delete, positiveListener);
                // No listener is set for the negative text.
                builder.setNegativeButton(R.string.negative_button_delete, null);
                // create() must come before show() so the same AlertDialog instance can be queried
                // for its views below.
                final AlertDialog dialog = builder.create();
                // Styling happens after show(), since each view is fetched from the shown dialog.
                // Any lookup may return null, so each one is checked.
                dialog.show();
                // Both buttons take fontFamily's button style, while the message takes its body
                // style, so the two kinds of text can differ.
                final TextView d = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (d != null) {
                    d.setTextAppearance(fontFamily.getButtonStyle());
                }
                final TextView d2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (d2 != null) {
                    d2.setTextAppearance(fontFamily.getButtonStyle());
                }
                final TextView tv = (TextView)dialog.findViewById(android.R.id.message);
                if (tv != null) {
                    tv.setTextAppearance(fontFamily.getBody1Style());
                }
            }
            else {
                // Any other action throws NullPointerException.
                throw null;
            }
        }
        else {
            // The transition name must match the shared element name on the search screen, or no
            // shared animation runs.
            final ActivityOptions makeSceneTransitionAnimation = ActivityOptions.makeSceneTransitionAnimation((Activity)((MainActivity)this.target), view, "shared_element_container");
            // The transition options are built first from the same activity and clicked view, then
            // passed as a bundle with the intent.
            final Activity mainActivity3 = (MainActivity)this.target;
            Intrinsics.checkNotNullParameter(mainActivity3, "context");
            mainActivity3.startActivity(new Intent(mainActivity3, SearchActivity.class), makeSceneTransitionAnimation.toBundle());
        }
    }
}
