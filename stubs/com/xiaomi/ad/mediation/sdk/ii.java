// Stand-in for the mediation ad SDK's template widget (outside code, a renderer, not rebuilt): the calls the renderer
// makes on a widget through its node's life (p(Object...) binds it to its node, o() once the node's view shows,
// p(boolean) on a visibility change, mr() when the node goes), its listener (p(ir)) and the node's other life steps.
package com.xiaomi.ad.mediation.sdk;

public interface ii {
    boolean p(Object... args);

    void p(ir listener);

    void p(boolean visible);

    void o();

    void mr();

    void yp();

    void b();

    void av();

    void p();

    void q();

    void ut();

    void e();

    void t();
}
