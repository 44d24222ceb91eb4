// Stand-in for ordered preference entries (outside code).
package ordering

interface PreferenceEntry

class PreferenceValue(val order: Int) : PreferenceEntry
