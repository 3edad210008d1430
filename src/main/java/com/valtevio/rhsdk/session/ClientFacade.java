/*
 * Wraps an EventTracker plugin, obtained from PluginLoader through init, behind one lazily created
 * shared instance, and forwards tracking calls to it. Each tracking method returns silently while
 * the client is null, so nothing is logged or sent until init has run. Once the client is ready,
 * most methods log a fixed message through SdkLogger before forwarding their arguments unchanged;
 * prepare forwards first and logs after. isSupported answers false with no client and otherwise
 * asks the plugin.
 */
package com.valtevio.rhsdk.session;

import com.common.decrypt_string;
import com.valtevio.netsdk.EventTracker;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.SdkLogger;

public class ClientFacade {

    /**
     * Null until init runs; each public method checks it first and does nothing while it is null,
     * not even logging, unlike AltClientFacade, which logs on a missing client.
     */
    private EventTracker client;
    private static ClientFacade instance;

    private ClientFacade(){
    }

    /**
     * Builds the single instance on the first request and hands back the same object on later
     * calls.
     */
    public static ClientFacade getInstance() {
        if (instance == null) {
            instance = new ClientFacade();
        }
        return instance;
    }

    /**
     * Requests plugin 5 and casts it to EventTracker, so a plugin of another type fails with
     * ClassCastException; a second call replaces the existing client.
     */
    public void init(){
        // use plugin manager to create client
        client = (EventTracker) PluginLoader.getInstance().createPlugin(5);
    }

    /**
     * Logs, then passes currency type, amount and status unchanged and in the same order to
     * trackVirtualCoin.
     */
    public void reportMetric(String currencyType, double amount, int status){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{27356, 241, 241, 241, 241, 241, 241, 241, 241, 241, 241, 241, 133, 152, 157, 178, 189, 176, 165, 168, 181, 191, 175, 252, 172, 189, 165, 244, 245, 241, 241, 241, 241, 241, 241, 241, 241, 241, 241, 241})
        );
        client.trackVirtualCoin(currencyType, amount, status);
    }

    /**
     * Forwards category, type, measure and status in that order to trackItemBuy after logging; the
     * parameter names here do not change what the plugin receives.
     */
    public void track(String taskCategory, int taskType, double taskMeasure, int taskStatus){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{64373, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 44, 49, 52, 27, 20, 25, 12, 1, 28, 22, 6, 85, 23, 26, 27, 0, 6, 93, 92, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88})
        );
        client.trackItemBuy(taskCategory, taskType, taskMeasure, taskStatus);
    }

    /**
     * Maps to trackScore with category, indicator and measured value in that order.
     */
    public void measure(String taskCategory, int taskIndicator, double taskMeasureValue){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{22473, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 144, 141, 136, 167, 168, 165, 176, 189, 160, 170, 186, 233, 171, 188, 176, 225, 224, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228, 228})
        );
        client.trackScore(taskCategory, taskIndicator, taskMeasureValue);
    }
    /**
     * Sends the int straight to trackLevel; there is no range check here, so any int, including a
     * negative one, reaches the plugin.
     */
    public void setLevel(int portfolio){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{12344, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 97, 124, 121, 86, 89, 84, 65, 76, 81, 91, 75, 24, 84, 93, 78, 93, 84, 77, 72, 16, 17, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21})
        );
        client.trackLevel(portfolio);
    }

    /**
     * Forwards to trackCount, with the int value as the second argument and the double as the
     * third.
     */
    public void submitData(String dimension, int value, double measureValue){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{43984, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 137, 148, 145, 190, 177, 188, 169, 164, 185, 179, 163, 240, 165, 163, 181, 248, 249, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253})
        );
        client.trackCount(dimension, value, measureValue);
    }

    /**
     * Reports the identifier to trackRegister after logging.
     */
    public void bindUser(String userIdentifier){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{40349, 176, 176, 176, 176, 176, 176, 176, 176, 176, 176, 176, 196, 217, 220, 243, 252, 241, 228, 233, 244, 254, 238, 189, 251, 252, 244, 241, 201, 252, 238, 246, 181, 180, 176, 176, 176, 176, 176, 176, 176, 176, 176, 176, 176})
        );
        client.trackRegister(userIdentifier);
    }

    /**
     * Passes the account id, then the channel, to trackLoginResult; both are String, so swapped
     * arguments would not be caught at compile time.
     */
    public void bind(String userAccountId, String userChannel){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{22767, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194, 182, 171, 174, 129, 142, 131, 150, 155, 134, 140, 156, 207, 156, 155, 142, 157, 155, 187, 142, 156, 132, 199, 198, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194, 194})
        );
        client.trackLoginResult(userAccountId, userChannel);
    }
    /**
     * Takes no arguments and forwards to the plugin's logout after logging.
     */
    public void logout(){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{49797, 168, 168, 168, 168, 168, 168, 168, 168, 168, 168, 168, 220, 193, 196, 235, 228, 233, 252, 241, 236, 230, 246, 165, 233, 234, 226, 234, 240, 241, 173, 172, 168, 168, 168, 168, 168, 168, 168, 168, 168, 168, 168})
        );
        client.logout();
    }

    /**
     * Forwards the server string to trackGameServer.
     */
    public void connect(String serverAssignment){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{33831, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 126, 99, 102, 73, 70, 75, 94, 83, 78, 68, 84, 7, 65, 78, 73, 78, 84, 79, 115, 70, 84, 76, 15, 14, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10})
        );
        client.trackGameServer(serverAssignment);
    }

    /**
     * Returns false without a client and logs nothing in that case; otherwise the plugin's
     * isSupportMethod decides.
     */
    public boolean isSupported(String service) {
        if(null == client) {
            return false;
        }
        return client.isSupportMethod(service);
    }

    /**
     * Forwards the string to trackRole after logging.
     */
    public void query(String intendment){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{35895, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 110, 115, 118, 89, 86, 91, 78, 67, 94, 84, 68, 23, 68, 67, 86, 69, 67, 123, 82, 65, 82, 91, 31, 30, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26})
        );
        client.trackRole(intendment);
    }
    public void prepare(String intendment){
        if(null == client) {
            return;
        }
        // Here the plugin call comes before the log line, so if trackPage throws, the message is
        // never logged.
        client.trackPage(intendment);
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{56370, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 107, 118, 115, 92, 83, 94, 75, 70, 91, 81, 65, 18, 84, 83, 91, 94, 126, 87, 68, 87, 94, 26, 27, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31, 31})
        );
    }

    /**
     * Forwards order number, title, amount and currency in that order to trackPayment; the amount
     * travels as a double, with no conversion here.
     */
    public void pay(String purchaseOrderNo, String journeyTitle, double paymentMoney, String currency){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{26802, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 235, 246, 243, 220, 211, 222, 203, 198, 219, 209, 193, 146, 194, 211, 203, 224, 215, 195, 199, 215, 193, 198, 154, 155, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159})
        );
        client.trackPayment(purchaseOrderNo, journeyTitle, paymentMoney, currency);
    }
    /**
     * Sends the string to trackTask after logging.
     */
    public void subscribe(String timetableMission){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{42209, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204, 184, 165, 160, 143, 128, 141, 152, 149, 136, 130, 146, 193, 141, 142, 134, 136, 143, 201, 200, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204, 204})
        );
        client.trackTask(timetableMission);
    }

    /**
     * Forwards the string to trackShare, a different plugin method from the one subscribe uses.
     */
    public void unsubscribe(String timetableMission){
        if(null == client) {
            return;
        }
        SdkLogger.getInstance().info(
            decrypt_string.decrypt(new int[]{32364, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 53, 40, 45, 2, 13, 0, 21, 24, 5, 15, 31, 76, 10, 5, 2, 5, 31, 4, 32, 9, 26, 9, 0, 68, 69, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65})
        );
        client.trackShare(timetableMission);
    }
}
