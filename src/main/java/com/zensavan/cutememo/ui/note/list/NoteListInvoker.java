/*
 * Handles list callbacks that carry an integer, picking a branch by the action fixed at
 * construction and casting target to MainActivity. Actions 0 and 2 treat the integer as a position
 * in the current value of the view model's note list, and the current navigation state decides
 * what happens to that note. Each data call subscribes a LambdaObserver built from a
 * branch-specific next consumer, a ViewModelErrorConsumer and shared no-op subscribe and complete
 * handlers. That observer is then stored in the view model's disposable, overwriting any earlier
 * one. Action 1 only drives the activity's SelectionBar.
 */
package com.zensavan.cutememo.ui.note.list;

import app.ui.menu.NoteListener;
import app.ui.menu.SelectionBar;
import app.ui.listing.DeleteNoteConsumer;
import app.ui.listing.NoteActionConsumer;
import app.ui.listing.NoteListViewModel;
import app.ui.listing.RemoveMatchingNotesConsumer;
import app.ui.listing.ViewModelErrorConsumer;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.data.Note;
import app.model.ViewState;

/**
 * One-argument function that takes a Number and always returns unit. action 0 acts on the note at
 * a list position according to navigation state, 1 takes a selection count and 2 removes the note
 * at a position. target must be a MainActivity.
 */
public final class NoteListInvoker extends Lambda<Unit> implements Function1<Integer, Unit> {
    /**
     * Read on every invoke; values other than 0, 1 and 2 fail at call time, not at construction.
     */
    public final int action;
    public final Object target;
    
    public NoteListInvoker(int i, Object obj) {
        // super(1) gives the Kotlin Lambda base an arity of one, matching the single Integer
        // argument of Function1.
        super(1);
        this.action = i;
        this.target = obj;
    }
    
    @Override
    public final Unit invoke(final Integer o) {
        // Every branch that does not throw returns this same Unit instance.
        final Unit unit = Unit.INSTANCE;
        // These no-op handlers are shared by every observer built below; only onNext and onError
        // vary between branches.
        final Consumer onSubscribe = Functions.emptyConsumer();
        final Action onComplete = Functions.EMPTY_ACTION;
        final int n = this.action;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    // Any other action throws NullPointerException.
                    throw null;
                }
                // The argument is unboxed through Number, so a null Integer throws
                // NullPointerException here.
                final int intValue3 = ((Number)o).intValue();
                final MainActivity mainActivity3 = (MainActivity)this.target;
                final NoteListViewModel viewModel3 = mainActivity3.getViewModel();
                // getValue is only a snapshot; if the list changed after the position was
                // computed, get may return a different note or throw.
                final List list3 = (List)viewModel3.getNoteListLiveData().getValue();
                // With no list or no navigation state, nothing happens. A position past the end of
                // the list throws IndexOutOfBoundsException.
                if (list3 != null) {
                    // This check only serves Kotlin's non-null contract, since list3 has already
                    // been tested for null.
                    Intrinsics.checkNotNullExpressionValue((Object)list3, "noteListLiveData.value ?: return");
                    final Note note3 = (Note)list3.get(intValue3);
                    final ViewState value = (ViewState)viewModel3.getCurrentNavigationLiveData().getValue();
                    if (value != null) {
                        Intrinsics.checkNotNullExpressionValue((Object)value, "currentNavigationLiveData.value ?: return");
                        // In the Error state the note is restored from the trash; in every other
                        // state it is trashed.
                        if (value instanceof ViewState.Error) {
                            final Observable completable = viewModel3.getNoteDataSource().restoreNote(note3);
                            final DeleteNoteConsumer onNext = new DeleteNoteConsumer<>(viewModel3, note3);
                            final ViewModelErrorConsumer onError = new ViewModelErrorConsumer<>(viewModel3);
                            Objects.requireNonNull(completable);
                            final LambdaObserver subscr = new LambdaObserver<>(onNext, onError, onComplete, onSubscribe);
                            // Unlike the action 0 branches, neither path here adds observeOn, so
                            // onNext runs on whatever thread the data source emits on.
                            completable.subscribe(subscr);
                            // Only the latest subscriber is kept in disposable, replacing any
                            // earlier one.
                            viewModel3.disposable = subscr;
                        }
                        else {
                            final Observable completable2 = viewModel3.getNoteDataSource().trashNote(note3);
                            final RemoveMatchingNotesConsumer onNext = new RemoveMatchingNotesConsumer<>(viewModel3, note3);
                            final ViewModelErrorConsumer onError2 = new ViewModelErrorConsumer<>(viewModel3);
                            Objects.requireNonNull(completable2);
                            final LambdaObserver subscr2 = new LambdaObserver<>(onNext, onError2, onComplete, onSubscribe);
                            completable2.subscribe(subscr2);
                            viewModel3.disposable = subscr2;
                        }
                    }
                }
            }
            else {
                // For example, a count of 3 with the bar hidden shows it and then sets 3. A later
                // 0 hides it and sets 0.
                final int intValue5 = ((Number)o).intValue();
                final MainActivity mainActivity5 = (MainActivity)this.target;
                // A count of 0 hides the bar, and any other count shows it if it is hidden. The
                // count is set in both cases.
                if (intValue5 == 0) {
                    final SelectionBar bottomSheet5 = mainActivity5.bottomSheet;
                    // A null bottomSheet ends in an exception.
                    if (bottomSheet5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
                        throw null;
                    }
                    bottomSheet5.hide();
                }
                else {
                    final SelectionBar bottomSheet6 = mainActivity5.bottomSheet;
                    if (bottomSheet6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
                        throw null;
                    }
                    if (!bottomSheet6.shown) {
                        bottomSheet6.show();
                    }
                }
                // bottomSheet is read from the activity again rather than reused, so the
                // uninitialized check repeats here.
                final SelectionBar bottomSheet7 = mainActivity5.bottomSheet;
                if (bottomSheet7 != null) {
                    bottomSheet7.setSelectedCount(intValue5);
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
                    throw null;
                }
            }
        }
        else {
            // This uses the same lookups as action 2: a null list or a null navigation state
            // returns unit with no change.
            final int intValue6 = ((Number)o).intValue();
            final MainActivity mainActivity6 = (MainActivity)this.target;
            final NoteListViewModel viewModel4 = mainActivity6.getViewModel();
            final List list4 = (List)viewModel4.getNoteListLiveData().getValue();
            if (list4 != null) {
                Intrinsics.checkNotNullExpressionValue((Object)list4, "noteListLiveData.value ?: return");
                final Note note4 = (Note)list4.get(intValue6);
                final ViewState value2 = (ViewState)viewModel4.getCurrentNavigationLiveData().getValue();
                if (value2 != null) {
                    Intrinsics.checkNotNullExpressionValue((Object)value2, "currentNavigationLiveData.value ?: return");
                    // Idle flips favorite, Loading clears it and Error shows the trashed note. Any
                    // other state does nothing.
                    if (value2 instanceof ViewState.Idle) {
                        // The note in the live list is changed in place before the update is
                        // issued.
                        note4.setFavorite(!note4.isFavorite());
                        // observeOn moves NoteActionConsumer onto Android's main thread, whichever
                        // thread toggleFavorite emits on.
                        final Observable completable3 = viewModel4.getNoteDataSource().toggleFavorite(note4).observeOn(AndroidSchedulers.mainThread());
                        final NoteActionConsumer onNext3 = new NoteActionConsumer<>(viewModel4, note4);
                        final ViewModelErrorConsumer onError3 = new ViewModelErrorConsumer<>(viewModel4);
                        final LambdaObserver subscr3 = new LambdaObserver<>(onNext3, onError3, onComplete, onSubscribe);
                        completable3.subscribe(subscr3);
                        viewModel4.disposable = subscr3;
                    }
                    else if (value2 instanceof ViewState.Loading) {
                        // In Loading the flag is forced to false rather than flipped, so a note
                        // that is already false stays false before toggleFavorite receives it.
                        note4.setFavorite(false);
                        final Observable completable4 = viewModel4.getNoteDataSource().toggleFavorite(note4).observeOn(AndroidSchedulers.mainThread());
                        final RemoveMatchingNotesConsumer onNext4 = new RemoveMatchingNotesConsumer<>(viewModel4, note4);
                        final ViewModelErrorConsumer onError4 = new ViewModelErrorConsumer<>(viewModel4);
                        final LambdaObserver subscr4 = new LambdaObserver<>(onNext4, onError4, onComplete, onSubscribe);
                        completable4.subscribe(subscr4);
                        viewModel4.disposable = subscr4;
                    }
                    else if (value2 instanceof ViewState.Error) {
                        // A null view ends in an exception.
                        final NoteListener view4 = viewModel4.view;
                        if (view4 != null) {
                            // Only a dialog is requested here; this branch makes no data call and
                            // leaves disposable unchanged.
                            view4.showDeleteDialog(note4);
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("view");
                            throw null;
                        }
                    }
                }
            }
        }
        // Reached by every branch that does not throw, including the early exits for a missing
        // list or navigation state.
        return unit;
    }
}
