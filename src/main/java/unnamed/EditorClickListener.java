package unnamed;

import android.view.View;

import app.data.LabelDataSource.AppExtensionsKt;
import app.editor.save.NoteEditorViewModel;
import app.editor.save.ToggleFavoriteCoroutine;
import app.data.Note;
import app.label.edit.LabelEditDialogFragment;
import app.ui.adapter.LabelAdapter;

import com.zensavan.cutememo.R;
import com.zensavan.cutememo.ui.note.editor.EditorActivity;

import i.a.a.k_2;
import i.a.h0;
import i.a.k1;
import i.a.w;
import i.a.y;

import j.l.b.a0;

import n.o.b.g;

/**
 * action picks the handler. target must be an EditorActivity in every branch.
 */
public final class EditorClickListener implements View.OnClickListener {
    public final int action;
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
                        // Any action outside 0 to 3 throws NullPointerException.
                        throw null;
                    }
                    final LabelAdapter labelAdapter = ((EditorActivity)this.target).labelAdapter;
                    // A missing labelAdapter ends in an exception, never a silent return.
                    if (labelAdapter == null) {
                        g.j("labelAdapter");
                        throw null;
                    }
                    // At 10 or more labels, a message is shown instead of the create dialog.
                    if (labelAdapter.getItemCount() >= 10) {
                        final EditorActivity editorActivity = (EditorActivity)this.target;
                        AppExtensionsKt.showMessage(editorActivity, R.string.label_limit_message, editorActivity.getSettings().getFontFamily());
                    }
                    else {
                        final EditorActivity editorActivity2 = (EditorActivity)this.target;
                        final LabelEditDialogFragment dialog = LabelEditDialogFragment.companion.newInstance(null);
                        final a0 support_fragment_MANAGER = editorActivity2.r();
                        g.d(support_fragment_MANAGER, "supportFragmentManager");
                        dialog.show(support_fragment_MANAGER);
                    }
                }
                else {
                    EditorActivity.requireBottomSheetBehavior((EditorActivity)this.target).M(4);
                }
            }
            else {
                // The keyboard is hidden before the bottom sheet state is changed.
                AppExtensionsKt.hideKeyboard((EditorActivity)this.target);
                EditorActivity.requireBottomSheetBehavior((EditorActivity)this.target).M(3);
            }
        }
        else {
            final EditorActivity editorActivity3 = (EditorActivity)this.target;
            final EditorActivity.Companion companion = EditorActivity.companion;
            final NoteEditorViewModel viewModel = editorActivity3.getViewModel();
            final Note note = AppExtensionsKt.requireValue(viewModel.note);
            // favorite is set to the inverse of mutableCanSave, with a missing value read as
            // false. requireValue expects note to be set.
            note.favorite = !AppExtensionsKt.valueOrDefault(viewModel.mutableCanSave, Boolean.FALSE).booleanValue();
            g.f(viewModel, "$this$viewModelScope");
            // Reuses the scope stored under JOB_KEY. Only when none exists is one built from a new
            // job and stored under the same key, so later taps share it.
            y viewModelScope = (y) viewModel.a("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
            if (viewModelScope == null) {
                final k1 job = new k1(null);
                final w mainDispatcher = h0.a;
                final n.m.f context = n.m.f.a.a_2.d(job, k_2.b.e0());
                final Object scope = viewModel.c("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", new j.o.g(context));
                g.b(scope, "setTagIfAbsent(JOB_KEY,\n\u2026patchers.Main.immediate))");
                viewModelScope = (y) scope;
            }
            // The toggle is persisted by ToggleFavoriteCoroutine, launched in that scope.
            AppExtensionsKt.launch(viewModelScope, null, 0, new ToggleFavoriteCoroutine(viewModel, note, null), 3, null);
        }
    }
}
