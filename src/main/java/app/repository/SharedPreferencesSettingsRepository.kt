/*
 * Stores display settings as ints and strings in a private preferences file and mirrors font size,
 * font style, theme and list style into LiveData. Getters read the file on each access and map the
 * stored code back to an enum constant, throwing IllegalArgumentException when none matches.
 * Setters save with apply and then set the LiveData value, so they must run on the main thread.
 * Sort order and app theme are only persisted. A MediatorLiveData merges theme and font style into
 * one distinct stream of pairs.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.data.currentValue
import app.data.mutableLiveData
import app.data.toKey
import app.model.FontFamily
import app.model.FontSize
import app.model.SortOrder
import app.model.ThemeColor
import app.model.ThemeMode
import app.model.ViewMode
import app.observer.LiveDataPublisher
import app.observer.RefObserver
import app.observer.ValueObserver
import kotlin.jvm.internal.Ref

class SharedPreferencesSettingsRepository(
    context: Context
) : SettingsRepository {

    private val preferences: SharedPreferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)

    private val mutableTheme = mutableLiveData<ThemeColor>()
    private val themeLiveData: LiveData<ThemeColor> = mutableTheme

    private val mutableFontStyle = mutableLiveData<FontFamily>()
    private val fontStyleLiveData: LiveData<FontFamily> = mutableFontStyle

    private val mutableFontSize = mutableLiveData<FontSize>()
    private val fontSizeLiveData: LiveData<FontSize> = mutableFontSize

    /**
     * Read once, at construction. The stored key, or the List key when nothing is saved, is
     * matched against each view mode's key, and requireNotNull throws if the stored string matches
     * neither.
     */
    private val mutableListStyle = MutableLiveData(
        requireNotNull(
            ViewMode.values().firstOrNull {
                getListStyleKey(it) ==
                        preferences.getString(
                            "NOTE_LIST_STYLE",
                            getListStyleKey(ViewMode.List)
                        )
            }
        )
    )
    private val listStyle: LiveData<ViewMode> = mutableListStyle

    /**
     * Code 0 applies when no sort order has been saved; a saved code that no SortOrder carries
     * makes this getter throw.
     */
    override var sortOrder: SortOrder
        get() = preferences.getInt("SORT", 0)
            .let { code -> requireNotNull(SortOrder.values().firstOrNull { it.code == code }) }
        set(value) = preferences.edit()
            .putInt("SORT", value.code)
            .apply()

    /**
     * Font size and font style both fall back to code 1 when nothing has been saved.
     */
    override var fontSize: FontSize
        get() = preferences.getInt("FONT_SIZE", 1)
            .let { code -> requireNotNull(FontSize.values().firstOrNull { it.code == code }) }
        set(value) {
            preferences.edit()
                .putInt("FONT_SIZE", value.code)
                .apply()
            mutableFontSize.value = value
        }

    override var fontStyle: FontFamily
        get() = preferences.getInt("FONT_STYLE", 1)
            .let { code -> requireNotNull(FontFamily.values().firstOrNull { it.code == code }) }
        set(value) {
            preferences.edit()
                .putInt("FONT_STYLE", value.code)
                .apply()
            mutableFontStyle.value = value
        }

    override var theme: ThemeColor
        get() = preferences.getInt("CURRENT_THEME", 0)
            .let { code -> requireNotNull(ThemeColor.values().firstOrNull { it.code == code }) }
        set(value) {
            preferences.edit()
                .putInt("CURRENT_THEME", value.code)
                .apply()
            mutableTheme.value = value
        }

    /**
     * App theme is saved as the string from toKey rather than an int code; with nothing saved it
     * resolves to FollowSystem.
     */
    override var appTheme: ThemeMode
        get() = (preferences.getString("APP_THEME", null) ?: ThemeMode.FollowSystem.toKey())
            .let { key -> requireNotNull(ThemeMode.values().firstOrNull { it.toKey() == key }) }
        set(value) = preferences.edit()
            .putString("APP_THEME", value.toKey())
            .apply()

    /**
     * Flips between List and Grid starting from the LiveData's current value, saves the new key,
     * then publishes it to observers.
     */
    override fun toggleListStyle() {
        currentValue(listStyle)
            .let { viewMode ->
                if (viewMode == ViewMode.List) ViewMode.Grid else ViewMode.List
            }
            .also { viewMode ->
                preferences.edit()
                    .putString("NOTE_LIST_STYLE", getListStyleKey(viewMode))
                    .apply()

                mutableListStyle.value = viewMode
            }
    }

    override fun observeFontStyle() = fontStyleLiveData

    override fun observeFontSize() = fontSizeLiveData

    override fun observeListStyle() = listStyle

    fun observeTheme() = themeLiveData

    // Combines the latest theme and font style into one stream of pairs.
    private val themeAndFontStyleSource: LiveData<Pair<ThemeColor, FontFamily>> =
        observeTheme().let { themeData ->
            observeFontStyle().let { fontStyleData ->
                Ref.ObjectRef<ThemeColor>().let { theme ->
                    Ref.ObjectRef<FontFamily>().let { fontStyle ->
                        MediatorLiveData<Pair<ThemeColor, FontFamily>>().apply {
                            // Both sources are added to this mediator with observers that share
                            // one publisher and each hold one of the two refs, so the refs carry
                            // the state shared across both callbacks. The mediator watches its
                            // sources only while it has active observers.
                            LiveDataPublisher(
                                this,
                                theme,
                                fontStyle,
                                true,
                                themeData,
                                fontStyleData
                            ).let { publisher ->
                                addSource(themeData, RefObserver(theme, publisher))
                                addSource(fontStyleData, ValueObserver(fontStyle, publisher))
                            }
                        }
                    }
                }
            }
        }

    // Built once, so every observer shares it; distinctUntilChanged drops the pair re-sent when
    // its sources re-attach.
    private val themeAndFontStyle = themeAndFontStyleSource.distinctUntilChanged()

    override fun observeThemeAndFontStyle() = themeAndFontStyle

    /**
     * These strings are what the preferences store, so changing one leaves saved values unmatched
     * and makes the constructor's requireNotNull throw.
     */
    private fun getListStyleKey(viewMode: ViewMode): String = when (viewMode) {
        ViewMode.List -> "List"
        ViewMode.Grid -> "Grid"
    }
}
