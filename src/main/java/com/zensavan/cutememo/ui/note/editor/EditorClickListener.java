/*
 * Handles taps in the note editor, with one listener class serving several buttons: action picks
 * the behavior and target is the EditorActivity it acts on. Action 0 toggles the note's favorite
 * flag and persists it in a coroutine, 1 hides the keyboard and expands the bottom sheet, 2
 * collapses it, and 3 opens the label dialog unless the label limit is reached. Any other value
 * throws a NullPointerException.
 */
package com.zensavan.cutememo.ui.note.editor;

import android.view.View;

import app.data.AppExtensionsKt;
import app.editor.save.NoteEditorViewModel;
import app.editor.save.ToggleFavoriteCoroutine;
import app.data.Note;
import app.label.edit.LabelEditDialogFragment;
import app.ui.adapter.LabelAdapter;

import com.zensavan.cutememo.R;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class EditorClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 through 3 are handled.
     */
    public final int action;
    /**
     * Cast to EditorActivity in every branch, so any other type fails with ClassCastException on
     * click.
     */
    public final Object target;
    
    public EditorClickListener(int i, Object obj) {
        super();
        this.action = i;
        this.target = obj;
    }
    
    @Override
    public final void onClick(View view) {
        final int n = this.action;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    if (n != 3) {
                        throw null;
                    }
                    final LabelAdapter labelAdapter = ((EditorActivity)this.target).labelAdapter;
                    // An unassigned labelAdapter throws UninitializedPropertyAccessException
                    // instead of a plain NullPointerException.
                    if (labelAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("labelAdapter");
                        throw null;
                    }
                    // At 10 or more labels no dialog opens; a message is shown in the font style
                    // from the activity's settings instead.
                    if (labelAdapter.getItemCount() >= 10) {
                        final EditorActivity editorActivity = (EditorActivity)this.target;
                        AppExtensionsKt.showMessage(editorActivity, R.string.label_limit_message, editorActivity.getSettings().getFontStyle());
                    }
                    else {
                        final EditorActivity editorActivity2 = (EditorActivity)this.target;
                        // The dialog is created with a null argument and shown on the activity's
                        // support fragment manager.
                        final LabelEditDialogFragment dialog = LabelEditDialogFragment.Factory.newInstance(null);
                        final FragmentManager support_fragment_MANAGER = editorActivity2.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(support_fragment_MANAGER, "supportFragmentManager");
                        dialog.show(support_fragment_MANAGER);
                    }
                }
                else {
                    EditorActivity.requireBottomSheetBehavior((EditorActivity)this.target).setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
            else {
                AppExtensionsKt.hideKeyboard((EditorActivity)this.target);
                EditorActivity.requireBottomSheetBehavior((EditorActivity)this.target).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        else {
            final EditorActivity editorActivity3 = (EditorActivity)this.target;
            final NoteEditorViewModel viewModel = editorActivity3.getViewModel();
            final Note note = AppExtensionsKt.requireValue(viewModel.getNote());
            // favorite is set to the inverse of mutableIsFavorite, with a missing value read as
            // false. requireValue expects note to be set.
            note.setFavorite(!AppExtensionsKt.valueOrDefault(viewModel.getMutableIsFavorite(), Boolean.FALSE).booleanValue());
            final CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
            // The note already carries the new flag when the coroutine starts.
            // ToggleFavoriteCoroutine receives both the view model and that note, and runs in
            // viewModelScope, so it is cancelled when the view model is cleared.
            BuildersKt.launch(viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleFavoriteCoroutine(viewModel, note));
        }
    }
}
