/*
 * Builds the navigation entries from loaded labels: the fixed items followed by one Success entry
 * per label, stored in visibleNavigations. It keeps the entry equal to the current navigation, or
 * falls back to the first one. That entry is marked selected and published if it changed, and the
 * full list then goes to the view.
 */
package app.ui.listing

import app.data.Label
import app.model.ViewState
import io.reactivex.functions.Consumer

class NavigationListBuilder(private val noteViewModel: NoteListViewModel) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val list = t as List<Label>

        // (sidenav items) and (loaded tags)
        val navigations = (listOf(
                noteViewModel.navigationItems,
                list.map { ViewState.Success(it) },
        ))
                .flatten()
        noteViewModel.visibleNavigations = navigations

        // Example: with two labels there are five entries; if the current navigation equals none
        // of them, Idle at index 0 is picked. first() always finds an element because the three
        // fixed items are included.
        val targetNavigation: ViewState = navigations.firstOrNull {
            it == noteViewModel.currentNavigationLiveData.value
        } ?: noteViewModel.visibleNavigations.first()

        // Mark the target navigation as selected.
        targetNavigation.isSelected = true

        // 変化があった場合のみ更新する。
        if (noteViewModel.currentNavigationLiveData.value != targetNavigation) {
            noteViewModel.currentNavigation.value = targetNavigation
        }

        noteViewModel.view.onLabelsChanged(navigations)
    }
}
