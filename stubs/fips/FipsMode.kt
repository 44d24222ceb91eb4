// Stand-in for the crypto library's FIPS checks (outside code).
package fips

object FipsMode {
    // This build has no FIPS-only restriction and no BoringCrypto module.
    private val fipsOnly = false
    private val boringCrypto = false

    /** 1: an algorithm FIPS does not allow; usable only outside FIPS mode. */
    @JvmStatic fun isApproved(compatibility: Int) = compatibility != 1 || !fipsOnly

    /** 2: an algorithm that needs BoringCrypto in FIPS mode. */
    @JvmStatic fun supportsBoringCrypto(compatibility: Int) = compatibility != 2 || !fipsOnly || boringCrypto
}
