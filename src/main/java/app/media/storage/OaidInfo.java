/*
 * Holds the four strings that one OaidManager.requestOaid call fills and passes to its
 * InfoCallback; only deviceId has a getter, so the other three are readable only through toString.
 */
package app.media.storage;

/**
 * The ids one OAID request hands to its InfoCallback.
 */
public class OaidInfo {
    private String deviceId;
    private String aaid;
    private String vaid;
    private String oaid;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String toString() {
        // A field that was never set prints as "null" here.
        return "OaidInfo{deviceId=" + deviceId + ", aaid=" + aaid + ", vaid=" + vaid + ", oaid=" + oaid + "}";
    }
}
