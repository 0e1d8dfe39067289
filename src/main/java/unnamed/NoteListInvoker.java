package unnamed;

import app.ui.NoteListView;
import app.ui.menu.SelectionBar;
import app.ui.listing.DeleteNoteConsumer;
import app.ui.listing.DeleteNoteErrorConsumer;
import app.ui.listing.NoteListViewModel;
import app.ui.listing.ToggleFavoriteConsumer;
import app.ui.listing.ToggleFavoriteErrorConsumer;
import app.ui.listing.TrashNoteConsumer;
import app.ui.listing.TrashNoteErrorConsumer;
import app.ui.listing.UnfavoriteConsumer;
import app.ui.listing.UnfavoriteErrorConsumer;

import com.zensavan.cutememo.ui.note.list.MainActivity;

import java.util.List;
import java.util.Objects;

import l.a.k.d.c_2;

import n.j_2;
import n.o.a.l_2;
import n.o.b.g;
import n.o.b.h;

import app.data.Note;
import app.model.ViewState;

/**
 * One-argument function that takes a Number and always returns unit. action 0 acts on the note at
 * a list position according to navigation state, 1 takes a selection count and 2 removes the note
 * at a position. target must be a MainActivity.
 */
public final class NoteListInvoker extends h implements l_2 {
    public final int action;
    public final Object target;
    
    public NoteListInvoker(int i, Object obj) {
        super(1);
        this.action = i;
        this.target = obj;
    }
    
    @Override
    public final Object f(final Object o) {
        final j_2 unit = j_2.a;
        final l.a.j.b onSubscribe = l.a.k.b.a.c;
        final l.a.j.a onComplete = l.a.k.b.a.b;
        final int n = this.action;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    // Any other action throws NullPointerException.
                    throw null;
                }
                final int intValue3 = ((Number)o).intValue();
                final MainActivity mainActivity3 = (MainActivity)this.target;
                final int layout_FLAGS3 = MainActivity.LAYOUT_FLAGS;
                final NoteListViewModel viewModel3 = mainActivity3.getViewModel();
                final List list3 = (List)viewModel3.noteListLiveData.d();
                // With no list or no navigation state, nothing happens. A position past the end of
                // the list throws IndexOutOfBoundsException.
                if (list3 != null) {
                    g.d((Object)list3, "noteListLiveData.value ?: return");
                    final Note note3 = (Note)list3.get(intValue3);
                    final ViewState value = (ViewState)viewModel3.currentNavigationLiveData.d();
                    if (value != null) {
                        g.d((Object)value, "currentNavigationLiveData.value ?: return");
                        // In the Error state the note is deleted outright; in every other state it
                        // is trashed.
                        if (value instanceof ViewState.Error) {
                            final l.a.b completable = viewModel3.noteDataSource.deleteNote(note3);
                            final DeleteNoteConsumer onNext = new DeleteNoteConsumer<>(viewModel3, note3);
                            final DeleteNoteErrorConsumer onError = new DeleteNoteErrorConsumer<>(viewModel3);
                            Objects.requireNonNull(completable);
                            final c_2 subscr = new c_2<>(onNext, onError, onComplete, onSubscribe);
                            completable.a(subscr);
                            // Only the latest subscriber is kept in disposable, replacing any
                            // earlier one.
                            viewModel3.disposable = subscr;
                        }
                        else {
                            final l.a.b completable2 = viewModel3.noteDataSource.trashNote(note3);
                            final TrashNoteConsumer onNext = new TrashNoteConsumer<>(viewModel3, note3);
                            final TrashNoteErrorConsumer onError2 = new TrashNoteErrorConsumer<>(viewModel3);
                            Objects.requireNonNull(completable2);
                            final c_2 subscr2 = new c_2<>(onNext, onError2, onComplete, onSubscribe);
                            completable2.a(subscr2);
                            viewModel3.disposable = subscr2;
                        }
                    }
                }
            }
            else {
                final int intValue5 = ((Number)o).intValue();
                final MainActivity mainActivity5 = (MainActivity)this.target;
                // A count of 0 hides the bar, and any other count shows it if it is hidden. The
                // count is set in both cases.
                if (intValue5 == 0) {
                    final SelectionBar bottomSheet5 = mainActivity5.bottomSheet;
                    // A null bottomSheet ends in an exception.
                    if (bottomSheet5 == null) {
                        g.j("bottomSheet");
                        throw null;
                    }
                    bottomSheet5.hide();
                }
                else {
                    final SelectionBar bottomSheet6 = mainActivity5.bottomSheet;
                    if (bottomSheet6 == null) {
                        g.j("bottomSheet");
                        throw null;
                    }
                    if (!bottomSheet6.shown) {
                        bottomSheet6.show();
                    }
                }
                final SelectionBar bottomSheet7 = mainActivity5.bottomSheet;
                if (bottomSheet7 != null) {
                    bottomSheet7.setSelectedCount(intValue5);
                }
                else {
                    g.j("bottomSheet");
                    throw null;
                }
            }
        }
        else {
            final int intValue6 = ((Number)o).intValue();
            final MainActivity mainActivity6 = (MainActivity)this.target;
            final int layout_FLAGS4 = MainActivity.LAYOUT_FLAGS;
            final NoteListViewModel viewModel4 = mainActivity6.getViewModel();
            final List list4 = (List)viewModel4.noteListLiveData.d();
            if (list4 != null) {
                g.d((Object)list4, "noteListLiveData.value ?: return");
                final Note note4 = (Note)list4.get(intValue6);
                final ViewState value2 = (ViewState)viewModel4.currentNavigationLiveData.d();
                if (value2 != null) {
                    g.d((Object)value2, "currentNavigationLiveData.value ?: return");
                    // Idle flips favorite, Loading clears it and Error shows the trashed note. Any
                    // other state does nothing.
                    if (value2 instanceof ViewState.Idle) {
                        // The note in the live list is changed in place before the update is
                        // issued.
                        note4.favorite ^= true;
                        final l.a.b completable3 = viewModel4.noteDataSource.updateNote(note4).e(l.a.h.a.a.a());
                        final ToggleFavoriteConsumer onNext3 = new ToggleFavoriteConsumer<>(viewModel4, note4);
                        final ToggleFavoriteErrorConsumer onError3 = new ToggleFavoriteErrorConsumer<>(viewModel4);
                        final c_2 subscr3 = new c_2<>(onNext3, onError3, onComplete, onSubscribe);
                        completable3.a(subscr3);
                        viewModel4.disposable = subscr3;
                    }
                    else if (value2 instanceof ViewState.Loading) {
                        note4.favorite = false;
                        final l.a.b completable4 = viewModel4.noteDataSource.updateNote(note4).e(l.a.h.a.a.a());
                        final UnfavoriteConsumer onNext4 = new UnfavoriteConsumer<>(viewModel4, note4);
                        final UnfavoriteErrorConsumer onError4 = new UnfavoriteErrorConsumer<>(viewModel4);
                        final c_2 subscr4 = new c_2<>(onNext4, onError4, onComplete, onSubscribe);
                        completable4.a(subscr4);
                        viewModel4.disposable = subscr4;
                    }
                    else if (value2 instanceof ViewState.Error) {
                        // A null view ends in an exception.
                        final NoteListView view4 = viewModel4.view;
                        if (view4 != null) {
                            view4.showTrashedNote(note4);
                        }
                        else {
                            g.j("view");
                            throw null;
                        }
                    }
                }
            }
        }
        return unit;
    }
}
