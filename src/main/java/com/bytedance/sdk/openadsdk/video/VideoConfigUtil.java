/*
 * Turns an AdData into a VideoConfig and answers yes/no questions about an ad's layout and video
 * dimensions. buildVideoConfig collects the URL, cover image, session id, size and duration,
 * falling back to fixed defaults when a piece is missing. The other methods accept null data and
 * return a fixed answer for it.
 */
package com.bytedance.sdk.openadsdk.video;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.PlayStats;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.ttderive.VideoConfig;
import com.common.decrypt_string;

import java.util.List;

/**
 * 视频播放配置构建工具类
 * 负责将广告数据转换为视频播放所需的配置信息
 */
public class VideoConfigUtil {

    /**
     * 构建视频播放配置
     * 从广告数据中提取视频播放所需的各种参数
     */
    public static VideoConfig buildVideoConfig(AdData adData) {
        // Used only when it has at least two entries, index 0 as width and index 1 as height;
        // otherwise the size falls back to 1280 by 720.
        int[] dimensions = VideoInfoHelper.getDimensions(adData);
        PlayStats playInfo = VideoInfoHelper.getPlayInfo(adData);
        
        // adData is dereferenced here, so unlike the other methods buildVideoConfig does not
        // handle null data.
        VideoInfo videoInfo = adData.getVideoInfo();
        String videoUrl = (videoInfo != null) ? videoInfo.getVideoUrl() : null;

        // A null or empty URL and a missing playInfo both fall back to the same decrypt_string
        // value. The duration is multiplied by 1000L in long arithmetic, so 15 becomes 15000 ms
        // with no int overflow.
        return new VideoConfig.Builder()
                .setVideoUrl(TextUtils.isEmpty(videoUrl) ? decrypt_string.decrypt(new int[]{7920}) : videoUrl)         // 视频地址，默认值
                .setCoverUrl(getFirstImageUrl(adData))                 // 首图地址
                .setSessionId((playInfo != null) ? playInfo.getSessionId() : decrypt_string.decrypt(new int[]{7920}))       // 会话ID，默认值
                .setWidth((dimensions != null && dimensions.length >= 2) ? dimensions[0] : 1280)  // 视频宽度
                .setHeight((dimensions != null && dimensions.length >= 2) ? dimensions[1] : 720) // 视频高度
                .setDuration(VideoInfoHelper.getDuration(adData) * 1000L)      // 时长(毫秒)
                .build();
    }

    /**
     * 判断是否为视频广告
     * 通过广告类型判断
     */
    public static boolean isVideoAd(AdData adData) {
        // Only image layout 15 counts as a video ad; null input gives false rather than throwing.
        return adData != null && adData.getImageLayout() == 15;
    }

    /**
     * Whether the ad's video is drawn by the Lottie player. No file marks an ad so, so none is.
     */
    public static boolean isLottieVideo(AdData adData) {
        return false;
    }

    /**
     * 获取广告的首图URL
     * 从素材列表中获取第一张图片的URL
     */
    private static String getFirstImageUrl(AdData adData) {
        // Returns null when adData is null or the list is null or empty; otherwise it returns the
        // first entry's URL.
        if (adData == null) return null;
        
        List<ImageInfo> materials = adData.getImageList();
        if (materials != null && materials.size() > 0) {
            return materials.get(0).getUrl();
        }
        return null;
    }

    /**
     * 比较视频宽高与另一组尺寸的方向是否一致
     */
    public static boolean isAspectRatioMatched(AdData adData) {
        // Null data, or fewer than two dimensions, counts as a match.
        if (adData == null) return true;
        
        int[] dimensions = VideoInfoHelper.getDimensions(adData);
        if (dimensions == null || dimensions.length < 2) return true;
        
        int width = dimensions[0];              // 视频宽度
        int height = dimensions[1];             // 视频高度
        int dislikeStyle = VideoInfoHelper.getQuality(adData);
        // Resolved, the return is true when (width >= height and dislikeStyle >= videoStyle) or
        // (width <= height and dislikeStyle <= videoStyle), so both pairs point the same way, and
        // a tie matches either. Example: 1280x720 with dislikeStyle 2 and videoStyle 3 gives
        // false; 720x1280 with the same values gives true.
        int videoStyle = VideoInfoHelper.getHeight(adData);
        
        // 检查宽高比是否符合预期
        return !(((width < height) || (dislikeStyle < videoStyle)) &&
                ((width > height) || (dislikeStyle > videoStyle)));
    }
}
