// Stand-in for the transport library's fallback page (outside code).
package fallback

import pages.Page

class Fallback : Page
