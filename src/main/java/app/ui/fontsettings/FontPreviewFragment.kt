/*
 * Shows the font, font size and light/dark mode settings, all read from and written to a
 * SettingsRepository that ViewModelInitializer fetches lazily. The layout is inflated under the
 * stored color theme. onViewCreated then fills a horizontal list of font items, checks the toggle
 * buttons that match the stored size and mode, attaches listeners that write new choices back to
 * settings, and styles the labels and buttons. Picking a font item runs onFontSelected, which
 * saves the font and then refreshes both the styled views and the list.
 */
package app.ui.fontsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.applyButtonStyle
import app.data.applyTextStyle
import app.model.FontFamily
import app.model.FontSize
import app.model.ThemeMode
import app.repository.SettingsRepository
import app.ui.fontstyle.FontStyleItem
import com.zensavan.cutememo.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.android.synthetic.main.fragment_font_preview.*

/**
 * A simple fragment to display font previews
 */
class FontPreviewFragment : Fragment() {
    // Settings to query and change
    val settings: SettingsRepository by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, null, null))

    // Adapter to choose font style
    private val fontAdapter = GroupAdapter<GroupieViewHolder>()

    // Shared by every FontStyleItem. It saves first because both refresh calls below read the font
    // from settings rather than from this argument.
    private val onFontSelected: (FontFamily) -> Unit = {
        // Update settings
        settings.fontStyle = it
        // Update the font views
        updateFontViews()
        updateFontList()
    }

    // Reads the font from settings, so it must run after the setting is stored. The six buttons
    // get the button style and the three labels get the subtitle1 style.
    private fun updateFontViews() {
        val fontFamily = settings.fontStyle
        fontSizeSmallButton.applyButtonStyle(fontFamily.buttonStyle)
        fontSizeDefaultButton.applyButtonStyle(fontFamily.buttonStyle)
        fontSizeLargeButton.applyButtonStyle(fontFamily.buttonStyle)
        lightThemeButton.applyButtonStyle(fontFamily.buttonStyle)
        darkThemeButton.applyButtonStyle(fontFamily.buttonStyle)
        followSystemButton.applyButtonStyle(fontFamily.buttonStyle)
        fontSizeLabelTextView.applyTextStyle(fontFamily.subtitle1Style)
        fontStyleLabelTextView.applyTextStyle(fontFamily.subtitle1Style)
        selectDarkThemeLabelTextView.applyTextStyle(fontFamily.subtitle1Style)
    }

    // Rebuilds the whole list on each call; clearing first avoids duplicate items. Only the item
    // equal to the stored font is marked selected, so after choosing FONT_JK only that item has
    // isSelected true.
    private fun updateFontList() {
        val currentFont = settings.fontStyle
        fontAdapter.clear()
        val fontLists = listOf(
                FontFamily.FONT_NONE,
                FontFamily.FONT_GENTLENESS,
                FontFamily.FONT_JK,
                FontFamily.FONT_SEA,
                FontFamily.FONT_HONYA
        )
        fontAdapter.addAll(
                fontLists.map {
                    FontStyleItem(
                            fontStyle = it,
                            isSelected = (currentFont == it),
                            onItemClick = onFontSelected
                    )
                }
        )
    }

    // Cloning the inflater with a ContextThemeWrapper makes the inflated views take their
    // attributes from the stored color theme rather than from the activity's own theme.
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val themedInflater = inflater.cloneInContext(
                ContextThemeWrapper(
                        activity,
                        settings.theme.themeRes
                )
        )
        return themedInflater.inflate(R.layout.fragment_font_preview, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The items are added before the adapter is attached. setHasFixedSize tells the
        // RecyclerView that changes to its items don't change its own size.
        updateFontList()
        selectFontRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.HORIZONTAL,
                    false
            )
            adapter = fontAdapter
        }
        // Update state
        val fontSize = settings.fontSize
        // The group is checked before its listener is added, so this initial check does not write
        // the setting again. The when needs no else because it covers all three FontSize values; a
        // new enum value would need a branch here.
        selectFontSizeToggleGroup.check(
                when (fontSize) {
                    FontSize.FONT_SIZE_SMALL -> R.id.fontSizeSmallButton
                    FontSize.FONT_SIZE_DEFAULT -> R.id.fontSizeDefaultButton
                    FontSize.FONT_SIZE_LARGE -> R.id.fontSizeLargeButton
                }
        )
        // Update UI listener
        selectFontSizeToggleGroup.addOnButtonCheckedListener(
                FontSizeToggleListener(this, fontSize)
        )
        // Follows the same order as font size: the stored mode is checked first and
        // ThemeToggleListener is attached afterwards, so only later checks reach the listener.
        val themeMode = settings.appTheme
        selectDarkThemeToggleGroup.check(
                when (themeMode) {
                    ThemeMode.Dark -> R.id.darkThemeButton
                    ThemeMode.Light -> R.id.lightThemeButton
                    ThemeMode.FollowSystem -> R.id.followSystemButton
                }
        )
        // Update UI listener
        selectDarkThemeToggleGroup.addOnButtonCheckedListener(ThemeToggleListener(this, themeMode))
        // Update views
        updateFontViews()
    }
}
