/*
 * Lazy initializer that fetches NoteListViewModel through Koin for the given ViewModelStoreOwner,
 * with no qualifier or parameters.
 */
package com.zensavan.cutememo.ui.note.list

import androidx.lifecycle.ViewModelStoreOwner

import app.ui.listing.NoteListViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class NoteViewModelLazyProvider(val instance: ViewModelStoreOwner) : () -> NoteListViewModel {
    override fun invoke(): NoteListViewModel {
        return instance.getViewModel(
            NoteListViewModel::class,
            null,
            null,
        )
    }
}
