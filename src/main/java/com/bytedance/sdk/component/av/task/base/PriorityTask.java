/*
 * Base for runnable tasks that are ordered by an integer priority, which defaults to 5, and that
 * carry a tag and a generated task id.
 */
package com.bytedance.sdk.component.av.task.base;

import com.common.decrypt_string;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    private int priority;
    private String tag;
    private String taskId;

    /**
     * The task id joins a random UUID, a fixed separator and System.nanoTime(), so two ids are
     * unlikely to repeat.
     */
    public PriorityTask(String tag) {
        this.priority = 0;
        this.priority = 5;
        this.taskId = UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{35994, 183}) + System.nanoTime();
        this.tag = tag;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object other) {
        return comparePriority((PriorityTask) other);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    // Higher priority sorts first; equal priorities never compare as equal.
    public int comparePriority(PriorityTask priorityTask) {
        // For example, with this=8 and other=3, 8<3 is false and 8>=3 gives -1, so the priority-8
        // task comes first in an ascending sort.
        if (getPriority() < priorityTask.getPriority()) {
            return 1;
        }
        return getPriority() >= priorityTask.getPriority() ? -1 : 0;
    }
}
