package tv.accedo.one.app.page

import app.config.repository.ConfigRepository
import tv.accedo.one.core.model.config.OneConfig
import tv.accedo.one.core.model.config.OneMenu

/** The app config. */
internal val ConfigRepository.config: OneConfig get() = getConfig()

/** The app's menus. */
internal val ConfigRepository.menu: OneMenu get() = getMenu()
