/*
 * Requests and releases transient audio focus for media playback, gated by a settings switch read
 * once at construction. On API 26+ it builds an AudioFocusRequest and keeps it so the same request
 * can be abandoned later; older versions use the listener-based calls. The listener only logs
 * focus changes.
 */
package com.bytedance.sdk.openadsdk.json;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

/**
 * AudioFocusHelper
 * 音频焦点管理。
 */
public class AudioFocusHelper {
    private boolean enabled = false;
    private AudioFocusRequest focusRequest;
    private AudioManager audioManager;
    private AudioAttributes audioAttributes;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * 仅在开关打开时初始化音频焦点监听。
     */
    public AudioFocusHelper() {
        // When the switch is off, the listener and AudioManager stay null and every method returns
        // early, so the helper costs nothing.
        enabled = SdkContext.getSettings().isAudioFocusEnabled();
        if (!enabled) {
            return;
        }
        focusListener = focusChange ->
                Logger2.print(decrypt_string.decrypt(new int[]{18622, 198, 223, 203, 218, 216, 132}) + focusChange);
        audioManager = (AudioManager) SdkContext.getContext()
                .getSystemService(decrypt_string.decrypt(new int[]{30972, 157, 137, 152, 149, 147}));
    }

    /**
     * 申请音频焦点。
     * @return focus request result
     */
    public int requestFocus() {
        if (!enabled) {
            // -1 means the switch was off. The same value is also returned when no AudioManager
            // was obtained.
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Attributes are rebuilt on every request; on API 26+ they are attached to the focus
            // request.
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }
        int result = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The built request is stored in a field because abandonFocus must pass this exact
            // object, so requestFocus has to run before abandonFocus.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            if (audioManager != null) {
                result = audioManager.requestAudioFocus(focusRequest);
            }
        } else {
            if (audioManager != null) {
                result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        return result;
    }

    /**
     * 丢弃焦点。
     */
    public void abandonFocus() {
        if (!enabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager != null) {
                // Releases the request stored by the last requestFocus call; older versions
                // release by listener instead.
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    }
}
