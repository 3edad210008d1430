/*
 * Shows a video ad as a two-item list, a video item then a footer, and starts or stops playback as
 * items attach to and detach from the list. When an item attaches, the first holder whose qx()
 * matches a fixed string scrolls the list to position 0 once. The attached item's VideoWidget
 * child, found by a fixed prefix plus the item's id, then gets the extra params and starts;
 * detaching finds the same child and stops it. scrollToPosition stores the position, posts a
 * scroll that runs only while the list is idle, and sets a bind listener that hands a formatted
 * message to matching children. Impressions are reported once per template hash and clicks are
 * parsed into AdData.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.AbstractTemplate;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.TemplateAdapter;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.he;
import com.xiaomi.ad.mediation.sdk.ka;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频组件
 */
public class VideoComponent extends AbstractTemplate {

    /**
     * Rebuilt from scratch on every createItems call.
     */
    private List<hc> items;
    private int playPosition; //当前播放的位置
    /**
     * Set after the first auto-scroll so that it happens once per instance.
     */
    private boolean hasAutoPlayed;

    public VideoComponent(Context context, ViewGroup mRootView, PlayableReporter iVideoEventTracker
            , AdData adData, String tplContent, int upShowInterval) {
        super(context, mRootView, iVideoEventTracker, adData, tplContent, upShowInterval);
    }

    @Override
    public void onViewAttached(gt<View> holder) {
        if (holder == null) {
            return;
        }
        //要播放第一个视频
        if ((playPosition <= 0 && !hasAutoPlayed) && TextUtils.equals(holder.qx(), decrypt_string.decrypt(new int[]{58608, 152, 149, 145, 148, 149, 130}))) {
            scrollToPosition(0);
            hasAutoPlayed = true;
        }

        Logger2.debug(decrypt_string.decrypt(new int[]{42373, 214, 237, 234, 245, 213, 228, 226, 224, 204, 235, 227, 233, 228, 241, 224, 247}), decrypt_string.decrypt(new int[]{47876, 107, 106, 69, 103, 112, 109, 114, 97}));
        JSONObject data = holder.mr();
        // Without JSON data no widget can be found, so playback is not started.
        if (data == null) {
            return;
        }
        //获取这个holder的container的孩子组件
        int videoId = data.optInt(decrypt_string.decrypt(new int[]{15712, 9, 13, 1, 7, 5, 63, 13, 15, 4, 5}));
        gt componentVHolder = holder.e(decrypt_string.decrypt(new int[]{22607, 57, 38, 43, 42, 32, 16}) + videoId);

        // Children that are not a VideoWidget are ignored.
        if (componentVHolder instanceof VideoWidget) {
            VideoWidget videoComponent = (VideoWidget) componentVHolder;
            // The params are set before startPlay so that playback begins with them.
            videoComponent.setExtraParams(extraParams);
            videoComponent.startPlay();
        }
    }

    @Override
    public void onViewDetached(gt<View> holder) {
        if (holder == null) {
            return;
        }

        Logger2.debug(decrypt_string.decrypt(new int[]{48880, 163, 152, 159, 128, 160, 145, 151, 149, 185, 158, 150, 156, 145, 132, 149, 130}), decrypt_string.decrypt(new int[]{6312, 199, 198, 236, 205, 233, 203, 220, 193, 222, 205}));
        JSONObject data = holder.mr();
        if (data == null) {
            return;
        }
        //获取这个holder的container的孩子组件
        int videoId = data.optInt(decrypt_string.decrypt(new int[]{43213, 164, 160, 172, 170, 168, 146, 160, 162, 169, 168}));
        gt componentVHolder = holder.e(decrypt_string.decrypt(new int[]{34688, 246, 233, 228, 229, 239, 223}) + videoId);
        if (componentVHolder instanceof VideoWidget) {
            VideoWidget videoComponent = (VideoWidget) componentVHolder;
            videoComponent.stopPlay();
        }
    }

    @Override
    public void onViewRecycled(gt<View> viewHolder) {
        recycleHolder(viewHolder);
    }

    @Override
    public List<hc> createItems() {
        // Both items wrap the same JSON object taken from the ad model.
        items = new ArrayList<>();
        JSONObject tplJsonObj = adModel.toJson();

        hc videoItem = new hc(tplJsonObj, -1221270899);
        // The video item goes to index 0 and the footer is appended after it, so the list always
        // has these two items in this order.
        items.add(0, videoItem);

        hc footerItem = new hc(tplJsonObj,
                -2134548432);
        items.add(footerItem);
        return items;
    }

    public void scrollToPosition(int position) {
        // Stored before the range check, so a negative position is kept even though nothing else
        // runs.
        playPosition = position;
        if (position < 0) {
            return;
        }

        final String message = String.format(
                decrypt_string.decrypt(new int[]{6670, 96065, 103366, 43, 106, 91100, 84449, 98952, 101343, 82959})
        , position);
        // Nothing is scrolled and no bind listener is set unless firstView is an he.
        if (firstView instanceof he) {
            // The scroll runs later through AppHandler's handler, which is why firstView is
            // checked again inside.
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                if (firstView != null) {
                    try {
                        he recyclerComponent = (he) firstView;
                        // A failed cast or scroll throws into the catch below and is dropped.
                        RecyclerView recyclerView = (RecyclerView) recyclerComponent.o();
                        //停止滑动时，才能前往下一步
                        if (recyclerView.getScrollState() != 0 || recyclerView.ck()) {
                            return;
                        }

                        ((he) firstView).scrollTo(0, decrypt_string.decrypt(new int[]{39348, 220, 209, 213, 208, 209, 198}));

                    } catch (Exception ignored) {
                    }

                }

                }
            });

            ((he) firstView).setOnBindListener(new TemplateAdapter.OnBindListener() {
                @Override
                public void onBind(RecyclerView.g holder, int pos) {
                    // Each bound item's child under a fixed key receives the message only if it is
                    // a ka.
                    gt componentVHolder
                            =
                            ((TemplateAdapter.ItemHolder) holder).getViewHolder().e(decrypt_string.decrypt(new int[]{23680, 227, 239, 245, 238, 244, 223, 228, 239, 247, 238}));
                    if (componentVHolder instanceof ka) {
                        ((ka) componentVHolder).av(message);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayPositionChanged(final int oldPlayPosition, final int newPlayPosition) {
        // Any move to a position above 0 sets impressionCount to 1; moves to 0 or below leave it
        // as it is.
        if (newPlayPosition > 0) {
            impressionCount.set(1);
        }
    }

    /* 首次展示时上报 */
    @Override
    public void onItemShow(gt viewHolder, int supPos, View inflateView, hc item) {
        if (item == null) {
            return;
        }
        if (item.a() == null) {
            return;
        }
        // Keyed by the hashCode of item.a(), so two items whose a() values have equal hashes share
        // one entry and report once between them.
        int tplId = item.a().hashCode();
        // A missing, null or false entry counts as not yet shown; it is set to true after
        // reporting, so each key reports once.
        if (visibilityMap.get(tplId) == null || !visibilityMap.containsKey(tplId) || !visibilityMap.get(tplId)) { //如果未显示过
            String tag = decrypt_string.decrypt(new int[]{16946, 65, 90, 93, 69, 18, 89, 87, 75, 18, 15, 18}) + tplId + decrypt_string.decrypt(new int[]{3814, 221, 198, 150, 137, 149, 143, 146, 143, 137, 136, 198, 219, 198}) + supPos;
            Logger2.debug(decrypt_string.decrypt(new int[]{62049, 50, 9, 14, 17, 49, 0, 6, 4, 40, 15, 7, 13, 0, 21, 4, 19}), tag);
            reportImpression(item.a());
            visibilityMap.put(tplId, true);
        }
    }

    @Override
    public void onItemClick(gt viewHolder) {
        if (viewHolder == null) {
            return;
        }
        // handleClick runs only when the holder's data parses to a non-null AdData.
        AdData adData = AdParser.parse(viewHolder.mr());
        if (adData != null) {
            handleClick(adData, viewHolder);
        }
    }

    /**
     *  以下为空实现
     */
    @Override
    public int getVideoProgress() {
        return 0;
    }

    @Override
    public int getVideoState() {
        return 0;
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public void releaseVideo() {
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setVolume(float f) {
    }
    @Override
    public void seekTo(int i) {
    }
    @Override
    public void onVideoError(int i, String str) {
    }
    @Override
    public void onVideoClick(float f, float f2, float f3, float f4, int i) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public void startVideo() {
    }
    @Override
    public void skipVideo() {
    }
    @Override
    public void setMuted(boolean z) {
    }

    @Override
    public void onVisibilityChanged(int i) {
    }

    @Override
    public void setPauseFromExpressView(boolean z) {
    }

    @Override
    public long getActualPlayDuration() {
        return 0;
    }
}
