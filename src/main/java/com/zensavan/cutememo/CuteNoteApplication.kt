/*
 * Builds the app's shared objects at startup: one data-layer note repository wrapped by
 * NoteRepositoryImpl, plus settings, label and bitmap services, all as Koin singletons. The screen
 * view models are registered in a second module, and Koin fills their constructor arguments by
 * type from those singletons. Once Koin is running, the saved theme mode is applied. The class
 * also supplies a default WorkManager configuration.
 */
package com.zensavan.cutememo

import android.app.Application
import androidx.work.Configuration
import app.data.*
import app.editor.save.NoteEditorViewModel
import app.label.list.LabelListViewModel
import app.repository.BitmapSaver
import app.repository.MediaStoreBitmapSaver
import app.repository.NoteRepository
import app.repository.NoteRepositoryImpl
import app.repository.SettingsRepository
import app.repository.SharedPreferencesSettingsRepository
import app.search.ui.SearchViewModel
import app.shared.SharedDialogViewModel
import app.ui.listing.NoteListViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class CuteNoteApplication : Application(), Configuration.Provider {

    lateinit var appContainer: NoteRepository

    override fun onCreate() {
        super.onCreate()
        // The same instance backs both the NoteDataSource binding and the wrapper in appContainer,
        // so both paths share one data layer.
        val dataRepository = app.data.NoteRepository(this)
        appContainer = NoteRepositoryImpl(dataRepository)
        startKoin {
            androidContext(this@CuteNoteApplication)
            modules(
                module {
                    single<SettingsRepository> { SharedPreferencesSettingsRepository(this@CuteNoteApplication) }
                    single<NoteDataSource> { dataRepository }
                    single<LabelDataSource> { LabelRepository(this@CuteNoteApplication) }
                    // Bound under appContainer's declared type; it is assigned before startKoin,
                    // so the single never reads an uninitialized property.
                    single { appContainer }
                    single<BitmapSaver> { MediaStoreBitmapSaver(this@CuteNoteApplication) }
                },
                module {
                    // Each get() is resolved by parameter type against the singletons above; a
                    // missing binding fails only when that view model is first requested.
                    viewModel { NoteListViewModel(get(), get(), get(), get()) }
                    viewModel { NoteEditorViewModel(get(), get(), get(), get()) }
                    viewModel { SearchViewModel(get(), get(), get()) }
                    viewModel { LabelListViewModel(get()) }
                    viewModel { SharedDialogViewModel(get()) }
                }
            )
        }
        // get() works only after startKoin has run, so the theme setup must stay below the Koin
        // block.
        val settings: SettingsRepository = get()
        applyThemeMode(settings.appTheme)
    }

    // WorkManager starts on demand with this configuration (the app declares no startup provider).
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
