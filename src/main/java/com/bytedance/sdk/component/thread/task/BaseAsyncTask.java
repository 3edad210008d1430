package com.bytedance.sdk.component.thread.task;

/**
 * executor.task.BaseAsyncTask under the package the download library imports.
 */
public abstract class BaseAsyncTask extends com.bytedance.sdk.component.executor.task.BaseAsyncTask {
}
