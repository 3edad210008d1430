// Stand-in for the external key-value library's monitor (com.bytedance.keva, not served): the
// callbacks a host overrides. The repos here are SharedPreferences files, so the stand-in calls none.
package com.bytedance.keva;

public abstract class ut {
    public void p(String name) {
    }

    public abstract void yp(String name);

    public abstract void p(String nameSpace, int mode);

    public abstract void p(int level, String tag, String category, Object extra, String message);

    public abstract void p(int level, String tag, String category, Object extra, Throwable error);
}
