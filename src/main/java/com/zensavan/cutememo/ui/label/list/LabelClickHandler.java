/*
 * Routes a label callback to one of two actions chosen by an integer variant, treating the target
 * as the owning LabelListActivity. The edit branch builds a dialog for the label and shows it on
 * the activity's support fragment manager. The delete branch deletes through the view model's
 * label data source, maps the result with DraftLabelMapper, and delivers it on the main thread to
 * SearchLabelsSubscriber, with UpdateErrorSubscriber taking errors.
 */
package com.zensavan.cutememo.ui.label.list;

import app.data.Label;
import app.label.edit.LabelEditDialogFragment;
import app.label.list.DraftLabelMapper;
import app.label.list.LabelListViewModel;
import app.label.list.SearchLabelsSubscriber;
import app.label.list.UpdateErrorSubscriber;

import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Label callback of LabelListActivity: variant 0 opens the edit dialog, variant 1 deletes the label.
public final class LabelClickHandler extends kotlin.jvm.internal.Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Picks the branch in invoke; only 0 and 1 are handled.
     */
    public final int variant;
    /**
     * Both branches cast this to LabelListActivity, so any other type fails with
     * ClassCastException.
     */
    public final Object target;

    public LabelClickHandler(int variant, Object target) {
        // Arity 1 matches the single argument of Function1.
        super(1);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Label label = (Label) obj;
                Intrinsics.checkNotNullParameter(label, "it");
                LabelEditDialogFragment labelEditDialogFragment = LabelEditDialogFragment.Factory.newInstance(label);
                FragmentManager fragmentManager = ((LabelListActivity) this.target).getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                labelEditDialogFragment.show(fragmentManager);
                return Unit.INSTANCE;
            case 1:
                Label label2 = (Label) obj;
                Intrinsics.checkNotNullParameter(label2, "it");
                LabelListActivity labelListActivity = (LabelListActivity) this.target;
                LabelListViewModel labelListViewModel = labelListActivity.getViewModel();
                Objects.requireNonNull(labelListViewModel);
                Intrinsics.checkNotNullParameter(label2, "label");
                // Built before subscribing so the same observer can be stored as the view model's
                // disposable; completion and subscription callbacks do nothing.
                LambdaObserver<Object> observer = new LambdaObserver<>(new SearchLabelsSubscriber(labelListViewModel), UpdateErrorSubscriber.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                labelListViewModel.getLabelDataSource().deleteLabel(label2).flatMap(new DraftLabelMapper(labelListViewModel)).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                labelListViewModel.setDisposable(observer);
                return Unit.INSTANCE;
            // Any other variant throws a NullPointerException.
            default:
                throw null;
        }
    }
}
