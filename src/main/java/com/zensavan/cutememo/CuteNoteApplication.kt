package com.zensavan.cutememo

import android.app.Application
import app.data.*
import app.repository.NoteRepository
import app.repository.NoteRepositoryImpl
import app.repository.SettingsRepository
import app.ListViewModel
import app.AppModule
import app.DataModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class CuteNoteApplication : Application() {

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appContainer: NoteRepository

    override fun onCreate() {
        super.onCreate()
        val dataRepository = NoteDataSource(this)
        appContainer = NoteRepositoryImpl(dataRepository)
        startKoin {
            androidContext(this@CuteNoteApplication)
            modules(
                module { single { AppModule(this@CuteNoteApplication) } },
                module { single { DataModule(this@CuteNoteApplication) } },
                module { single { ListViewModel() } }
            )
        }
        // This lookup goes through Koin, so it must stay after startKoin. Calling get() before
        // Koin has started throws.
        val settings: SettingsRepository = get()
        initNotes(settings.noteSetting)
    }
}
