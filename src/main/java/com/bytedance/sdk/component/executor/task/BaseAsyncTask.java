package com.bytedance.sdk.component.executor.task;

import android.os.AsyncTask;

/**
 * The SDK's AsyncTask base: untyped parameters, progress and result.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
}
