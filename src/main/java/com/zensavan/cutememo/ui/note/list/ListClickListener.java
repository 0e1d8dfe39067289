/*
 * Handles taps on the note list screen, with action choosing the behavior and target the
 * MainActivity it acts on. Action 0 shows the sort selection sheet, and 1 toggles the list style
 * setting. Action 2 hides the bottom sheet if it is shown, then opens or closes the navigation
 * drawer. Other values throw a NullPointerException.
 */
package com.zensavan.cutememo.ui.note.list;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui.listing.SortSelectionBottomSheet;

import com.zensavan.cutememo.R;

import kotlin.jvm.internal.Intrinsics;

public final class ListClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    
    public ListClickListener(int i, Object obj) {
        super();
        this.action = i;
        this.target = obj;
    }
    

    @Override
    public final void onClick(View view) {
        int n = this.action;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    throw null;
                }
                // The bottom sheet is hidden first whenever it is shown, before either the close
                // or the open path runs.
                if (((MainActivity) this.target).getBottomSheet().shown) {
                    ((MainActivity) this.target).getBottomSheet().hide();
                }
                final DrawerLayout drawerLayout = (DrawerLayout) ((MainActivity) this.target).findViewById(R.id.drawerLayout);
                final View drawer = ((MainActivity) this.target).findViewById(R.id.navigationView);
                // A missing navigation view counts as closed, which leads to the open path below
                // and its exception.
                if ((drawer != null) ? drawerLayout.isDrawerOpen(drawer) : false) {
                    ((DrawerLayout) ((MainActivity) this.target).findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START);
                    return;
                }
                final DrawerLayout drawerLayout2 = (DrawerLayout) ((MainActivity) this.target).findViewById(R.id.drawerLayout);
                final View drawer2 = ((MainActivity) this.target).findViewById(R.id.navigationView);
                if (drawer2 == null) {
                    // Thrown when no view with id navigationView exists, since there is no drawer
                    // to open.
                    throw new IllegalArgumentException("No drawer view found with gravity " + "LEFT");
                }
                // Passing true animates the opening.
                drawerLayout2.openDrawer(drawer2, true);
                return;
            }
            else {
                final MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getSettings().toggleListStyle();
            }
        }
        else {
            final MainActivity mainActivity = (MainActivity)this.target;
            final DialogFragment sheet = new SortSelectionBottomSheet();
            final FragmentManager support_fragment_MANAGER = mainActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(support_fragment_MANAGER, "supportFragmentManager");
            Intrinsics.checkNotNullParameter(support_fragment_MANAGER, "fragmentManager");
            // Skips showing when a sheet with this tag is already attached, so repeated taps do
            // not stack duplicate sheets.
            if (support_fragment_MANAGER.findFragmentByTag("SortSelectionBottomSheetDialogFragment") == null) {
                sheet.show(support_fragment_MANAGER, "SortSelectionBottomSheetDialogFragment");
            }
        }
    }
}
