/*
 * Answers cross-process questions through a content provider's type lookup, and provides static
 * helpers that ask those questions. The helpers build a Uri from getBaseUri() plus a path and call
 * ContentResolver.getType using the global SdkContext context. They either return the type string
 * or compare it with a fixed string. On the serving side, getType(Uri) picks one of six branches
 * from a path segment and consults q.p() or po.p.p(). It answers with one of two fixed strings or
 * with a returned key value. query, insert, delete and update do nothing and return null or 0.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.provider.ComplianceInfo;
import com.bytedance.sdk.component.utils.nb;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.policy.q;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

/**
 * 通过 ContentProvider 对跨进程的访问做集中管理
 */
public class MultiProcessProvider implements ITTProvider {

    /**
     * 注入上下文
     */
    private Context context;

    /**
     * 拼接基础 uri
     *
     * @return 返回 uri
     */
    private static String getBaseUri() {
        // The authority comes from ComplianceInfo.storageKey; the result is authority, separator,
        // a fixed name and a trailing separator, onto which the helpers append a path.
        String authority = ComplianceInfo.storageKey;
        String separator = decrypt_string.decrypt(new int[]{23057, 62});
        return authority + separator + decrypt_string.decrypt(new int[]{49610, 190, 149, 172, 184, 175, 187, 191, 175, 164, 190}) + separator;
    }

    @Override
    public void init() {
        // 不需要初始化，上下文通过 injectContext 注入
    }

    /**
     * 返回注入的上下文，未注入时使用全局上下文
     *
     * @return 上下文
     */
    private Context getContext() {
        // Falls back to the SdkContext context when injectContext() was never called or was given
        // null.
        if (context != null) {
            return context;
        }
        return SdkContext.getContext();
    }

    /**
     * 获取ContentResolver，如果获取不到，则返回 null
     *
     * @return 返回ContentResolver
     */
    private static ContentResolver getResolver() {
        // Any Throwable thrown while obtaining the resolver becomes null, so callers treat that
        // failure the same as having no context.
        try {
            if (SdkContext.getContext() != null) {
                return SdkContext.getContext().getContentResolver();
            }
        } catch (Throwable t) {
            return null;
        }

        return null;
    }

    /**
     * 判断固定路径的类型是否匹配
     *
     * @return 类型是否匹配
     */
    public static boolean isPrimarySupported() {
        // This and the other three no-argument helpers differ only in the fixed path they pass:
        // two compare the type, and two return it raw.
        return hasMatchingType(decrypt_string.decrypt(new int[]{26225, 24, 2, 48, 22, 22, 34, 24, 29, 20, 31, 5}));
    }

    /**
     * 获取固定路径的类型
     *
     * @return 类型
     */
    public static String getPrimaryType() {
        return getTypeForPath(decrypt_string.decrypt(new int[]{61956, 105, 101, 124, 86, 109, 112}));
    }

    /**
     * 判断固定路径的类型是否匹配
     *
     * @return 类型是否匹配
     */
    public static boolean isSecondaryAvailable() {
        return hasMatchingType(decrypt_string.decrypt(new int[]{14993, 248, 226, 194, 248, 253, 244, 255, 229}));
    }

    /**
     * 获取类型值
     *
     * @return 类型值
     */
    public static String getDefaultType() {
        return getTypeForPath(decrypt_string.decrypt(new int[]{62636, 193, 205, 212, 237, 203, 203, 254, 197, 216}));
    }

    /**
     * 根据指定的路径，判断类型是否匹配
     *
     * @param path 路径
     * @return 类型是否匹配
     */
    public static boolean hasMatchingType(String path) {
        // Checks the global context from SdkContext, not the injected one, so injectContext() has no
        // effect on these static helpers.
        if (SdkContext.getContext() == null) {
            return false;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return false;
            }
            // If the provider throws or is not reachable, the catch below turns that into false.
            String type = resolver.getType(Uri.parse(getBaseUri() + path));
            // Calling equals on the constant means a null type gives false, not an exception.
            return decrypt_string.decrypt(new int[]{59077, 177, 183, 176, 160}).equals(type);
        } catch (Throwable t) {
            // 获取失败的情况
        }
        return false;
    }

    /**
     * 根据指定的路径，返回对应的类型
     *
     * @param path 路径
     * @return 获取到对应的类型
     */
    public static String getTypeForPath(String path) {
        if (SdkContext.getContext() == null) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return null;
            }
            // Returns the provider's string unchanged, or null on a missing context, a missing
            // resolver or any Throwable.
            return resolver.getType(Uri.parse(getBaseUri() + path));
        } catch (Throwable t) {
            // 获取失败的情况
        }
        return null;
    }

    /**
     * 检查拼接后的 Uri 的类型是否匹配
     *
     * @param path 追加在末尾的值
     * @param uri  拼接在基础 uri 之后的路径
     * @return 类型是否匹配
     */
    public static boolean checkUriType(String path, String uri) {
        if (SdkContext.getContext() == null) {
            return false;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return false;
            }
            // The Uri is base, then uri, then a fixed segment, then path, so the second argument
            // is placed before the first. The two callers below pass the caller's value as path
            // and a fixed name as uri.
            String type = resolver.getType(Uri.parse(getBaseUri() + uri + decrypt_string.decrypt(new int[]{25198, 81, 28, 7, 26, 83}) + path));
            return decrypt_string.decrypt(new int[]{5799, 211, 213, 210, 194}).equals(type);
        } catch (Throwable t) {
            // 获取失败的情况
        }
        return false;
    }

    /**
     * 检查指定值对应的类型是否匹配
     *
     * @return 类型是否匹配
     */
    public static boolean hasSupportedType(String url) {
        // The caller's url ends up last in the Uri, after the fixed name given here.
        return checkUriType(url, decrypt_string.decrypt(new int[]{60407, 148, 159, 146, 148, 156, 182, 144, 144, 177, 133, 146, 134, 130, 146, 153, 148, 142}));
    }

    /**
     * 检查指定值对应的类型是否匹配
     *
     * @return 类型是否匹配
     */
    public static boolean isProviderAvailable(String url) {
        return checkUriType(url, decrypt_string.decrypt(new int[]{4276, 215, 220, 209, 215, 223, 242, 198, 209, 197, 193, 209, 218, 215, 205}));
    }

    /**
     * A fixed name returned to whatever registers this provider; nothing else in this class reads
     * it.
     */
    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{48455, 51, 24, 33, 53, 34, 54, 50, 34, 41, 51});
    }

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    /**
     * Returns null without any lookup; in this class, data crosses processes only through getType.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // 不需要实现query
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // 不需要实现insert
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // 不需要实现delete
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // 不需要实现update
        return 0;
    }

    /**
     * 获取类型
     *
     * @param uri 表示Uri
     * @return 获取到的类型
     */
    @Override
    public String getType(Uri uri) {
        // The incoming uri is logged in full before parsing, which helps when a branch falls
        // through to null.
        String uriString = decrypt_string.decrypt(new int[]{55027, 148, 150, 135, 211, 135, 138, 131, 150, 211, 134, 129, 154, 201, 211}) + uri;
        nb.yp(decrypt_string.decrypt(new int[]{33507, 165, 145, 134, 146, 150, 134, 141, 151, 160, 130, 143, 143, 179, 145, 140, 149, 138, 135, 134,
                145, 170, 142, 147, 143}), uriString);
        // The element at index 2 after the split picks the branch. A path with fewer elements
        // throws ArrayIndexOutOfBoundsException, which nothing here catches.
        String part = uri.getPath().split(decrypt_string.decrypt(new int[]{64524, 35}))[2];
        String paramKey = decrypt_string.decrypt(new int[]{19444, 134, 157, 128});
        String whenTrue = decrypt_string.decrypt(new int[]{23729, 197, 195, 196, 212});
        String whenFalse = decrypt_string.decrypt(new int[]{27068, 218, 221, 208, 207, 217});
        boolean isKeyCheck = decrypt_string.decrypt(new int[]{57285, 166, 173, 160, 166, 174, 131, 183, 160, 180, 176, 160, 171, 166, 188}).equals(part);
        // The key comes from a query parameter. A missing parameter passes null on to
        // q.p().allow(key).
        if (isKeyCheck) {
            String key = uri.getQueryParameter(paramKey);
            boolean result = q.p().allow(key);
            return result ? whenTrue : whenFalse;
        }
        boolean isFlagCheck = decrypt_string.decrypt(new int[]{44732, 213, 207, 239, 213, 208, 217, 210, 200}).equals(part);
        if (isFlagCheck) {
            boolean result = q.p().isEnabled();
            // This is the same mapping as result ? whenTrue : whenFalse, written with the
            // condition negated.
            return !result ? whenFalse : whenTrue;
        }
        boolean isValueQuery = decrypt_string.decrypt(new int[]{40157, 176, 188, 165, 143, 180, 169}).equals(part);
        if (isValueQuery) {
            // This value is returned as-is from q.p().mostFrequentKey(), unlike the other branches, which return
            // whenTrue or whenFalse.
            return q.p().mostFrequentKey();
        }

        boolean isOtherKeyCheck = decrypt_string.decrypt(new int[]{11669, 246, 253, 240, 246, 254, 212, 242, 242, 211, 231, 240, 228, 224,
                240, 251, 246, 236}).equals(part);
        if (isOtherKeyCheck) {
            // Uses the same parameter name as the first branch, but asks po.p.p() instead of
            // q.p().
            String key = uri.getQueryParameter(paramKey);
            boolean result = com.bytedance.sdk.openadsdk.core.po.p.p().allow(key);
            return result ? whenTrue : whenFalse;
        }
        boolean isOtherFlagCheck = decrypt_string.decrypt(new int[]{57028, 173, 183, 133, 163, 163, 151, 173, 168, 161, 170, 176}).equals(part);
        if (isOtherFlagCheck) {
            boolean result = com.bytedance.sdk.openadsdk.core.po.p.p().isEnabled();
            // Mirrors the flag branch above, against po.p.p().
            return !result ? whenFalse : whenTrue;
        }
        boolean isOtherValueQuery = decrypt_string.decrypt(new int[]{43838, 83, 95, 70, 127, 89, 89, 108, 87, 74}).equals(part);
        if (isOtherValueQuery) {
            // Returned as-is, like the q.p() value branch above.
            return com.bytedance.sdk.openadsdk.core.po.p.p().mostFrequentKey();
        }
        // Any other segment yields null, which hasMatchingType and checkUriType treat as no match.
        return null;
    }
}
