package com.bykv.vk.openvk.component.video.media.proxy.error;

/**
 * The loader was cancelled.
 */
public class TaskCancelledException extends Exception {
}
