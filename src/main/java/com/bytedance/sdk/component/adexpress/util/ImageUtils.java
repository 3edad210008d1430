/*
 * Decides how raw image bytes are decoded into an ImageView. loadImage is the entry point: a
 * GifView receives the bytes directly, and other views are routed by a sniffed header type. One
 * type goes through loadImageBytes, which picks between fm.b and a plain bitmap decode using
 * containsHeaderMarker. Data flagged by isAnimated goes to loadAnimatedImage, which uses the
 * platform ImageDecoder on API 28 and later. Everything else becomes an RGB_565 Bitmap at the
 * requested decode size. All branches run inside loadImage's catch.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.fm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 图像加载与编码相关工具类（信号解析、字节转换、动图解码）。
 */
public class ImageUtils {
    /**
     * Built once at class initialization and compared at offset 12 by isAnimated.
     */
    private static final byte[] signature = toBytes(decrypt_string.decrypt(new int[]{9313, 55, 49, 89, 57}));

    /**
     * When the marker is present, the bytes are wrapped without copying and handed to fm.b;
     * otherwise they take the ordinary bitmap path.
     */
    private static void loadImageBytes(ImageView imageView, byte[] data, int decodeWidth, int decodeHeight) {
        if (containsHeaderMarker(data)) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            imageView.setImageDrawable(fm.b(byteBuffer));
        } else {
            loadBitmap(imageView, data, decodeWidth, decodeHeight);
        }
    }

    /**
     * An unsupported encoding yields a one-byte array instead of throwing during class
     * initialization.
     */
    private static byte[] toBytes(String s) {
        try {
            return s.getBytes(decrypt_string.decrypt(new int[]{52824, 25, 11, 27, 17, 17}));
        } catch (UnsupportedEncodingException e) {
            return new byte[1];
        }
    }

    private static void loadBitmap(final ImageView imageView, byte[] data, int decodeWidth, int decodeHeight) {
        // RGB_565 stores two bytes per pixel and has no alpha; a null decode result leaves the
        // view showing its previous content.
        Bitmap bitmap = new com.bytedance.sdk.component.loader.core.decode.ImageDecoder(decodeWidth, decodeHeight, Bitmap.Config.RGB_565).decode(data);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 加载图片数据到ImageView
     *
     * @param imageView    ImageView控件
     * @param data         图片数据
     * @param decodeWidth  图片解析的宽度
     * @param decodeHeight 图片解析的高度
     */
    public static void loadImage(ImageView imageView, byte[] data, int decodeWidth, int decodeHeight) {
        // Any Throwable, such as from null data, is logged with its message and leaves the view
        // unchanged.
        try {
            if (imageView instanceof GifView) {
                ((GifView) imageView).setImageData(data, false);
                return;
            }
            // copyOfRange pads with zeros when data is shorter than the header length, so short
            // input still yields a full header array.
            String type = com.bytedance.sdk.component.utils.ImageTypeUtils.getImageType(Arrays.copyOfRange(data, 0, com.bytedance.sdk.component.utils.ImageTypeUtils.getHeaderLength()));
            // The header-type match is tested before the animation check, so matching data never
            // reaches loadAnimatedImage.
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{49169, 97, 127, 118}), type)) {
                loadImageBytes(imageView, data, decodeWidth, decodeHeight);
            } else if (isAnimated(data, 0)) {
                loadAnimatedImage(imageView, data, decodeWidth, decodeHeight);
            } else {
                loadBitmap(imageView, data, decodeWidth, decodeHeight);
            }
        } catch (Throwable e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{40237, 100, 64, 76, 74, 72, 97, 66, 76, 73, 120, 89, 68, 65, 94}), e.getMessage());
        }
    }

    /**
     * 判断数据头部是否含有指定标记
     *
     * @param bs 图片数据
     * @return 含有标记时返回true
     */
    public static boolean containsHeaderMarker(byte[] bs) {
        if (bs == null || bs.length <= 0) {
            return false;
        }

        // Decodes with the platform default charset. It then keeps the text before the first
        // marker and checks for the second marker after position 0. If the first marker is absent,
        // substring receives -1 and throws, which the caller's catch absorbs.
        String str = new String(bs);

        return str.substring(0, str.indexOf(decrypt_string.decrypt(new int[]{21491, 186, 183, 178, 167}))).indexOf(decrypt_string.decrypt(new int[]{50643, 178, 176, 135, 159})) > 0;
    }

    /**
     * 加载动态图片到ImageView中
     *
     * @param imageView    要加载图片的ImageView控件
     * @param data         动态图片数据的字节数组
     * @param decodeWidth  图片解码的目标宽度
     * @param decodeHeight 图片解码的目标高度
     */
    public static void loadAnimatedImage(ImageView imageView, byte[] data, int decodeWidth, int decodeHeight) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // ImageDecoder and AnimatedImageDrawable exist only from API 28. Animated results are
        // started so they play, non-animated drawables are set as they are, and an IOException
        // leaves the view unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Drawable drawable = null;
            ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
            try {
                drawable = ImageDecoder.decodeDrawable(source);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                imageView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadBitmap(imageView, data, decodeWidth, decodeHeight);
        }
    }

    /**
     * 检查是否为动态图片（偏移12处匹配签名，且偏移20处的标志位被置位）
     *
     * @param bs    图片数据
     * @param start 图片起始位
     * @return 返回是否为动态图片格式的布尔值
     */
    public static boolean isAnimated(byte[] bs, int start) {
        try {
            // matchesAt does its own bounds check, so it can run before the length test below.
            boolean signatureMatched = matchesAt(bs, start + 12, signature);
            if (bs.length <= start + 20) {
                return false;
            }
            // Bit 0x02 of the byte at start+20 must be set; for example, 0x0A & 2 equals 2, so the
            // data counts as animated.
            boolean hasFlag = (bs[start + 20] & 2) == 2;
            return signatureMatched && hasFlag;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false for null input or when the pattern would extend past the end; otherwise it
     * compares byte by byte.
     */
    private static boolean matchesAt(byte[] bs, int pos, byte[] pattern) {
        if (pattern == null || bs == null) {
            return false;
        }
        if (pos + pattern.length > bs.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (bs[pos + i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }
}
