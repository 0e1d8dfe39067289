/*
 * Runs one of three callbacks from the search screen, each given a Number argument; action picks
 * the callback and target is the SearchActivity. Action 0 flips the favorite flag of the note at
 * that index in allNotes and persists it, and 2 moves that note to trash. Both of these subscribe
 * RxJava observers and keep the subscription in the view model's disposable field. Action 1 treats
 * the value as a selection count and shows or hides the selection bar to match. Any other action
 * throws a NullPointerException.
 */
package com.zensavan.cutememo.ui.search;

import app.search.ui.NoteAnnounceHandler;
import app.search.ui.NoteDeleteSuccessHandler;
import app.search.ui.SearchErrorConsumer;
import app.search.ui.SearchViewModel;
import app.data.Note;
import app.ui.menu.SelectionBar;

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

public final class SearchResultInvoker extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int action;
    public final Object target;
    
    public SearchResultInvoker(int i, Object obj) {
        // Arity 1, matching Function1.
        super(1);
        this.action = i;
        this.target = obj;
    }
    
    @Override
    public final Unit invoke(final Object o) {
        // Shared by both RxJava subscriptions: nothing happens on subscribe or completion, so only
        // onNext and onError do work.
        final Consumer onSubscribe = Functions.emptyConsumer();
        final Action onComplete = Functions.EMPTY_ACTION;
        final Unit unit = Unit.INSTANCE;
        final int n = this.action;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    throw null;
                }
                // o must be a Number and is used as the index into allNotes, so an index outside
                // the list throws from get.
                final int intValue3 = ((Number)o).intValue();
                final SearchActivity searchActivity3 = (SearchActivity)this.target;
                final SearchViewModel searchModel = searchActivity3.getSearchModel();
                final Note note = searchModel.allNotes.get(intValue3);
                // There is no observeOn here, unlike the favorite branch, so the handlers run on
                // whatever thread trashNote's Observable emits on.
                final Observable observable = searchModel.getNoteDataSource().trashNote(note);
                final NoteDeleteSuccessHandler onNext = new NoteDeleteSuccessHandler(searchModel, note);
                final SearchErrorConsumer onError = new SearchErrorConsumer(searchModel);
                Objects.requireNonNull(observable);
                final LambdaObserver subscr = new LambdaObserver<>(onNext, onError, onComplete, onSubscribe);
                observable.subscribe(subscr);
                // Storing the observer replaces whatever disposable held before.
                searchModel.disposable = subscr;
                return unit;
            }
            final int intValue5 = ((Number)o).intValue();
            final SearchActivity searchActivity5 = (SearchActivity)this.target;
            // A count of 0 hides the bar and still records 0 as the selected count; any other
            // count shows the bar if hidden and then updates the count.
            if (intValue5 == 0) {
                final SelectionBar bottomSheet5 = searchActivity5.bottomSheet;
                if (bottomSheet5 == null) {
                    // bottomSheet is a late-initialized field, and reading it while unassigned
                    // throws UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
                    throw null;
                }
                bottomSheet5.hide();
                final SelectionBar bottomSheet6 = searchActivity5.bottomSheet;
                if (bottomSheet6 != null) {
                    bottomSheet6.setSelectedCount(intValue5);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
                throw null;
            }
            else {
                final SelectionBar bottomSheet7 = searchActivity5.bottomSheet;
                if (bottomSheet7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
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
                Intrinsics.throwUninitializedPropertyAccessException("bottomSheet");
                throw null;
            }
        }
        else {
            final int intValue6 = ((Number)o).intValue();
            final SearchActivity searchActivity6 = (SearchActivity)this.target;
            final SearchViewModel searchModel2 = searchActivity6.getSearchModel();
            final Note note2 = searchModel2.allNotes.get(intValue6);
            // The flag is flipped on the note object before persisting, so toggleFavorite and
            // NoteAnnounceHandler both receive the note already carrying the new value.
            note2.setFavorite(note2.isFavorite() ^ true);
            // Results are delivered on the Android main thread, so NoteAnnounceHandler and
            // SearchErrorConsumer run there.
            final Observable observable2 = searchModel2.getNoteDataSource().toggleFavorite(note2).observeOn(AndroidSchedulers.mainThread());
            final NoteAnnounceHandler onNext2 = new NoteAnnounceHandler(searchModel2, note2);
            final SearchErrorConsumer onError2 = new SearchErrorConsumer(searchModel2);
            final LambdaObserver subscr2 = new LambdaObserver<>(onNext2, onError2, onComplete, onSubscribe);
            observable2.subscribe(subscr2);
            searchModel2.disposable = subscr2;
            return unit;
        }
    }
}
