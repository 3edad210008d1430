/*
 * Chooses the next step for image bytes from a cache or the network, based on the request type,
 * after recording the byte count on the request. Type 3 hands the bytes straight to
 * ResultDispatcher. Type 2 requires decodable bytes and sends them to BitmapDecoder. Other types
 * skip decoding when ImageTypeChecker says so, and otherwise decode if the bytes are decodable.
 * The response field tells later steps whether the bytes came from the network (non-null) or from
 * a cache (null).
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.util.ImageTypeChecker;
import com.bytedance.sdk.component.loader.response.LoaderResponse;
import com.common.decrypt_string;

public class ByteResponseHandler extends LoadStep {
    private byte[] bytes;
    private LoaderResponse response;

    public ByteResponseHandler(byte[] array, LoaderResponse response) {
        bytes = array;
        this.response = response;
    }

    @Override
    public void process(final PoolSettings keyRequest) {
        int type = keyRequest.getRequestType();

        LoadStep nextLink = null;
        // bytes must be non-null, because its length is read here before any type check.
        keyRequest.setDataLength(bytes.length);
        switch (type) {
            case 3:
                // For type 3 the same array is both the payload and the event data; the flag from
                // shouldSkipDecode is passed through ResultDispatcher to ResultBuilder as its
                // isCache argument.
                nextLink = new ResultDispatcher(bytes, bytes, response, ImageTypeChecker.shouldSkipDecode(bytes));
                break;
            case 2:
                // Type 2 needs decodable bytes; undecodable cached bytes (response null) fall back
                // to the network, while undecodable network bytes fail with code 1001.
                if (ImageTypeChecker.isDecodable(bytes)) {
                    nextLink = new BitmapDecoder(bytes, response);
                } else if (response == null) {
                    nextLink = new NetworkLoader();
                } else {
                    nextLink = new FailureHandler(1001, decrypt_string.decrypt(new int[]{
                            0x00009cc6,
                            0x000000a8,
                            0x000000a9,
                            0x000000b2,
                            0x000000e6,
                            0x000000af,
                            0x000000ab,
                            0x000000a7,
                            0x000000a1,
                            0x000000a3,
                            0x000000e6,
                            0x000000a0,
                            0x000000a9,
                            0x000000b4,
                            0x000000ab,
                            0x000000a7,
                            0x000000b2}), null);
                }
                break;
            default:
                // Bytes for which shouldSkipDecode is true go out raw with the flag true;
                // otherwise decodable bytes go to BitmapDecoder, and any remaining bytes go out
                // raw with the flag false.
                boolean isImage = ImageTypeChecker.shouldSkipDecode(bytes);
                if (isImage) {
                    nextLink = new ResultDispatcher(bytes, bytes, response, isImage);
                } else if (ImageTypeChecker.isDecodable(bytes)) {
                    // 如果是图片数组，需要解码成bitmap
                    nextLink = new BitmapDecoder(bytes, response);
                } else {
                    nextLink = new ResultDispatcher(bytes, bytes, response, isImage);
                }
                break;
        }

        // Every branch above assigns a step, so exactly one next step is started.
        keyRequest.proceed(nextLink);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000022a,
                0x00000043,
                0x00000047,
                0x0000004b,
                0x0000004d,
                0x0000004f,
                0x00000075,
                0x0000005e,
                0x00000053,
                0x0000005a,
                0x0000004f});
    }
}
