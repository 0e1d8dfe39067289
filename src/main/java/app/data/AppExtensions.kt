package app.data

import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.FontFamily
import app.model.ThemeMode
import app.model.ViewState
import app.observer.SkipFirstObserver
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.zensavan.cutememo.R
import java.util.concurrent.atomic.AtomicBoolean

// Text style

fun TextView.applyTextStyle(@StyleRes style: Int) = setTextAppearance(style)

fun TextView.applyButtonStyle(@StyleRes style: Int) = applyTextStyle(style)

/** The style's font and size; the view keeps its own text colours. */
fun TextView.setFont(@StyleRes style: Int) = textColors.let { colors ->
    applyTextStyle(style)
    setTextColor(colors)
}

// Theme attribute colour; a null themeRes reads the context's own theme

fun resolveThemeAttrColor(context: Context, @StyleRes themeRes: Int?, @AttrRes attr: Int): Int {
    val theme = themeRes?.let { ContextThemeWrapper(context, it).theme } ?: context.theme
    val array = theme.obtainStyledAttributes(intArrayOf(attr))
    val color = array.getColor(0, 0)
    array.recycle()
    return color
}

// Transient message in the font's style

fun Activity.showMessage(@StringRes messageRes: Int, fontFamily: FontFamily) {
    Snackbar.make(findViewById(android.R.id.content), messageRes, Snackbar.LENGTH_SHORT).apply {
        view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setFont(fontFamily.subtitle2Style)
        show()
    }
}

// LiveData value

@JvmOverloads
fun <T> LiveData<T>.requireValue(defaultValue: T? = null): T = requireNotNull(value ?: defaultValue)

fun <T> valueOrDefault(liveData: LiveData<T>, defaultValue: T): T = liveData.requireValue(defaultValue)

fun <T> currentValue(liveData: LiveData<T>): T = liveData.requireValue()

fun <T> mutableLiveData(): MutableLiveData<T> = MutableLiveData<T>()

/**
 * Observes only values set after this call: the value already held (delivered again when the
 * owner is recreated) is skipped.
 */
fun <T> LiveData<T>.observeEvent(owner: LifecycleOwner, f: (T) -> Unit) =
    observe(owner, SkipFirstObserver(AtomicBoolean(value != null), f))

// Night mode

fun applyThemeMode(themeMode: ThemeMode) = AppCompatDelegate.setDefaultNightMode(
    when (themeMode) {
        ThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
        ThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
        ThemeMode.FollowSystem -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }
)

/**
 * The stored form of a ThemeMode; keep these strings as they are.
 */
fun ThemeMode.toKey(): String = when (this) {
    ThemeMode.Light -> "light"
    ThemeMode.Dark -> "dark"
    ThemeMode.FollowSystem -> "follow_system"
}

// Views and notes

fun navigationTitle(state: ViewState, context: Context): String = when (state) {
    is ViewState.Idle -> context.getString(R.string.navigation_all_notes)
    is ViewState.Loading -> context.getString(R.string.navigation_favorites)
    is ViewState.Error -> context.getString(R.string.navigation_trash)
    is ViewState.Success -> state.value.title
}

fun ViewState.getTitle(context: Context): String = navigationTitle(this, context)

fun FloatingActionButton.setVisible(visible: Boolean) = if (visible) show() else hide()

fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun Note.formatNoteDate(context: Context): String = DateUtils.formatDateTime(
    context,
    updatedAt,
    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME
)
