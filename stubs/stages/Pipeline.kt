// Stand-in for the transport library's stage pages (outside code).
package stages

import dispatch.Dispatch
import pages.Page
import timing.Duration
import transform.Transformer

class Stage1 : Page

class Stage2 : Page

class Stage3(@JvmField val value: Int) : Page

class Stage4 : Page

class Pipeline(
    @JvmField val first: Int,
    @JvmField val second: Int,
    @JvmField val clock: Transformer,
    @JvmField val duration: Duration,
    @JvmField val dispatch: Dispatch,
) : Page
