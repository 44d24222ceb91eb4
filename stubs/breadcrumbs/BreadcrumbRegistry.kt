// Stand-in for the crash reporter's breadcrumb registration interface (outside code).
package breadcrumbs

import crashreports.BreadcrumbForwarder

interface BreadcrumbRegistry {
    fun registerHandler(handler: BreadcrumbForwarder)
}
