/*
 * Inflates the toolbar layout into this frame under the theme from ThemeColor, then sets the
 * toolbar's elevation from a dimension resource.
 */
package app.ui.menu

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import app.model.ThemeColor
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.shape.MaterialShapeDrawable
import com.zensavan.cutememo.R

class ThemedToolbarView(context: Context, theme: ThemeColor) : FrameLayout(context, null, 0) {

    init {
        // Wrapping the context makes the inflated views resolve their attributes from
        // theme.themeRes instead of the caller's theme.
        val contextTheme = ContextThemeWrapper(context, theme.themeRes)
        View.inflate(contextTheme, R.layout.view_theme, this)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbarView)
        // Applies the toolbar elevation to its shape background; any other background is cleared
        val drawable = (toolbar.background as? MaterialShapeDrawable)?.apply {
            elevation = context.resources.getDimension(R.dimen.toolbar_elevation)
        }
        toolbar.background = drawable
    }
}
