// Stand-in for the security SDK's token observer (a security service, not rebuilt): told each token the SDK loads.
package com.volcengine.mobsecBiz.metasec.listener;

public interface PglITokenObserver {
    void onTokenLoaded(String token);
}
