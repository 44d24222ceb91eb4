/*
 * Suspension frame for CameraPipelineNode.drainQueue that keeps the owner node and the fields that
 * routine reads; each resume stores the result, sets the sign bit of label and re-enters
 * drainQueue with this same frame.
 */
package app.exec;

import app.camera.CameraPipelineNode;

import frames.ContinuationFrame;

public final class ContinuationWrapper extends ContinuationFrame {
    public int intState;
    public Object result;
    public int label;
    public final CameraPipelineNode owner;

    public ContinuationWrapper(CameraPipelineNode owner, ContinuationFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CameraPipelineNode.drainQueue(this.owner, this);
    }
}
