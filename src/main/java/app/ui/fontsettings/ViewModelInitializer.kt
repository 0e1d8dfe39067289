/*
 * Acts as a lazy initializer: each invoke looks up a SettingsRepository in the Koin container
 * reachable through the given component, so the lookup runs when the lazy property is first read.
 */
package app.ui.fontsettings

import android.content.ComponentCallbacks
import app.repository.SettingsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Initializer to fetch the SettingsRepository instance
 */
class ViewModelInitializer(
        private val callbacks: ComponentCallbacks,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?
) : (() -> SettingsRepository) {

    override fun invoke(): SettingsRepository =
            callbacks.getKoin().get<SettingsRepository>()
}
