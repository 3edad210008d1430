package com.bytedance.sdk.openadsdk.core.report.dispatch;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The ad's download/interaction controller: a click on the ad is handed to it, with the open mode
 * the ad resolves to; its download is paused, resumed and released from the ad side, and its
 * state changes go to the ad's download listener.
 */
public interface AdInteractionCallback {

    /** Handles a click on the ad; true when it was taken up. */
    boolean handleClick(AdData adData, int openMode);

    void pause();

    void resume();

    void release();

    void setDownloadListener(DownloadEvent listener);

    /** Starts the download again (a page's task resumed). */
    void restart();

    void setPaused(boolean paused);

    /** The pause of all the page's tasks, which a task takes on when it is bound again. */
    void setGlobalPaused(boolean paused);

    /** Binds the ad (and its JSON) whose download this controller runs. */
    void bind(AdData adData, org.json.JSONObject adJson);

    /** How the ad's app-info bubble shows on a click (0: not looked up); a controller that shows none ignores it. */
    default void setBubbleEvent(int bubbleEvent) {
    }

    /** A controller that has no other events ignores it. */
    default void setListener(Listener listener) {
    }

    /**
     * Whether the controller's next take-over of a click skips its own step before the download; a controller with
     * no such step ignores it.
     */
    default void setSkip(boolean skip) {
    }

    /** A click that the deep link did not take: the ad (and its JSON) is handed to the controller to act on. */
    void onReady(AdData adData, org.json.JSONObject adJson);

    /** The page's activity, which the controller's dialogs show over; a controller without any ignores it. */
    default void setActivity(android.app.Activity activity) {
    }

    /** The page is shown (again): the controller binds its download anew; one with nothing bound ignores it. */
    default void attach() {
    }

    /** The ad's app info for the controller's dialogs; a controller that shows none ignores it. */
    default void setAppInfo(com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout appInfo) {
    }

    /** A handler of the download's event logs of one type; a controller that logs none ignores it. */
    default void setEventLogHandler(int type, com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter.OnEventLogHandler handler) {
    }

    /** The page's play state across processes; a controller of one process ignores it. */
    default void setPlayerState(com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState.StateAccessor state) {
    }

    /** Marks the click as handled by the click chain before it is handed on (onReady); a controller that takes every click alike ignores it. */
    default void setHandled(boolean handled) {
    }

    /** Whether the click counts as a click on the ad's own button (a clickable area or button text); ignored likewise. */
    default void setClickable(boolean clickable) {
    }

    /** Whether the clicked view is a Button; ignored likewise. */
    default void setButtonClick(boolean buttonClick) {
    }

    /** Whether the controller's status notices are on; a controller without any has them off. */
    default boolean isEnabled() {
        return false;
    }

    /** The controller's own params, which go with the click's report; a controller without any gives an empty map. */
    default java.util.Map<String, Object> getExtraParams() {
        return new java.util.HashMap<>();
    }

    /** Whether the download opens the app by itself once installed; a controller that opens none ignores it. */
    default void setAutoOpen(boolean autoOpen) {
    }

    /** Whether the controller's dialogs leave out the app's compliance info; one that shows none ignores it. */
    default void setHideComplianceInfo(boolean hide) {
    }

    /** Makes the ad's controller for the host's listener of an express ad (the listener hears its other events). */
    class Factory {
        public static AdInteractionCallback create(Listener listener, AdData adData) {
            AdInteractionCallback controller = com.bytedance.sdk.openadsdk.core.click.ControllerFactory.create(
                    com.bytedance.sdk.openadsdk.core.SdkContext.getContext(), adData, null);
            controller.setListener(listener);
            return controller;
        }
    }

    /** Hears the controller's other events; a page's task gives one that takes none. */
    interface Listener {
    }

    /** A controller's switch for its status notices. */
    interface Notifier {
        void setEnabled(boolean enabled);
    }
}
