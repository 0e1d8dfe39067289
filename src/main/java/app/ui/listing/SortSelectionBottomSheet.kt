/*
 * Shows a bottom-sheet dialog that lists the sort orders under a header and marks the order stored
 * in settings as selected. onCreateDialog inflates the content, gives it a background with only
 * the top corners rounded, wires the item click listener and fills the adapter. onAttach runs
 * before onCreateDialog in the fragment lifecycle. It sets the hosting context as the listener
 * only if that context implements SortSelectionListener. Settings come from Koin on first use,
 * through a lazy holder.
 */
package app.ui.listing

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.model.SortOrder
import app.repository.SettingsRepository
import app.ui.listing.items.SortHeaderItem
import app.ui.listing.items.SortItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.zensavan.cutememo.R
import org.koin.android.ext.android.get

class SortSelectionBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Elevation passed to the content background created in onCreateDialog.
         */
        const val BACKGROUND_ELEVATION = 0
    }

    /**
     * Resolved from Koin on first access only. LazyThreadSafetyMode.NONE skips locking, so every
     * access must come from a single thread.
     */
    private val preferencesLazy: Lazy<SettingsRepository> =
        lazy(LazyThreadSafetyMode.NONE) { get<SettingsRepository>() }

    /**
     * Assigned in onAttach only when the context implements SortSelectionListener; otherwise it
     * stays null.
     */
    var listener: SortSelectionListener? = null
    /**
     * Created with the fragment, before any dialog exists; onCreateDialog attaches it to the
     * RecyclerView and fills it.
     */
    private val sortAdapter = GroupAdapter<GroupieViewHolder>()

    fun getPreferences(): SettingsRepository = preferencesLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        // Inflated without a parent because the dialog receives it below through setContentView.
        val contentView = View.inflate(context, R.layout.fragment_sort_selection_bottom_sheet, null)

        contentView.findViewById<RecyclerView>(R.id.sortItemRecyclerView).also {
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
            it.adapter = sortAdapter
        }

        // Both top corners use the bottom_sheet_corner_radius dimension; the bottom corners keep
        // the default square shape.
        contentView.background = MaterialShapeDrawable.createWithElevationOverlay(
            /* context = */ context,
            /* elevation = */ BACKGROUND_ELEVATION.toFloat()
        ).apply {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setTopLeftCorner(
                    CornerFamily.ROUNDED,
                    resources.getDimension(R.dimen.bottom_sheet_corner_radius)
                )
                .setTopRightCorner(
                    CornerFamily.ROUNDED,
                    resources.getDimension(R.dimen.bottom_sheet_corner_radius)
                )
                .build()
        }

        dialog.setContentView(contentView)

        // The click listener receives this fragment, which gives it access to listener and
        // getPreferences.
        sortAdapter.setOnItemClickListener(NoteClickListener(this))

        // For example, if the stored order is SORT_DATE_ASC, the second SortItem is created with
        // selected true and the first with false.
        listOf(SortOrder.SORT_DATE_DESC, SortOrder.SORT_DATE_ASC).also { sortOrders ->
            sortAdapter.add(Section(SortHeaderItem(getPreferences().fontStyle)).also {
                it.addAll(
                    sortOrders.map { sortOrder ->
                        SortItem(
                            sortType = sortOrder,
                            selected = sortOrder == getPreferences().sortOrder,
                            fontStyle = getPreferences().fontStyle
                        )
                    }
                )
            })
        }

        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SortSelectionListener) {
            this.listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host context to receive the chosen sort order.
     */
    interface SortSelectionListener {
        fun onSortSelected(sortType: SortOrder)
    }
}
