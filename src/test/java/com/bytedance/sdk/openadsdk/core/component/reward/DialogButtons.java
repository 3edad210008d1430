/*
 * Searches a shown dialog's view tree, starting at its window's decor view, for the first Button
 * whose text equals the given string, and fails the test with an AssertionError when none matches.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/** Finds a shown dialog's button by its text, as a user sees it. */
public final class DialogButtons {
    private DialogButtons() {
    }

    /**
     * Breadth-first: views is used as a queue taken from the front, so a matching button nearer
     * the root wins over a deeper one with the same text.
     */
    public static Button find(Dialog dialog, String text) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
                return (Button) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no button " + text);
    }
}
