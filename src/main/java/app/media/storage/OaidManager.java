/*
 * Process-wide singleton that loads a stored OAID string, reports an analytics event through
 * StrategyManager and passes the result to an InfoCallback. init must run before requestOaid or
 * parseResponse: it records the application, manufacturer and channel, resets the loading flag and
 * reads the saved OAID through OaidDeviceUtils. The loading compare-and-set lets requestOaid
 * deliver at most once per init. parseResponse turns a JSON reply into a stored OAID and then
 * calls requestOaid. readShellOutput and isUnsupportedDevice run a shell command and judge the
 * device from its first output line and the SDK level.
 */
package app.media.storage;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import app.ads.display.StrategyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {
	private Application appContext;
	private String manufacturer;
	private String channel;
	
	public static final String PREF_NAME = "ydtx_oaid";
	public static final String SYS_OAID_FILE_SUFFIX = ".sys_oaid";
	private static final String TAG = "Oaid_OaidManager";
	/**
	 * Set only by init and only in its manufacturer branch; otherwise it keeps its previous value,
	 * null before any such init.
	 */
	private String oaidFilePath;
	private String oaid = decrypt_string.decrypt(new int[]{4610});
	/**
	 * Reset to false only by init.
	 */
	private AtomicBoolean loading = new AtomicBoolean(false);
	/**
	 * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
	 * initialization makes that creation thread-safe.
	 */
	private static class InstanceHolder{
		 private static final OaidManager INSTANCE=new OaidManager();
	}	
	public static OaidManager getInstance(){
	    return InstanceHolder.INSTANCE;
	}
	private OaidManager(){
		
	}
  public void requestOaid(String savedOaid, final String tag,
            final InfoCallback callback) {
        try {
            if (callback == null) // 没有回调直接返回
                return;

            // The first call with a callback flips the flag; later calls return without any
            // callback until init resets it.
            if (!loading.compareAndSet(false, true))
            	return;

            String oaid = savedOaid;
            String defaultOaid = decrypt_string.decrypt(new int[]{54857});

            // An empty value skips the garbled check and stays empty.
            if (!TextUtils.isEmpty(oaid) && OaidDeviceUtils.isGarbled(oaid))
                oaid = defaultOaid;

            String eventName = decrypt_string.decrypt(new int[]{62041, 96743, 109406, 6, 54, 56, 48, 61});
            // The empty case reports tag as the event value; the non-empty case reports
            // defaultOaid.
            if (TextUtils.isEmpty(oaid)) {
            	StrategyManager.getInstance().reportEvent(eventName,decrypt_string.decrypt(new int[]{17010, 115141, 70052, 72515, 118615, 45, 115141, 70052, 75031, 77026, 45, 63, 33, 51}),tag);
            } else {
            	   StrategyManager.getInstance().reportEvent(eventName,decrypt_string.decrypt(new int[]{17007, 115160, 70073, 73855, 69872, 48, 115160, 70073, 75018, 77055, 48, 34, 60, 46}),defaultOaid);
            }
            // The resolved value goes into the device-id slot, while the other slots carry
            // oaidFilePath, channel and manufacturer as set by init.
            OaidInfo info = new OaidInfo();
            info.setDeviceId(oaid);
            info.setAaid(oaidFilePath);
            info.setVaid(channel);
            info.setOaid(manufacturer);
            callback.onInfoResult(info, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The splash's entry: loads the OAID stored on this device and hands it to the callback once.
     */
    public void getOaid(Application application, InfoCallback callback) {
        init(application, Build.MANUFACTURER, null);
        requestOaid(oaid, TAG, callback);
    }

    /**
     * manufacturer must be non-null or the equalsIgnoreCase check throws; channel may be null.
     */
    public void init(final Application application, String manufacturer, String channel) {
    	appContext = application;
    	this.manufacturer = manufacturer;
    	this.channel = channel;
    	loading.set(false);	
		if (!this.manufacturer.equalsIgnoreCase(decrypt_string.decrypt(new int[]{38653, 204, 211, 205, 211, 207, 200}))) {
			oaidFilePath = OaidDeviceUtils.getPackageName(appContext)+ decrypt_string.decrypt(new int[]{37967, 97, 44, 42, 61, 59, 97, 63, 42, 34});			
		}
  		// Reads under the key and file name that parseResponse stores the OAID with.
  		oaid = OaidDeviceUtils.getOaid(appContext,decrypt_string.decrypt(new int[]{48431, 86, 75, 91, 87, 112, 64, 78, 70, 75
  				}),decrypt_string.decrypt(new int[]{25043, 253, 160, 170, 160, 140, 188, 178, 186, 183
  				}));
    }

    /**
     * Returns the value read by the last init without reading storage again, and logs it first.
     */
    public String getOaid() {
    	  String msg = decrypt_string.decrypt(new int[]{49342, 102000, 114605, 105446, 102035, 82697, 103272, 103054, 112186, 241, 255, 247, 250, 81828});
        msg += oaid;
        android.util.Log.d(decrypt_string.decrypt(new int[]{26996, 59, 21, 29, 16, 39, 48, 63}),msg );
        return oaid;
    }

    /**
     * A true first flag with a false second flag stores the "oaid"-style string (optString gives
     * "" when absent) and requests with it. An empty stored value then reaches requestOaid's empty
     * branch. Every other path requests with a fixed tag value instead, and a JSONException
     * appends its message to the tag.
     */
    public void parseResponse(String response,InfoCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String tag = decrypt_string.decrypt(new int[]{28041});
            if (jsonObject.optBoolean(decrypt_string.decrypt(new int[]{25104, 99, 101, 96, 96, 127, 98, 100}))) {
                if (jsonObject.optBoolean(decrypt_string.decrypt(new int[]{22318, 66, 71, 67, 71, 90}), false)) {
                		requestOaid(tag,(decrypt_string.decrypt(new int[]{51193, 83022, 103471, 182, 184, 176, 189, 106184, 84700, 80117, 85020, 85063, 106238, 85842, 86441, 103887})),callback);
								} else {
                    String oaid = jsonObject.optString(decrypt_string.decrypt(new int[]{60940, 67, 77, 69, 72}));
                    OaidDeviceUtils.storeOaid(oaid,decrypt_string.decrypt(new int[]{48431, 86, 75, 91, 87, 112, 64, 78, 70, 75}),decrypt_string.decrypt(new int[]{25043, 253, 160, 170, 160, 140, 188, 178, 186, 183}), appContext);
                    requestOaid(oaid,decrypt_string.decrypt(new int[]{5498, 104141, 83628, 53, 59, 51, 62, 96106, 83941}),callback);
                }
            } else {
                 requestOaid(tag,decrypt_string.decrypt(new int[]{2304, 101047, 88790, 79, 65, 73, 68, 86065, 99365, 128524, 99045, 99006, 86023, 83725, 93231, 92673}),callback);
            }
		    } catch (JSONException e) {
					requestOaid(decrypt_string.decrypt(new int[]{28041}),decrypt_string.decrypt(new int[]{8264, 107519, 95134, 7, 9, 1, 12, 96633, 109933, 122692, 45, 114})+e.getMessage(),callback);		 
		        e.printStackTrace();
		    }	    
    }

    
	/**
	 * Returns only the first output line, null if the command printed nothing, or a fixed fallback
	 * on exception; the process is not waited on.
	 */
	public String readShellOutput() {
		String line = null;
		try {
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(decrypt_string.decrypt(new int[]{51662, 169, 171, 186, 190, 188, 161, 190, 238, 188, 161, 224, 190, 188, 161, 170, 187, 173, 186, 224, 173, 190, 187, 224, 175, 172, 167
					}));
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			line = br.readLine();
		} catch (Exception e) {
			e.printStackTrace();
			return decrypt_string.decrypt(new int[]{33414});
		}
		return line;
	}
    public boolean isUnsupportedDevice() {		
            String shellOut = OaidManager.getInstance().readShellOutput();  
            String logMsg = decrypt_string.decrypt(new int[]{30611, 250, 253, 250, 231, 250, 242, 255, 250, 233, 246, 220, 218, 210, 215, 179, 190, 190, 173, 179, 240, 227, 230, 210, 241, 250, 169});
            logMsg += shellOut ;
            android.util.Log.d(decrypt_string.decrypt(new int[]{14647, 120, 86, 94, 83, 100, 115, 124}),logMsg );
            // True when the output is empty or null, or contains a fixed marker, or SDK_INT is at
            // most 21; the command still runs first, so on SDK 21 it runs although the result is
            // already true.
            return ( TextUtils.isEmpty(shellOut) 
            				||  shellOut.contains(decrypt_string.decrypt(new int[]{31306, 50, 114, 124}))|| Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
            				);     
    }
}
