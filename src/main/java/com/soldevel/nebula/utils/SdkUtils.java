/*
 * Helps persist the SDK's init settings and do plain file and random-key work. saveConfig copies
 * four values from a NebulaInitConfig into a private SharedPreferences file named after the
 * package plus an encoded suffix, doing so on the parallel pool. loadConfig reads the same keys
 * back into a new config. Because the save runs in a background task, a loadConfig issued right
 * after saveConfig may miss the new values if that task has not yet run. writeFile and readFile
 * are synchronous and report I/O errors only by printing stack traces.
 */
package com.soldevel.nebula.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.soldevel.nebula.NebulaInitConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;

import org.apache.commons.lang3.RandomStringUtils;

public class SdkUtils {
    // 保存参数
    public static void saveConfig(Context context, NebulaInitConfig config){
        // context and config are captured and read on a pool thread, so changes made to config
        // after this call returns may or may not be saved.
        ExecutorUtils.runParallel(() -> {
            // loadConfig reads this file and these keys with the same arrays.
            SharedPreferences configSP = context.getSharedPreferences(context.getPackageName()+decrypt_string.decrypt(new int[]{24283, 245, 181, 190, 185, 174, 183, 186, 132, 184, 180, 181, 189, 178, 188}), Context.MODE_PRIVATE);
            SharedPreferences.Editor saveData = configSP.edit();

            String gameCode = config.getGameCode();
            saveData.putString(decrypt_string.decrypt(new int[]{62049, 6, 0, 12, 4, 62, 2, 14, 5, 4}), gameCode);
            String secret = config.getSecret();
            saveData.putString(decrypt_string.decrypt(new int[]{20049, 34, 52, 50, 35, 52, 37}), secret);
            String channel = config.getChannel();
            saveData.putString(decrypt_string.decrypt(new int[]{48118, 149, 158, 151, 152, 152, 147, 154}), channel);
            String subChannel = config.getSubChannel();
            saveData.putString(decrypt_string.decrypt(new int[]{58617, 138, 140, 155, 154, 145, 152, 151, 151, 156, 149}), subChannel);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the pool thread does not wait for the disk write.
            saveData.apply();
        });
    }

    // 读取参数
    public static NebulaInitConfig loadConfig(Context context){
        SharedPreferences configSP = context.getSharedPreferences(context.getPackageName()+decrypt_string.decrypt(new int[]{24283, 245, 181, 190, 185, 174, 183, 186, 132, 184, 180, 181, 189, 178, 188}), Context.MODE_PRIVATE);
        NebulaInitConfig config = new NebulaInitConfig();

        // Each isEmpty check guards its setter, so an empty stored value leaves the field
        // NebulaInitConfig already holds in place instead of overwriting it.
        String gameCode = configSP.getString(decrypt_string.decrypt(new int[]{62049, 6, 0, 12, 4, 62, 2, 14, 5, 4}), decrypt_string.decrypt(new int[]{10338}));
        if(!TextUtils.isEmpty(gameCode))
            config.setGameCode(gameCode);
        String secret = configSP.getString(decrypt_string.decrypt(new int[]{20049, 34, 52, 50, 35, 52, 37}), decrypt_string.decrypt(new int[]{10338}));
        if(!TextUtils.isEmpty(secret))
            config.setSecret(secret);
        String channel = configSP.getString(decrypt_string.decrypt(new int[]{48118, 149, 158, 151, 152, 152, 147, 154}), decrypt_string.decrypt(new int[]{10338}));
        if(!TextUtils.isEmpty(channel))
            config.setChannel(channel);
        String subChannel = configSP.getString(decrypt_string.decrypt(new int[]{58617, 138, 140, 155, 154, 145, 152, 151, 151, 156, 149}), decrypt_string.decrypt(new int[]{10338}));
        if(!TextUtils.isEmpty(subChannel))
            config.setSubChannel(subChannel);
        return config;
    }
    /**
     * 随机字符串
     */
    public static String randomKey(){
        // Draws 16 letters and digits, then folds uppercase into lowercase using the default
        // locale. That cuts the choices per position from 62 to 36 symbols.
        return RandomStringUtils.randomAlphanumeric(16).toLowerCase(Locale.getDefault());
    }

    /**
     * 写文件
     */
    public static void writeFile(String filePath, String content) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            System.out.println(decrypt_string.decrypt(new int[]{7686, 117, 103, 112, 99, 71, 117, 64, 111, 106, 99, 81, 116, 111, 114, 99, 116, 60}));
            // FileOutputStream truncates an existing file, so content replaces the old text rather
            // than appending to it.
            fos = new FileOutputStream(filePath);// 创建文件输出流对象
            // The charset name is decoded at runtime. An unsupported name throws
            // UnsupportedEncodingException, a subclass of IOException, which the catch below
            // handles.
            osw = new OutputStreamWriter(fos, decrypt_string.decrypt(new int[]{879, 26, 27, 9, 66, 87}));
            osw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer flushes its buffer and also closes the FileOutputStream it wraps.
            if (osw != null) {
                try {
                    osw.flush();
                    osw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Returns the same decoded constant on every call, whatever context is passed.
     */
    public static String getTag(Context context) {
        return decrypt_string.decrypt(new int[]{11966});
    }

    /**
     * 读文件
     */
    public static String readFile(String filePath) {

        File file = new File(filePath);
        StringBuffer sb = new StringBuffer("");
        String tempstr = "";
        // A missing file yields an empty string, the same result as an existing empty file.
        if (!file.exists()) {

            return sb.toString();
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));

            // readLine strips line endings and lines are appended with no separator, so a file
            // holding lines "a" and "b" reads back as "ab".
            while ((tempstr = br.readLine()) != null)
                sb.append(tempstr);
            // br is closed here and again in finally. A second close on a BufferedReader has no
            // effect.
            br.close();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();

                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
        // If reading fails partway, the text read before the error is still returned.
        return sb.toString();
    }

}
