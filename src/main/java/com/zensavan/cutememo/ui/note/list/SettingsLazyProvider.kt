/*
 * Lazy initializer that resolves SettingsRepository from Koin's root scope, with no qualifier or
 * parameters.
 */
package com.zensavan.cutememo.ui.note.list

import android.content.ComponentCallbacks

import app.repository.SettingsRepository

import org.koin.android.ext.android.getKoin

class SettingsLazyProvider(val instance: ComponentCallbacks) : () -> SettingsRepository {
    override fun invoke(): SettingsRepository {
        return instance.getKoin()._scopeRegistry.rootScope.get(
            SettingsRepository::class,
            null,
            null,
        )
    }
}
