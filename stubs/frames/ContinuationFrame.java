// Stand-in for the Kotlin compiler's suspend-function frame (outside code).
package frames;

public abstract class ContinuationFrame extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationFrame(ContinuationFrame completion) {
        super(completion);
    }
}
