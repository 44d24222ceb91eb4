// Stand-in for the sign-in service's credential types (outside code).
package credentials

open class ProviderCredential(val provider: String)

class EmailCredential(@JvmField val link: String?) : ProviderCredential("password")

class TokenCredential(provider: String) : ProviderCredential(provider)
