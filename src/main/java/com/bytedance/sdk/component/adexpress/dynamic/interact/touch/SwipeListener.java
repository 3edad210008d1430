/*
 * Turns one press-and-release on a view into at most one interaction callback. On a press it
 * stores the start point. On release it stores the end point and then either fires at once, when
 * clickOnly is false, or fires only when the straight-line travel is more than 10 dp. Positions
 * come from view-relative getX and getY. Every event is consumed by returning true, so the view's
 * own touch handling does not receive them.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractCallback;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class SwipeListener implements View.OnTouchListener {
    private float startX;
    private float downY;
    private float startY;
    private float currentX;
    /**
     * The threshold is compared in dp after conversion, not in raw pixels.
     */
    private final int minDistance = 10; // swipe最小距离
    private final boolean clickOnly;
    /**
     * May be null, in which case nothing fires.
     */
    private final InteractCallback callback;

    public SwipeListener(InteractCallback c, boolean clickOnly) {
        this.callback = c;
        this.clickOnly = clickOnly;
    }

    @Override
    public boolean onTouch(View v, MotionEvent moveEvent) {
        int action = moveEvent.getAction();
        // getAction is compared without masking, so only plain down and up take effect. Move,
        // cancel and pointer actions fall through to return true.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                startX = moveEvent.getX();
                startY = moveEvent.getY();

                Logger2.logParts(decrypt_string.decrypt(new int[]{33064, 126, 73, 68, 65, 76, 73, 92, 77, 123, 68, 65, 76, 77, 125, 88, 124, 71, 93, 75, 64}), decrypt_string.decrypt(new int[]{51235, 78, 112, 87, 66, 81, 87, 123, 25, 3}), startX, decrypt_string.decrypt(new int[]{12794, 214, 218, 151, 169, 142, 155, 136, 142, 163, 192, 218}) + startY);
            }
            break;
            case MotionEvent.ACTION_UP: {
                currentX = moveEvent.getX();
                // Despite its name, this field holds the release Y, which is paired with startY in
                // the distance formula.
                downY = moveEvent.getY();
                Logger2.logParts(decrypt_string.decrypt(new int[]{33064, 126, 73, 68, 65, 76, 73, 92, 77, 123, 68, 65, 76, 77, 125, 88, 124, 71, 93, 75, 64}), decrypt_string.decrypt(new int[]{56896, 45, 5, 46, 36, 24, 122, 96}), currentX, decrypt_string.decrypt(new int[]{11421, 177, 189, 240, 216, 243, 249, 196, 167, 189}) + downY);

                // When clickOnly is false, any release fires regardless of how far the finger
                // moved, and the distance check is skipped by the early return. If the callback is
                // null, the code falls through to the distance check, which cannot fire either.
                if (!this.clickOnly) {
                    if (this.callback != null) {
                        this.callback.onInteract();
                        Logger2.logMessage(decrypt_string.decrypt(new int[]{33064, 126, 73, 68, 65, 76, 73, 92, 77, 123, 68, 65, 76, 77, 125, 88, 124, 71, 93, 75, 64}), decrypt_string.decrypt(new int[]{53462, 187, 159, 184, 162, 179, 164, 183, 181, 162, 128, 183, 186, 191, 178, 183, 162, 179, 246, 191, 165, 246, 176, 183, 186, 165, 179, 250, 246, 162, 164, 191, 177, 177, 179, 164, 246, 187, 159, 184, 162, 179, 164, 183, 181, 162, 154, 191, 165, 162, 179, 184, 179, 164, 248, 185, 184, 159, 184, 162, 179, 164, 183, 181, 162, 130, 185, 163, 181, 190, 254, 255}));
                        return true;
                    }
                }

                // Euclidean distance in pixels between press and release. For example, a move of
                // 30 px across and 40 px down gives 50 px.
                float distance = (float) Math.sqrt(((currentX - startX) * (currentX - startX) + (downY - startY) * (downY - startY)));
                Logger2.logParts(decrypt_string.decrypt(new int[]{33064, 126, 73, 68, 65, 76, 73, 92, 77, 123, 68, 65, 76, 77, 125, 88, 124, 71, 93, 75, 64}), decrypt_string.decrypt(new int[]{511, 140, 147, 150, 155, 154, 187, 150, 140, 139, 158, 145, 156, 154, 175, 135, 197, 223}), distance);

                // Converts to dp so the threshold is independent of screen density. At a density
                // factor of 2.5, 50 px becomes 20 dp, which is above 10, so the callback fires.
                float _px_abs = DisplayUtils.pxToDp(AdContextProvider.getContext(), Math.abs(distance));
                Logger2.logParts(decrypt_string.decrypt(new int[]{33064, 126, 73, 68, 65, 76, 73, 92, 77, 123, 68, 65, 76, 77, 125, 88, 124, 71, 93, 75, 64}), decrypt_string.decrypt(new int[]{36269, 222, 193, 196, 201, 200, 233, 196, 222, 217, 204, 195, 206, 200, 233, 221, 151}), _px_abs, decrypt_string.decrypt(new int[]{3686, 70, 7, 8, 2, 70}), decrypt_string.decrypt(new int[]{38198, 91, 101, 90, 95, 82, 83, 98, 94, 68, 83, 69, 94, 89, 90, 82, 12}), minDistance);
                if (_px_abs > minDistance) {
                    if (this.callback != null) {
                        this.callback.onInteract();
                        Logger2.logMessage(decrypt_string.decrypt(new int[]{33064, 126, 73, 68, 65, 76, 73, 92, 77, 123, 68, 65, 76, 77, 125, 88, 124, 71, 93, 75, 64}), decrypt_string.decrypt(new int[]{42438, 178, 180, 175, 161, 161, 163, 180, 230, 171, 143, 168, 178, 163, 180, 167, 165, 178, 138, 175, 181, 178, 163, 168, 163, 180, 232, 169, 168, 143, 168, 178, 163, 180, 167, 165, 178, 146, 169, 179, 165, 174, 238, 239}));
                    }
                }
            }
            break;
        }

        return true;
    }
}
