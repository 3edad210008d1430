package com.bytedance.sdk.component.adexpress.render;

/**
 * One render of an express ad's chain of renders: intercept starts it on the chain; a render that fails hands the
 * chain on to the next one, and the last one tells the chain's listener.
 */
public interface RenderInterceptor {
    boolean intercept(Chain chain);

    void release();

    /**
     * The chain a render runs in: whether a render of it has already ended it, its listener, and the render after
     * a given one.
     */
    interface Chain {
        boolean isFinished();

        void setFinished(boolean finished);

        RenderListener getRenderListener();

        boolean hasNext(RenderInterceptor current);

        void proceed(RenderInterceptor current);
    }
}
