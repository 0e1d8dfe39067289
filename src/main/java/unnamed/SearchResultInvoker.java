package unnamed;

import app.search.ui.SearchToggleFavoriteConsumer;
import app.search.ui.SearchToggleFavoriteErrorConsumer;
import app.search.ui.SearchTrashNoteConsumer;
import app.search.ui.SearchTrashNoteErrorConsumer;
import app.search.ui.SearchViewModel;
import app.data.Note;
import app.ui.menu.SelectionBar;

import com.zensavan.cutememo.ui.search.SearchActivity;

import java.util.Objects;

import l.a.k.d.c_2;

import n.j_2;
import n.o.a.l_2;
import n.o.b.g;
import n.o.b.h;

/**
 * Same shape as NoteListInvoker, for search results: the argument is a Number and the result is
 * always unit. target must be a SearchActivity, and positions index allNotes.
 */
public final class SearchResultInvoker extends h implements l_2 {
    public final int action;
    public final Object target;
    
    public SearchResultInvoker(int i, Object obj) {
        super(1);
        this.action = i;
        this.target = obj;
    }
    
    @Override
    public final Object f(final Object o) {
        final l.a.j.b onSubscribe = l.a.k.b.a.c;
        final l.a.j.a onComplete = l.a.k.b.a.b;
        final j_2 unit = j_2.a;
        final int n = this.action;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    // Any other action throws NullPointerException.
                    throw null;
                }
                final int intValue3 = ((Number)o).intValue();
                final SearchActivity searchActivity3 = (SearchActivity)this.target;
                final int default_INDEX = SearchActivity.DEFAULT_INDEX;
                final SearchViewModel searchModel = searchActivity3.getSearchModel();
                // There is no state check here: the note at the position is always trashed, never
                // deleted outright. A stale position throws IndexOutOfBoundsException.
                final Note note = (Note)searchModel.allNotes.get(intValue3);
                final l.a.b completable = searchModel.noteDataSource.trashNote(note);
                final SearchTrashNoteConsumer onNext = new SearchTrashNoteConsumer<>(searchModel, note);
                final SearchTrashNoteErrorConsumer onError = new SearchTrashNoteErrorConsumer<>(searchModel);
                Objects.requireNonNull(completable);
                final c_2 subscr = new c_2<>(onNext, onError, onComplete, onSubscribe);
                completable.a(subscr);
                // Only the latest subscriber is kept in disposable.
                searchModel.disposable = subscr;
                return unit;
            }
            final int intValue5 = ((Number)o).intValue();
            final SearchActivity searchActivity5 = (SearchActivity)this.target;
            // A count of 0 hides the bar, and any other count shows it if it is hidden. The count
            // is set either way, and a null bottomSheet ends in an exception.
            if (intValue5 == 0) {
                final SelectionBar bottomSheet5 = searchActivity5.bottomSheet;
                if (bottomSheet5 == null) {
                    g.j("bottomSheet");
                    throw null;
                }
                bottomSheet5.hide();
                final SelectionBar bottomSheet6 = searchActivity5.bottomSheet;
                if (bottomSheet6 != null) {
                    bottomSheet6.setSelectedCount(intValue5);
                    return unit;
                }
                g.j("bottomSheet");
                throw null;
            }
            else {
                final SelectionBar bottomSheet7 = searchActivity5.bottomSheet;
                if (bottomSheet7 == null) {
                    g.j("bottomSheet");
                    throw null;
                }
                if (!bottomSheet7.shown) {
                    bottomSheet7.show();
                }
                final SelectionBar bottomSheet8 = searchActivity5.bottomSheet;
                if (bottomSheet8 != null) {
                    bottomSheet8.setSelectedCount(intValue5);
                    return unit;
                }
                g.j("bottomSheet");
                throw null;
            }
        }
        else {
            final int intValue6 = ((Number)o).intValue();
            final SearchActivity searchActivity6 = (SearchActivity)this.target;
            final int default_INDEX2 = SearchActivity.DEFAULT_INDEX;
            final SearchViewModel searchModel2 = searchActivity6.getSearchModel();
            final Note note2 = (Note)searchModel2.allNotes.get(intValue6);
            // The note in allNotes is flipped in place before the update is issued, whatever the
            // state.
            note2.favorite ^= true;
            final l.a.b completable2 = searchModel2.noteDataSource.updateNote(note2).e(l.a.h.a.a.a());
            final SearchToggleFavoriteConsumer onNext2 = new SearchToggleFavoriteConsumer<>(searchModel2, note2);
            final SearchToggleFavoriteErrorConsumer onError2 = new SearchToggleFavoriteErrorConsumer<>(searchModel2);
            final c_2 subscr2 = new c_2<>(onNext2, onError2, onComplete, onSubscribe);
            completable2.a(subscr2);
            searchModel2.disposable = subscr2;
            return unit;
        }
    }
}
