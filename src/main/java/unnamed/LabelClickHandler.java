package unnamed;

import app.data.Label;
import app.label.edit.LabelEditDialogFragment;
import app.label.list.DraftLabelMapper;
import app.label.list.LabelListViewModel;
import app.label.list.SearchLabelsSubscriber;
import app.label.list.UpdateErrorSubscriber;

import com.zensavan.cutememo.ui.label.list.LabelListActivity;

import j.l.b.a0;

import java.util.Objects;

import l.a.k.d.c_2;

import n.j_2;
import n.o.a.l_2;
import n.o.b.g;

// Label callback of LabelListActivity: variant 0 opens the edit dialog, variant 1 saves the label.
public final class LabelClickHandler extends n.o.b.h implements l_2 {
    public final int variant;
    /**
     * Both variants cast this to LabelListActivity, so any other type fails with
     * ClassCastException when invoked.
     */
    public final Object target;

    public LabelClickHandler(int variant, Object target) {
        super(1);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object f(Object obj) {
        switch (this.variant) {
            case 0:
                // The argument must be a Label; anything else fails the cast.
                Label label = (Label) obj;
                g.e(label, "it");
                LabelEditDialogFragment labelEditDialogFragment = LabelEditDialogFragment.Companion.newInstance(label);
                a0 fragmentManager = ((LabelListActivity) this.target).getSupportFragmentManager();
                g.d(fragmentManager, "supportFragmentManager");
                labelEditDialogFragment.show(fragmentManager);
                return j_2.a;
            case 1:
                Label label2 = (Label) obj;
                g.e(label2, "it");
                LabelListActivity labelListActivity = (LabelListActivity) this.target;
                int defaultFlag = LabelListActivity.DEFAULT_FLAG;
                LabelListViewModel labelListViewModel = labelListActivity.getViewModel();
                Objects.requireNonNull(labelListViewModel);
                g.e(label2, "label");
                // Built first so the same instance can be subscribed below and then stored.
                c_2 observer = new c_2<>(new SearchLabelsSubscriber<>(labelListViewModel), UpdateErrorSubscriber.INSTANCE, l.a.k.b.a.b, l.a.k.b.a.c);
                labelListViewModel.labelDataSource.update(label2).c(new DraftLabelMapper<>(labelListViewModel)).e(l.a.h.a.a.a()).a(observer);
                // Keeps the handle of this update's subscription, replacing whatever the view
                // model held before.
                labelListViewModel.disposable = observer;
                return j_2.a;
            default:
                // Any variant other than 0 or 1 throws a NullPointerException here.
                throw null;
        }
    }
}
