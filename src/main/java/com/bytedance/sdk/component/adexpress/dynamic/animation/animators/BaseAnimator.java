/*
 * Builds a list of ObjectAnimators for a view from the timing settings in a TemplateItem, and lets
 * subclasses choose the animated properties in createAnimators. The constructor calls
 * createAnimators, so it runs before the subclass's own constructor body and may rely only on view
 * and params. start launches every animator. When a repeat interval is set, start also pauses each
 * animator at every repeat and schedules a ResumeTask to continue it later. configure applies the
 * shared delay, repeat, mode and interpolator settings and reveals the view once playback has
 * begun. The scheduledFutures set is shared by start, ResumeTask and cancel, so cancel can stop
 * resumes that are still pending.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.adexpress.dynamic.data.TemplateItem;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.Releasable;
import com.bytedance.sdk.component.pool.TaskExecutor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 动画基类
 */

public abstract class BaseAnimator implements Releasable {

    /**
     * The animated view; the update listener added in configure makes it, and possibly its parent,
     * visible.
     */
    public View view;
    TemplateItem params;
    public List<ObjectAnimator> animators;

    /**
     * Holds the futures of pending ResumeTasks. A future is added on each repeat, removed when its
     * task posts the resume, and cancelled by cancel.
     */
    private Set<ScheduledFuture<?>> scheduledFutures;

    public BaseAnimator(View view, TemplateItem params) {
        this.view = view;
        this.params = params;
        scheduledFutures = new HashSet<ScheduledFuture<?>>();
        // Subclasses' createAnimators runs from here, before their own constructors finish, so at
        // this point only view and params are set.
        animators = createAnimators();
    }

    /**
     * Returns the animators to drive, normally each passed through configure. A null list makes
     * start and cancel do nothing.
     */
    abstract List<ObjectAnimator> createAnimators();

    public void start() {
        if (animators == null) {
            return;
        }

        for (final ObjectAnimator animator : animators) {
            animator.start();

            // pause and resume need API 19 (KitKat), so on older versions, or with no positive
            // interval, animators repeat back to back with no gap.
            if (params.getRepeatInterval() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Holds the animator at the start of each repeat. For example, an interval
                        // of 1.5 seconds schedules the resume 1500 ms later on the shared
                        // scheduler.
                        animator.pause();

                        ResumeTask resumeTask = new ResumeTask(animator);
                        ScheduledFuture<?> future = TaskExecutor.getScheduler().schedule(
                                resumeTask, (long) (params.getRepeatInterval() * 1000.0),
                                TimeUnit.MILLISECONDS);
                        // The future can only be handed over after schedule returns. If the task
                        // runs before this line, its future is not removed from the set.
                        resumeTask.setFuture(future);
                        // Tracked so that cancel can stop resumes that have not run yet.
                        scheduledFutures.add(future);
                    }
                });
            }
        }
    }

    /**
     * 延时后恢复被暂停的动画
     */
    public class ResumeTask implements Runnable {

        /**
         * Set after scheduling, so run may see null here if it fires very quickly.
         */
        ScheduledFuture<?> future;
        ObjectAnimator animator;

        ResumeTask(ObjectAnimator animator) {
            this.animator = animator;
        }

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            // Without a handler holder nothing resumes, so the animator stays paused and its
            // future stays in the set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DbManager.getInstance().getHandlerHolder() != null) {
                // The resume is posted to the holder's handler, so it runs on that handler's
                // thread rather than on the scheduler thread that calls run.
                DbManager.getInstance().getHandlerHolder().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        animator.resume();
                    }
                });
                if (future != null) {
                    scheduledFutures.remove(future);
                }
            }
        }
    }

    /**
     * 取消动画
     */
    @Override
    public void cancel() {
        if (animators == null) {
            return;
        }

        for (ObjectAnimator animator : animators) {
            // Cancelling stops play even while the animator is paused between repeats.
            animator.cancel();
            // Removes the reveal listener from configure, so a cancelled animator cannot change
            // visibility later.
            animator.removeAllUpdateListeners();
        }

        for (ScheduledFuture<?> future : scheduledFutures) {
            // Passing true interrupts a task that is already running; futures that have already
            // run are unaffected.
            future.cancel(true);
        }
    }

    /**
     * Applies the common TemplateItem timing to one animator and returns the same instance for
     * chaining.
     */
    ObjectAnimator configure(ObjectAnimator animator) {
        // The delay is given in seconds, so 0.25 becomes 250 ms; the cast truncates any fractional
        // millisecond.
        animator.setStartDelay((long) (params.getDelay() * 1000.0));
        if (params.getRepeatCount() > 0) {
            // ObjectAnimator counts repeats after the first run, so a configured count of 3
            // becomes setRepeatCount(2), which gives three plays. A count of zero or less loops
            // forever.
            animator.setRepeatCount(params.getRepeatCount() - 1);
        } else {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }

        final String repeatMode = params.getMode();
        // Checked in order: the first mode leaves the default repeat mode unchanged, the next two
        // reverse direction, and any other value, including null, restarts.
        if (com.common.decrypt_string.decrypt(new int[]{56442, 20, 21, 8, 23, 27, 22}).equals(repeatMode)) {
            //do nothig
        } else if (com.common.decrypt_string.decrypt(new int[]{58825, 168, 165, 189, 172, 187, 167, 168, 189, 172}).equals(repeatMode)) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }  else if (com.common.decrypt_string.decrypt(new int[]{4731, 26, 23, 15, 30, 9, 21, 26, 15, 30, 86, 9, 30, 13, 30, 9, 8, 30}).equals(repeatMode)) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        } else {
            animator.setRepeatMode(ValueAnimator.RESTART);
        }

        String interpolator = params.getInterpolator();
        // Checked in order; any value that none of the branches matches gets a LinearInterpolator.
        if (com.common.decrypt_string.decrypt(new int[]{25689, 60, 56, 42, 60, 116, 48, 55, 116, 54, 44, 45}).equals(interpolator)) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else if (com.common.decrypt_string.decrypt(new int[]{60396, 137, 141, 159, 137, 193, 133, 130}).equals(params.getMode())) {
            animator.setInterpolator(new AccelerateInterpolator());
        } else if (com.common.decrypt_string.decrypt(new int[]{57717, 16, 20, 6, 16, 88, 26, 0, 1}).equals(params.getMode())) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(new LinearInterpolator());
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Current play time stays at zero until the start delay has passed, so the view
                // stays hidden through the delay and appears on the first frame that moves.
                if (valueAnimator.getCurrentPlayTime() > 0) {
                    view.setVisibility(View.VISIBLE);
                    // The parent is shown too only when it is a DynamicBaseWidgetImp container.
                    if (view.getParent() instanceof DynamicBaseWidgetImp) {
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                    }

                    // Removes every update listener on this animator, not only this one, so the
                    // reveal runs once.
                    animator.removeAllUpdateListeners();
                }
            }
        });
        return animator;
    }
}
