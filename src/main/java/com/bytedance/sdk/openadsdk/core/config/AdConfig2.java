/*
 * Parses an ad's settings from a JSON object into fields, serves them through static accessors
 * keyed by an AdData, and writes them back in the same nested layout. The constructor reads from
 * the top level and from two nested objects, one of which holds a further nested object.
 * writeToJson rebuilds that shape, so its output can be fed to the constructor again. Most
 * accessors go through getConfig, which yields null for a null ad or an ad without config, and
 * then return a fixed fallback. Two status checks reset the stored status in place, so a later
 * writeToJson sees the reset value.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.openadsdk.core.SdkGlobalConfig;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad settings read from one JSON object and written back by writeToJson. The static accessors take
 * an AdData, and each returns its own fallback when the model or its config is null, so callers
 * never need a null check.
 */
public class AdConfig2 {
	private String name;
	private String description;
	private String iconUrl;
	private String imageUrl;
	private String videoUrl;
	private String htmlUrl;
	private String deepLink;

	private String tag;

	private int sourceType;
	private int sourceId;
	private int downloadStatus;
	private int trackType;
	private int delay;
	/**
	 * -1 stays when the key is absent, and getPageLimit turns any negative value into 0.
	 */
	private int pageLimit = -1;
	private int frequency;
	private int skipMode;
	/**
	 * Stored raw here; isStatusValid and isStatusSafe reset any value outside 0..2 to 0 on this
	 * field itself.
	 */
	private int status;
	/** The close status that the reward dialog's tip reads (0 or 1); a plain key, which no file reads. */
	private int closeStatus;
	/**
	 * The field default is 0 when the constructor gets null JSON, but parsing falls back to 1 when
	 * only the key is missing.
	 */
	private int screenOrientation;
	private int showType;
	private int clickType;
	/**
	 * The default of 10 here matches both the parse fallback and the null-config result of
	 * getMinDuration and getMaxDuration.
	 */
	private int minDuration = 10;
	private int maxDuration = 10;

	private boolean valid;
	private boolean autoPlay;
	private boolean downloadEnabled;
	private boolean skipAllowed;
	private boolean splashEnabled;

	private int landingType;
	private int preload;
	private boolean rewardVerify;

	/**
	 * A null argument returns early and leaves every field at its declared default: pageLimit -1,
	 * both durations 10, and the rest 0, false or null.
	 */
	public AdConfig2(JSONObject json) {
		if (json == null) {
			return;
		}

		JSONObject jsonObject = json.optJSONObject(decrypt_string.decrypt(new int[]{48163, 83, 79, 66, 90, 66, 65, 79, 70}));
		// Shared fallback for the optString reads of the first nested object's texts and of the
		// image object's three URLs.
		String defaultString = decrypt_string.decrypt(new int[]{10731});
		// If this nested object is missing, name stays null, so isValid is false for this config.
		if (jsonObject != null) {
			name = jsonObject.optString(decrypt_string.decrypt(new int[]{11298, 82, 78, 67, 91, 67, 64, 78, 71, 125, 87, 80, 78}), defaultString);
			description = jsonObject.optString(decrypt_string.decrypt(new int[]{53763, 115, 111, 98, 122, 98, 97, 111, 102, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 118, 113, 111}), defaultString);
			sourceId = jsonObject.optInt(decrypt_string.decrypt(new int[]{46981, 245, 233, 228, 252, 228, 231, 233, 224, 218, 234, 247, 236, 224, 235, 241, 228, 241, 236, 234, 235}), 0);
			showType = jsonObject.optInt(decrypt_string.decrypt(new int[]{61828, 244, 232, 229, 253, 229, 230, 232, 225, 219, 229, 241, 240, 235, 219, 231, 235, 234, 242, 225, 246, 240}), 0);
			clickType = jsonObject.optInt(decrypt_string.decrypt(new int[]{39237, 53, 41, 36, 60, 36, 39, 41, 32, 26, 39, 36, 38, 46, 48, 53, 26, 32, 43, 36, 39, 41, 32}), 0);
			minDuration = jsonObject.optInt(decrypt_string.decrypt(new int[]{9618, 226, 254, 243, 235, 243, 240, 254, 247, 205, 229, 247, 240, 228, 251, 247, 229, 205, 230, 251, 255, 247, 253, 231, 230}), 10);
			maxDuration = jsonObject.optInt(decrypt_string.decrypt(new int[]{18092, 220, 192, 205, 213, 205, 206, 192, 201, 243, 198, 223, 243, 216, 197, 193, 201, 195, 217, 216}), 10);
			preload = jsonObject.optInt(decrypt_string.decrypt(new int[]{56361, 64, 90, 118, 89, 69, 72, 80, 118, 94, 64, 93, 65, 118, 77, 70, 94, 71, 69, 70, 72, 77}), 0);
			// Skip is allowed unless the key says otherwise, which matches isSkipAllowed returning
			// true for a missing config.
			skipAllowed = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{34436, 229, 232, 232, 235, 243, 219, 235, 244, 225, 234, 219, 244, 232, 229, 253, 229, 230, 232, 225, 219, 232, 229, 234, 224, 237, 234, 227, 219, 244, 229, 227, 225}), true);
			splashEnabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{56186, 19, 9, 37, 10, 22, 27, 3, 37, 13, 19, 14, 18, 37, 13, 27, 14, 25, 18, 19, 20, 29}), false);

			JSONObject landingJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{51567, 31, 3, 14, 22, 14, 13, 3, 10, 48, 25, 6, 11, 10, 0}));
			// htmlUrl and deepLink use optString with no fallback, so an absent key gives an empty
			// string. If the landing object itself is absent, both stay null.
			if (landingJson != null) {
				htmlUrl = landingJson.optString(decrypt_string.decrypt(new int[]{23101, 75, 84, 89, 88, 82, 98, 72, 79, 81}));
				deepLink = landingJson.optString(decrypt_string.decrypt(new int[]{6503, 21, 2, 20, 8, 11, 18, 19, 14, 8, 9}));
			}
		}

		JSONObject materialJson = json.optJSONObject(decrypt_string.decrypt(new int[]{52887, 231, 251, 246, 238, 246, 245, 251, 242, 200, 244, 248, 250, 250, 248, 249}));
		if (materialJson != null) {
			JSONObject imageJson = materialJson.optJSONObject(decrypt_string.decrypt(new int[]{20392, 196, 199, 201, 204, 193, 198, 207, 247, 216, 201, 207, 205}));
			if (imageJson != null) {
				downloadStatus = imageJson.optInt(decrypt_string.decrypt(new int[]{45465, 240, 255, 198, 233, 245, 248, 224, 248, 251, 245, 252, 198, 245, 246, 248, 253, 240, 247, 254, 198, 234, 241, 246, 238}), 0);
				trackType = imageJson.optInt(decrypt_string.decrypt(new int[]{34731, 217, 206, 198, 196, 221, 206, 244, 199, 196, 202, 207, 194, 197, 204, 244, 219, 202, 204, 206, 244, 223, 210, 219, 206}), 0);
				// Turns the string code into 0, 1 or 2 through parseLandingType before the URL
				// reads.
				landingType = parseLandingType(imageJson);
				iconUrl = imageJson.optString(decrypt_string.decrypt(new int[]{20061, 45, 49, 60, 36, 60, 63, 49, 56, 2, 49, 50, 60, 57, 52, 51, 58, 2, 52, 48, 58, 2, 40, 47, 49}), defaultString);
				imageUrl = imageJson.optString(decrypt_string.decrypt(new int[]{22095, 63, 35, 46, 54, 46, 45, 35, 42, 16, 35, 32, 46, 43, 38, 33, 40, 16, 38, 44, 32, 33, 16, 58, 61, 35}), defaultString);
				videoUrl = imageJson.optString(decrypt_string.decrypt(new int[]{11273, 121, 101, 104, 112, 104, 107, 101, 108, 86, 101, 102, 104, 109, 96, 103, 110, 86, 125, 96, 121, 122}), defaultString);
			}

			// Read from the outer object, not the image one, so it is set even when the image
			// object is missing.
			downloadEnabled = materialJson.optBoolean(decrypt_string.decrypt(new int[]{28515, 10, 16, 60, 19, 15, 2, 26, 2, 1, 15, 6, 60, 23, 12, 19, 60, 19, 17, 10, 12, 17, 10, 23, 26}), false);
		}

		// No fallback is given, so a missing key reads as false.
		valid = json.optBoolean(decrypt_string.decrypt(new int[]{60367, 166, 188, 144, 191, 163, 174, 182, 174, 173, 163, 170}));
		sourceType = json.optInt(decrypt_string.decrypt(new int[]{30593, 241, 237, 224, 248, 224, 227, 237, 228, 222, 245, 248, 241, 228}), 0);
		tag = json.optString(decrypt_string.decrypt(new int[]{4263, 215, 203, 198, 222, 198, 197, 203, 194, 248, 212, 211, 222, 203, 194}));

		delay = json.optInt(decrypt_string.decrypt(new int[]{65144, 8, 20, 25, 1, 25, 26, 20, 29, 39, 28, 13, 10, 25, 12, 17, 23, 22, 39, 12, 17, 21, 29}), 0);
		pageLimit = json.optInt(decrypt_string.decrypt(new int[]{3988, 228, 248, 245, 237, 245, 246, 248, 241, 203, 247, 248, 251, 231, 241, 203, 224, 253, 249, 241}), -1);
		frequency = json.optInt(decrypt_string.decrypt(new int[]{39232, 48, 44, 33, 57, 33, 34, 44, 37, 31, 37, 46, 36, 35, 33, 50, 36, 31, 35, 44, 47, 51, 37, 31, 52, 41, 45, 37}), 0);
		skipMode = json.optInt(decrypt_string.decrypt(new int[]{35641, 73, 85, 88, 64, 88, 91, 85, 92, 102, 75, 92, 78, 88, 75, 93, 102, 77, 64, 73, 92}), 0);
		status = json.optInt(decrypt_string.decrypt(new int[]{64469, 165, 185, 180, 172, 180, 183, 185, 176, 138, 182, 186, 187, 163, 176, 167, 161, 138, 161, 172, 165, 176}), 0);
		// Defaults to 0, the same value getCloseStatus returns when the config is missing.
		closeStatus = json.optInt("close_status", 0);
		autoPlay = json.optBoolean(decrypt_string.decrypt(new int[]{46325, 157, 148, 134, 170, 133, 135, 144, 170, 133, 153, 148, 140, 148, 151, 153, 144}), false);
		rewardVerify = json.optBoolean(decrypt_string.decrypt(new int[]{32860, 53, 47, 3, 44, 48, 3, 44, 46, 57, 3, 105, 57, 48, 57, 49, 57, 50, 40}), false);
		// Falls back to 1 when absent, so only an explicit 2 makes isLandscape true.
		screenOrientation = json.optInt(decrypt_string.decrypt(new int[]{48418, 82, 78, 125, 82, 80, 71, 125, 23, 71, 78, 71, 79, 71, 76, 86, 125, 84, 71, 80, 81, 75, 77, 76}), 1);
	}

	/**
	 * Needs a valid config and sourceType 0. isSpecial runs the same test with 1, so at most one
	 * of the two holds.
	 */
	public static boolean isStandard(AdData ad) {
		return isValid(ad) && getSourceType(ad) == 0;
	}

	/**
	 * AdRuleConfig.isEnabled is checked first and forces false. Otherwise only downloadStatus 1
	 * blocks, and a missing config counts as status 0, which yields true.
	 */
	public static boolean isDownloadable(AdData ad) {
		if (AdRuleConfig.isEnabled(ad)) {
			return false;
		}

		AdConfig2 config = getConfig(ad);
		return (config != null ? config.downloadStatus : 0) != 1;
	}

	public static boolean isSkipAllowed(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return true;
		}
		return adConfig.skipAllowed;
	}


	public static int getMaxDuration(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return 10;
		}
		return adConfig.maxDuration;
	}

	/**
	 * Null gate for the accessors that call it. A null ad gives null; otherwise it returns the
	 * ad's parsed config, which may itself be null.
	 */
	private static AdConfig2 getConfig(AdData ad) {
		if (ad == null) {
			return null;
		}
		return ad.getJsonConfig();
	}

	/**
	 * Clamps negatives: a stored -5 comes back as 0, and a missing config also gives 0.
	 */
	public static int getDelay(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return 0;
		}
		if (adConfig.delay < 0) {
			return 0;
		}
		return adConfig.delay;
	}

	public static String getName(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return null;
		}
		return adConfig.name;
	}

	public static boolean isAutoPlay(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.autoPlay;
	}

	/**
	 * When the global config is restricted, this returns 0 without looking at the ad. Otherwise it
	 * returns the stored count, or 0 when there is no config.
	 */
	public static int getFrequency(AdData ad) {
		if (!SdkGlobalConfig.getInstance().isRestricted()) {
			AdConfig2 adConfig = getConfig(ad);
			if (adConfig == null) {
				return 0;
			}
			return adConfig.frequency;
		}

		return 0;
	}

	public static boolean isSplashEnabled(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.splashEnabled;
	}

	public static int getShowType(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return 0;
		}
		return adConfig.showType;
	}

	/**
	 * Only clickType 1 counts; any other value, 2 included, gives false.
	 */
	public static boolean isClickable(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.clickType == 1;
	}

	/**
	 * Requires isDownloadable and trackType 1. isNotDirectDownload tests trackType != 1 instead,
	 * so for a downloadable ad exactly one of the two is true.
	 */
	public static boolean isDirectDownload(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		int trackType = adConfig != null ? adConfig.trackType : 0;
		return isDownloadable(ad) && trackType == 1;
	}

	public static boolean isSpecial(AdData ad) {
		return isValid(ad) && getSourceType(ad) == 1;
	}

	public static int getMinDuration(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return 10;
		}
		return adConfig.minDuration;
	}

	public static String getDescription(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return null;
		}
		return adConfig.description;
	}

	public static boolean isDownloadEnabled(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.downloadEnabled;
	}

	/**
	 * A missing config returns a fixed fallback string. A present config returns deepLink as
	 * parsed, which is null when the landing object was absent.
	 */
	public static String getDeepLink(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return decrypt_string.decrypt(new int[]{59139});
		}
		return adConfig.deepLink;
	}

	public static int getCloseStatus(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		return adConfig == null ? 0 : adConfig.closeStatus;
	}

	/**
	 * Writes back: an out-of-range status such as 5 is reset to 0 on the config, and then 0 and 1
	 * pass. Status 2 gives false here, while isStatusSafe gives true.
	 */
	public static boolean isStatusValid(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return true;
		}

		if (adConfig.status < 0 || adConfig.status > 2) {
			adConfig.status = 0;
		}
		return adConfig.status == 0 || adConfig.status == 1;
	}

	public static boolean isNotDirectDownload(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		int trackType = adConfig != null ? adConfig.trackType : 0;
		return isDownloadable(ad) && trackType != 1;
	}

	/**
	 * 是否奖励验证
	 */
	public static boolean isRewardVerify(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.rewardVerify;
	}

	/**
	 * Only preload 1 counts as true.
	 */
	public static boolean isPreload(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.preload == 1;
	}

	/**
	 * Order matters. An out-of-range value such as 3 returns 0 before the global check runs.
	 * Within range, empty global extra data together with a false
	 * AdControlConfig.isModeThreeWithSource forces 1, even when 0 is stored.
	 */
	public static int getSkipMode(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return 0;
		}
		if (adConfig.skipMode < 0 || adConfig.skipMode > 1) {
			return 0;
		}

		if (TextUtils.isEmpty(SdkGlobalConfig.getInstance().getExtraData()) && !AdControlConfig.isModeThreeWithSource(ad)) {
			return 1;
		}

		return adConfig.skipMode;
	}

	public static String getHtmlUrl(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return decrypt_string.decrypt(new int[]{10497});
		}
		return adConfig.htmlUrl;
	}

	/**
	 * Uses the same restriction gate as getFrequency. The -1 default and any other negative come
	 * back as 0, so the result is never negative.
	 */
	public static int getPageLimit(AdData ad) {
		if (!SdkGlobalConfig.getInstance().isRestricted()) {
			AdConfig2 adConfig = getConfig(ad);
			if (adConfig == null) {
				return 0;
			}

			if (adConfig.pageLimit < 0) {
				return 0;
			}
			return adConfig.pageLimit;
		}

		return 0;
	}

	/**
	 * Does the same in-place reset as isStatusValid, but here 0 and 2 pass, so status 1 is the
	 * in-range value this rejects.
	 */
	public static boolean isStatusSafe(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return true;
		}

		if (adConfig.status < 0 || adConfig.status > 2) {
			adConfig.status = 0;
		}
		return adConfig.status == 0 || adConfig.status == 2;
	}

	public static boolean isLandscape(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.screenOrientation == 2;
	}

	/**
	 * Private helper for isStandard and isSpecial. A missing config reads as 0, but both callers
	 * also need isValid, which is false in that case.
	 */
	private static int getSourceType(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return 0;
		}
		return adConfig.sourceType;
	}

	/**
	 * Reads the code as text with its own fallback. It returns 1 or 2 only on an exact match with
	 * one of the two codes, and 0 for anything else, the fallback included when it matches neither
	 * code.
	 */
	private int parseLandingType(JSONObject json) {
		String landingType = json.optString(decrypt_string.decrypt(new int[]{27915, 123, 103, 106, 114, 106, 105, 103, 110, 84, 103, 100, 106, 111, 98, 101, 108, 84, 120, 127, 114, 103, 110}), decrypt_string.decrypt(new int[]{20864, 176}));
		if (landingType.equals(decrypt_string.decrypt(new int[]{39118, 255}))) {
			return 1;
		}
		if (landingType.equals(decrypt_string.decrypt(new int[]{4580, 214}))) {
			return 2;
		}
		return 0;
	}

	public static boolean isFullScreen(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		// True only for showType 1, while getSlotHeight gives show types 0 and 1 the same express
		// height.
		return adConfig.showType == 1;
	}

	/**
	 * Mirrors the constructor's layout so the result can be parsed back. Each top-level put sits
	 * in its own try, so one failing key does not stop the rest. The two keys fetched first are
	 * used twice: inside the first nested object and again at the top level, where the constructor
	 * reads them.
	 */
	public void writeToJson(JSONObject jsonObject) {
		String key44 = decrypt_string.decrypt(new int[]{48418, 82, 78, 125, 82, 80, 71, 125, 23, 71, 78, 71, 79, 71, 76, 86, 125, 84, 71, 80, 81, 75, 77, 76});
		String key45 = decrypt_string.decrypt(new int[]{32860, 53, 47, 3, 44, 48, 3, 44, 46, 57, 3, 105, 57, 48, 57, 49, 57, 50, 40});

		String key42 = decrypt_string.decrypt(new int[]{60367, 166, 188, 144, 191, 163, 174, 182, 174, 173, 163, 170});
		try {
			jsonObject.put(key42, valid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If any put in this group throws, the inner catch skips attaching the whole first nested
		// object, but the second group below still runs.
		try {
			JSONObject jsonObject1 = new JSONObject();

			String key28 = decrypt_string.decrypt(new int[]{11298, 82, 78, 67, 91, 67, 64, 78, 71, 125, 87, 80, 78});
			try {
				// org.json's put removes the key when the value is null, so a null name is written
				// as no entry at all.
				jsonObject1.put(key28, name);
				String key36 = decrypt_string.decrypt(new int[]{53763, 115, 111, 98, 122, 98, 97, 111, 102, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 118, 113, 111});

				jsonObject1.put(key36, description);

				String key18 = decrypt_string.decrypt(new int[]{46981, 245, 233, 228, 252, 228, 231, 233, 224, 218, 234, 247, 236, 224, 235, 241, 228, 241, 236, 234, 235});
				jsonObject1.put(key18, sourceId);

				String key12 = decrypt_string.decrypt(new int[]{61828, 244, 232, 229, 253, 229, 230, 232, 225, 219, 229, 241, 240, 235, 219, 231, 235, 234, 242, 225, 246, 240});
				jsonObject1.put(key12, showType);

				String key34 = decrypt_string.decrypt(new int[]{39237, 53, 41, 36, 60, 36, 39, 41, 32, 26, 39, 36, 38, 46, 48, 53, 26, 32, 43, 36, 39, 41, 32});
				jsonObject1.put(key34, clickType);

				String key46 = decrypt_string.decrypt(new int[]{9618, 226, 254, 243, 235, 243, 240, 254, 247, 205, 229, 247, 240, 228, 251, 247, 229, 205, 230, 251, 255, 247, 253, 231, 230});
				jsonObject1.put(key46, minDuration);

				String key55 = decrypt_string.decrypt(new int[]{18092, 220, 192, 205, 213, 205, 206, 192, 201, 243, 198, 223, 243, 216, 197, 193, 201, 195, 217, 216});
				jsonObject1.put(key55, maxDuration);

				String key54 = decrypt_string.decrypt(new int[]{56361, 64, 90, 118, 89, 69, 72, 80, 118, 94, 64, 93, 65, 118, 77, 70, 94, 71, 69, 70, 72, 77});
				jsonObject1.put(key54, preload);

				String key15 = decrypt_string.decrypt(new int[]{34436, 229, 232, 232, 235, 243, 219, 235, 244, 225, 234, 219, 244, 232, 229, 253, 229, 230, 232, 225, 219, 232, 229, 234, 224, 237, 234, 227, 219, 244, 229, 227, 225});
				jsonObject1.put(key15, skipAllowed);
				jsonObject1.put(key45, rewardVerify);
				jsonObject1.put(key44, screenOrientation);

				String key8 = decrypt_string.decrypt(new int[]{56186, 19, 9, 37, 10, 22, 27, 3, 37, 13, 19, 14, 18, 37, 13, 27, 14, 25, 18, 19, 20, 29});
				jsonObject1.put(key8, splashEnabled);

				// The landing object holds htmlUrl and deepLink, matching the nested read in the
				// constructor.
				JSONObject jsonObject3 = new JSONObject();
				String key27 = decrypt_string.decrypt(new int[]{23101, 75, 84, 89, 88, 82, 98, 72, 79, 81});
				jsonObject3.put(key27, htmlUrl);
				String key33 = decrypt_string.decrypt(new int[]{6503, 21, 2, 20, 8, 11, 18, 19, 14, 8, 9});
				jsonObject3.put(key33, deepLink);

				String key11 = decrypt_string.decrypt(new int[]{51567, 31, 3, 14, 22, 14, 13, 3, 10, 48, 25, 6, 11, 10, 0});
				jsonObject1.put(key11, jsonObject3);

				String key9 = decrypt_string.decrypt(new int[]{48163, 83, 79, 66, 90, 66, 65, 79, 70});
				jsonObject.put(key9, jsonObject1);
			} catch (Exception e) {
				e.printStackTrace();
			}


			// Second group: the image fields go into jsonObject4, which is stored inside
			// jsonObject2 next to downloadEnabled. A failure here skips attaching jsonObject2.
			JSONObject jsonObject2 = new JSONObject();
			JSONObject jsonObject4 = new JSONObject();


			String key35 = decrypt_string.decrypt(new int[]{45465, 240, 255, 198, 233, 245, 248, 224, 248, 251, 245, 252, 198, 245, 246, 248, 253, 240, 247, 254, 198, 234, 241, 246, 238});
			jsonObject4.put(key35, downloadStatus);
			String key43 = decrypt_string.decrypt(new int[]{34731, 217, 206, 198, 196, 221, 206, 244, 199, 196, 202, 207, 194, 197, 204, 244, 219, 202, 204, 206, 244, 223, 210, 219, 206});
			jsonObject4.put(key43, trackType);

			String key61 = decrypt_string.decrypt(new int[]{27915, 123, 103, 106, 114, 106, 105, 103, 110, 84, 103, 100, 106, 111, 98, 101, 108, 84, 120, 127, 114, 103, 110});
			// Written as the int 0, 1 or 2. parseLandingType reads it back with optString, which
			// turns a number into its decimal text.
			jsonObject4.put(key61, landingType);

			String key32 = decrypt_string.decrypt(new int[]{20061, 45, 49, 60, 36, 60, 63, 49, 56, 2, 49, 50, 60, 57, 52, 51, 58, 2, 52, 48, 58, 2, 40, 47, 49});
			jsonObject4.put(key32, iconUrl);

			String key39 = decrypt_string.decrypt(new int[]{22095, 63, 35, 46, 54, 46, 45, 35, 42, 16, 35, 32, 46, 43, 38, 33, 40, 16, 38, 44, 32, 33, 16, 58, 61, 35});
			jsonObject4.put(key39, imageUrl);

			String key53 = decrypt_string.decrypt(new int[]{11273, 121, 101, 104, 112, 104, 107, 101, 108, 86, 101, 102, 104, 109, 96, 103, 110, 86, 125, 96, 121, 122});
			jsonObject4.put(key53, videoUrl);

			String key38 = decrypt_string.decrypt(new int[]{20392, 196, 199, 201, 204, 193, 198, 207, 247, 216, 201, 207, 205});
			jsonObject2.put(key38, jsonObject4);

			String key20 = decrypt_string.decrypt(new int[]{28515, 10, 16, 60, 19, 15, 2, 26, 2, 1, 15, 6, 60, 23, 12, 19, 60, 19, 17, 10, 12, 17, 10, 23, 26});
			jsonObject2.put(key20, downloadEnabled);

			String key30 = decrypt_string.decrypt(new int[]{52887, 231, 251, 246, 238, 246, 245, 251, 242, 200, 244, 248, 250, 250, 248, 249});
			jsonObject.put(key30, jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key25 = decrypt_string.decrypt(new int[]{30593, 241, 237, 224, 248, 224, 227, 237, 228, 222, 245, 248, 241, 228});
		try {
			jsonObject.put(key25, sourceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key10 = decrypt_string.decrypt(new int[]{4263, 215, 203, 198, 222, 198, 197, 203, 194, 248, 212, 211, 222, 203, 194});
		try {
			jsonObject.put(key10, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key41 = decrypt_string.decrypt(new int[]{65144, 8, 20, 25, 1, 25, 26, 20, 29, 39, 28, 13, 10, 25, 12, 17, 23, 22, 39, 12, 17, 21, 29});
		try {
			jsonObject.put(key41, delay);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key50 = decrypt_string.decrypt(new int[]{3988, 228, 248, 245, 237, 245, 246, 248, 241, 203, 247, 248, 251, 231, 241, 203, 224, 253, 249, 241});
		try {
			jsonObject.put(key50, pageLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key19 = decrypt_string.decrypt(new int[]{39232, 48, 44, 33, 57, 33, 34, 44, 37, 31, 37, 46, 36, 35, 33, 50, 36, 31, 35, 44, 47, 51, 37, 31, 52, 41, 45, 37});
		try {
			jsonObject.put(key19, frequency);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key52 = decrypt_string.decrypt(new int[]{35641, 73, 85, 88, 64, 88, 91, 85, 92, 102, 75, 92, 78, 88, 75, 93, 102, 77, 64, 73, 92});
		try {
			jsonObject.put(key52, skipMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key58 = decrypt_string.decrypt(new int[]{64469, 165, 185, 180, 172, 180, 183, 185, 176, 138, 182, 186, 187, 163, 176, 167, 161, 138, 161, 172, 165, 176});
		try {
			jsonObject.put(key58, status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Uses the same plain key as the constructor's read.
			jsonObject.put("close_status", closeStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String key23 = decrypt_string.decrypt(new int[]{46325, 157, 148, 134, 170, 133, 135, 144, 170, 133, 153, 148, 140, 148, 151, 153, 144});
		try {
			jsonObject.put(key23, autoPlay);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Top-level copies of rewardVerify and screenOrientation; these are the ones the
		// constructor reads.
		try {
			jsonObject.put(key45, rewardVerify);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			jsonObject.put(key44, screenOrientation);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static String getTag(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return null;
		}
		return adConfig.tag;
	}

	/**
	 * Needs the valid flag and a non-empty name. TextUtils.isEmpty treats both null and "" as
	 * empty, so a config parsed without the first nested object always fails.
	 */
	public static boolean isValid(AdData ad) {
		AdConfig2 adConfig = getConfig(ad);
		if (adConfig == null) {
			return false;
		}
		return adConfig.valid && !TextUtils.isEmpty(adConfig.name);
	}

	/**
	 * Returns 1 only when the resolution from VideoInfoHelper.buildModel splits into at least two
	 * parts and the first number is larger than the second. For example, parts 1280 and 720 give
	 * 1, while 720 and 1280 give 0. A null model, an empty resolution, too few parts or a
	 * non-numeric part all give 0, the last through the caught exception.
	 */
	public static int compareVersion(AdData ad, int mTargetDuration) {
		VideoInfo videoInfo = VideoInfoHelper.buildModel(ad, mTargetDuration);
		String resolution = videoInfo != null ? videoInfo.getResolution() : null;
		try {
			if (TextUtils.isEmpty(resolution)) {
				return 0;
			}
			String[] sizeParts = resolution.split(decrypt_string.decrypt(new int[]{41448, 144}));
			if (sizeParts.length < 2) {
				return 0;
			}
			if (Integer.parseInt(sizeParts[0]) > Integer.parseInt(sizeParts[1])) {
				return 1;
			}
		} catch (Exception ignored) {

		}

		return 0;
	}

	/**
	 * A null ad returns 0. Express slots are sized by getShowType: 0 or 1 give 63dp, 2 gives 34dp,
	 * and anything else 0. Other slots use the ad's splash type: 1 gives 63dp, 2 gives 34dp, and
	 * anything else 0. DisplayUtils.dpToPx converts each height to pixels for the given context.
	 */
	public static int getSlotHeight(Context context, AdData ad, boolean isExpress) {
		if (ad == null) {
			return 0;
		}

		if (isExpress) {
			int showType = getShowType(ad);
			switch (showType) {
				case 0:
				case 1:
					return DisplayUtils.dpToPx(context, 63.0F);
				case 2:
					return DisplayUtils.dpToPx(context, 34.0F);
			}
			// Reached for show types outside 0..2.
			return 0;
		}

		switch (ad.getSplashType()) {
			case 1:
				return DisplayUtils.dpToPx(context, 63.0F);
			case 2:
				return DisplayUtils.dpToPx(context, 34.0F);
		}
		return 0;
	}
}
