// Stand-in for the EasyWindow library's spring-back drag handler (not served by a registry): a dragged window that is
// let go moves back to the nearer side edge of the screen.
package com.hjq.window.draggable;

public class SpringBackDraggable extends BaseDraggable {
    @Override
    protected void onDragEnd() {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int center = params.x + view.getWidth() / 2;
        moveTo(center < screenWidth / 2 ? 0 : screenWidth - view.getWidth(), params.y);
    }
}
