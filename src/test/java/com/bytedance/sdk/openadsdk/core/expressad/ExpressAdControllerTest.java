package com.bytedance.sdk.openadsdk.core.expressad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.openadsdk.api.ad.PoolSettings;
import com.bytedance.sdk.openadsdk.api.ad.model.AdImage;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.dislike.ui.AdDislikeDialog;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressInteractionListener;
import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressRenderListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An express (template) feed ad (NativeExpressAdController) renders into the host's container: an ad the SDK does not
 * render itself (no express layout) tells the host's render listener so at once, then its registered views take the
 * ad's clicks through its interaction manager's click host and its container reports the show once it is on screen,
 * each to the host's listener. The SDK's own render (express layout 2) fails for an ad without a template, and a
 * finished render is replayed to a later show, not run again; the host's click views must not be empty. Its dislike
 * dialog lists the ad's dislike words, and a chosen word hides the host's container (the option's keys are hidden
 * strings, so the JSON here carries their tokens, as FilterOptionTest's). Its title and description texts take the
 * app's name (the ad's title) first only where the settings' prefer_app_name says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressAdControllerTest {
    private final List<String> heard = new ArrayList<>();
    private FrameLayout container;
    private Activity activity;

    private final ExpressRenderListener renderListener = new ExpressRenderListener() {
        @Override
        public void onRenderResult(View view, float width, float height, boolean success) {
            heard.add("render " + (view == container ? "container" : String.valueOf(view)) + " " + (int) width + "x"
                    + (int) height + " " + success);
        }
    };

    private final ExpressInteractionListener interactions = new ExpressInteractionListener() {
        @Override
        public void onAdClicked(View view, PoolSettings ad) {
            heard.add("click " + view.getTag());
        }

        @Override
        public void onAdShow(PoolSettings ad) {
            heard.add("show");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** The settings back to none, and the reports the ad queued (on the SDK's task threads) drained, as SplashShowTest's. */
    @After
    public void tearDown() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(100);
            quiet = EventManager.getInstance().takePending().isEmpty() ? quiet + 1 : 0;
        }
    }

    private NativeExpressAdController controller(int layoutType) {
        AdData ad = new AdData();
        ad.setTitle("An express ad");
        ad.setLayoutType(layoutType);
        AdModel slot = new AdModel();
        slot.setAdId("express-slot");
        slot.setExpressWidth(320);
        slot.setExpressHeight(180);
        NativeExpressAdController controller = new NativeExpressAdController(container.getContext(), ad, 5, slot, false);
        controller.setRenderListener(renderListener);
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void anExpressAdRendersIntoTheHostsViewsAndReportsItsShowOnceAndEachClick() {
        NativeExpressAdController controller = controller(0);
        controller.showAd();
        View button = new View(container.getContext());
        button.setTag("button");
        container.addView(button);

        controller.renderView(container, button, interactions);
        idle();
        button.performClick();
        idle();
        button.performClick();

        assertEquals(List.of("render null 320x180 false", "show", "click button", "click button"), heard);
    }

    @Test
    public void theSdksRenderFailsWithoutATemplateAndAFinishedRenderIsReplayedAndEmptyClickViewsAreRefused() {
        NativeExpressAdController controller = controller(2);
        controller.showAd();
        controller.renderViewLists(container, Collections.singletonList(new View(container.getContext())), null,
                interactions);
        controller.showAd();
        idle();

        // a render run again would report the container the host gave since; the replay gives the failure's view
        assertEquals(List.of("render null 320x180 false", "render null 320x180 false"), heard.subList(0, 2));
        assertThrows(IllegalArgumentException.class,
                () -> controller.renderViewLists(container, Collections.<View>emptyList(), null, interactions));
        // once the SDK's own render has finished, the host gets no download handle
        assertSame(null, controller.getDownloadStatusController());
    }

    @Test
    public void theDislikeDialogListsTheAdsWordsAndAChosenWordHidesTheHostsContainer() throws Exception {
        NativeExpressAdController controller = controller(0);
        assertNull(controller.getDislikeManager());
        JSONArray words = new JSONArray();
        for (String title : new String[]{"boring", "too loud"}) {
            words.put(new JSONObject().put(decrypt_string.decrypt(new int[]{3533, 164, 169}), title)
                    .put(decrypt_string.decrypt(new int[]{1789, 147, 156, 144, 152}), title));
        }
        controller.getAdData().setFilterOption(new FilterOption(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{25460, 18, 29, 24, 0, 17, 6, 43, 3, 27, 6, 16, 7}), words), null));
        AdDislikeDialog dialog = (AdDislikeDialog) controller.getDislikeDialog(activity);
        assertSame(dialog, controller.getDislikeDialog(activity));
        // the render hands the host's container to the dialog made before it
        controller.renderView(container, container, interactions);
        dialog.show();
        FrameLayout content = dialog.findViewById(android.R.id.content);
        TextView tooLoud = (TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("too loud", tooLoud.getText().toString());
        tooLoud.performClick();

        assertFalse(dialog.isShowing());
        assertTrue(controller.getAdData().getFilterOption().getWords().get(1).isSelected());
        assertEquals(View.GONE, container.getVisibility());
        idle();
    }

    @Test
    public void theTextsTakeTheAppsNameFirstOnlyWhereTheSettingsPreferIt() throws Exception {
        NativeExpressAdController controller = controller(0);
        controller.getAdData().setSource("A source");
        controller.getAdData().setDescription("A description");

        assertEquals("A source", controller.getTitleText());
        assertEquals("An express ad", controller.getDescriptionText());
        SdkSettings.getInstance().onUpdated(new JSONObject().put("prefer_app_name", true));
        assertEquals("An express ad", controller.getTitleText());
        assertEquals("A description", controller.getDescriptionText());
    }

    /**
     * A video ad's image is its video block's cover: as wide as the value VideoConfigUtil.isAspectRatioMatched holds
     * against the video's width, as high as the one it holds against its height (the block's keys are hidden
     * strings, so the JSON here carries their tokens).
     */
    @Test
    public void aVideoAdsImageIsItsCoverWithItsWidthAndHeightInPlace() throws Exception {
        NativeExpressAdController controller = controller(0);
        controller.getAdData().parseConfigs(new JSONObject().put(decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122}),
                new JSONObject().put(decrypt_string.decrypt(new int[]{64129, 226, 238, 247, 228, 243, 222, 246, 232, 229, 245, 233}), 1280)
                        .put(decrypt_string.decrypt(new int[]{50754, 33, 45, 52, 39, 48, 29, 42, 39, 43, 37, 42, 54}), 720)
                        .put(decrypt_string.decrypt(new int[]{46449, 18, 30, 7, 20, 3, 46, 4, 3, 29}), "https://cover.example.test/c.jpg")));

        AdImage image = controller.getImageInfo();
        assertEquals(1280, image.getWidth());
        assertEquals(720, image.getHeight());
        assertEquals("https://cover.example.test/c.jpg", image.getUrl());
    }

    /**
     * The feed presenter's listener (setInteractionListener) hears the ad's show and clicks after the host's, and a
     * click on the video's creative (the renderer's onCreativeClick) as a creative click, not a plain one.
     */
    @Test
    public void thePresentersListenerHearsTheShowAndClicksAndACreativeClickAsCreative() {
        NativeExpressAdController controller = controller(0);
        controller.setInteractionListener(new AdInteractionListener(null) {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                heard.add("presenter click " + view.getTag());
            }

            @Override
            public void onCreativeClick(View view, ClickInfo clickInfo) {
                heard.add("presenter creative " + view.getTag());
            }

            @Override
            public void onShow(ClickInfo clickInfo) {
                heard.add("presenter show");
            }
        });
        controller.showAd();
        View button = new View(container.getContext());
        button.setTag("button");
        container.addView(button);

        controller.renderView(container, button, interactions);
        idle();
        button.performClick();
        controller.getRenderer().onCreativeClick(button, 1);

        assertEquals(List.of("render null 320x180 false", "show", "presenter show", "click button",
                "presenter click button", "click button", "presenter creative button"), heard);
    }
}
