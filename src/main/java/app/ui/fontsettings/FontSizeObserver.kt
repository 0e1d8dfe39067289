package app.ui.fontsettings

import androidx.lifecycle.Observer
import app.ui.adapter.ThemePagerAdapter

/**
 * An observer to update font size views
 */
class FontSizeObserver<T>(private val adapter: ThemePagerAdapter) : Observer<T> {

    /**
     * The emitted value is ignored; any change triggers a full adapter refresh.
     */
    override fun onChanged(fontSize: T) {
        adapter.notifyDataSetChanged()
    }
}
