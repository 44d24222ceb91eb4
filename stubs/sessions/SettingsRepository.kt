// Stand-in for the sessions library's remote settings repository and its inputs (outside code).
package sessions

import installations.InstallationsApi
import sessionevents.AppInfoHolder
import sessionevents.TimeSource

interface RemoteSettings

interface SettingsCache

interface SettingsFetcher

class SettingsRepository(
    val timeSource: TimeSource,
    val installations: InstallationsApi,
    val appInfo: AppInfoHolder,
    val cache: SettingsCache,
    val fetcher: SettingsFetcher
)
