// Stand-in for the transport library's page types (outside code).
package pages

interface Page

interface PageProvider {
    /** Fresh pages on each call. */
    fun pages(): Array<Page>
}
