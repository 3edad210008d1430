package com.efs.sdk.base.core.util.concurrent;

/**
 * One piece of work whose result a TaskRunner hands to its listener.
 */
public interface Task {
    Object execute();
}
