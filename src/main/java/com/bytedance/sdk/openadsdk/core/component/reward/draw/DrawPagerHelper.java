package com.bytedance.sdk.openadsdk.core.component.reward.draw;

/**
 * Tells the draw page's controller how its pager (DrawViewPager) moves: the first page shown,
 * then for each move the page left and the page selected.
 */
public class DrawPagerHelper {
    public interface PageListener {
        void onFirstPageShown();

        /** A page is selected; isScrollLeft: the pager moved on to a later page. */
        void onPageSelected(boolean isScrollLeft, int position, boolean isValid);

        void onPageUnselected(boolean isScrollLeft, int position);
    }

    private PageListener listener;

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    void notifyFirstPage() {
        if (listener != null) {
            listener.onFirstPageShown();
        }
    }

    /** The pager moved from page oldPosition to position; each position it moves to has a page (valid). */
    void notifyPageChanged(int oldPosition, int position) {
        if (listener == null) {
            return;
        }
        boolean isScrollLeft = position > oldPosition;
        listener.onPageUnselected(isScrollLeft, oldPosition);
        listener.onPageSelected(isScrollLeft, position, true);
    }
}
