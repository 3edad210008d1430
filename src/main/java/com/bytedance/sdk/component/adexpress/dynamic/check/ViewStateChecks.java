/*
 * Reads small pieces of state attached to an Android View through tags, plus two config strings,
 * and turns them into simple decisions. Tag key 2097610707 holds a Pair of a kind and a Long
 * threshold, which both isExpiredTag and isSwipeTriggered read, and key 2097610708 holds an int
 * flag. Every method answers 0 or false on null input, a missing tag or a tag of the wrong type,
 * instead of throwing.
 */
package com.bytedance.sdk.component.adexpress.dynamic.check;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.data.ConfigWrapper;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class ViewStateChecks {

    /**
     * Returns 0 unless both strings are non-empty and the URL path equals one fixed constant. The
     * color name then picks 2, 3 or 1 by matching one of three constants, and any other color name
     * gives 0.
     */
    public static int resolveMode(ConfigWrapper view) {
        if(view == null) return 0;
        String type = view.getColorName();
        String name = view.getUrlPath();
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {
            if(name.equals(decrypt_string.decrypt(new int[]{45350, 69, 84, 67, 71, 82, 79, 80, 67}))) {
                if(type.equals(decrypt_string.decrypt(new int[]{14895, 92, 71, 78, 68, 74}))) return 2;
                if(type.equals(decrypt_string.decrypt(new int[]{48200, 60, 63, 33, 59, 60}))) return 3;
                if(type.equals(decrypt_string.decrypt(new int[]{29030, 21, 10, 15, 2, 3}))) return 1;
            }
        }
        return 0;
    }

    public static boolean isExpiredTag(View target) {
        if(target == null) return false;
        try {
            // A value of another type throws here and ends in the catch, which logs and returns
            // false.
            Pair<CharSequence, Long> spec = (Pair<CharSequence, Long>) target.getTag(2097610707);
            if(spec == null) return false;
            CharSequence kind = spec.first;
            // an empty kind counts as a match
            boolean matches = TextUtils.isEmpty(kind) || TextUtils.equals(decrypt_string.decrypt(new int[]{31225, 201}), kind);
            Long expire = spec.second;
            // True only for a non-positive threshold, the case isSwipeTriggered rejects. A null
            // Long fails on unboxing and also lands in the catch.
            return expire <= 0 && matches;
        } catch(Exception ex) {
            String em = ex.getMessage();
            Logger2.log(decrypt_string.decrypt(new int[]{35865, 93, 96, 119, 120, 116, 112, 122, 80, 119, 109, 124, 107, 120, 122, 109, 81, 124, 117, 105, 124, 107}), em);
            return false;
        }
    }

    public static boolean isFlagged(View v){

        if( v == null) return false;

        try {
            Object tagObj = v.getTag(2097610708);
            if (tagObj == null) return false;
            // A non-Integer tag makes this cast throw, which the catch turns into false.
            int flagData = (int) tagObj;
            return flagData == 1;
        }catch (Exception e){
            // treated as not flagged
        }
        return false;
    }

    public static boolean isSwipeTriggered(View zoneView, float x1, float y1, float x2, float y2) {
        if(zoneView == null) return false;
        try {
            // tag holds the gesture kind and the minimum distance
            Pair pair = (Pair) zoneView.getTag(2097610707);
            if(pair == null) return false;
            // The kind must be a String, not just a CharSequence, or this cast throws and the
            // result is false.
            String kind = (String) pair.first;
            Long diff = (Long) pair.second;
            if(TextUtils.isEmpty(kind) || diff <= 0) {
                return false;
            }
            if(kind.equals(decrypt_string.decrypt(new int[]{6928, 32}))) {
                // Straight-line distance between the two points: for example, (0,0) to (30,40)
                // gives 50, which triggers when the threshold is 50 or less.
                double len = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
                return (float) len >= diff;
            } else if(kind.equals(decrypt_string.decrypt(new int[]{51699, 194}))) {
                float dy = y1 - y2;
                // Needs y2 above y1 in value: y1=100 and y2=160 give dy=-60, which triggers for
                // any threshold up to 60.
                return dy < 0 && Math.abs(dy) >= diff;
            } else if(kind.equals(decrypt_string.decrypt(new int[]{3718, 180}))) {
                float dx = x1 - x2;
                return dx > 0 && Math.abs(dx) >= diff;
            } else if(kind.equals(decrypt_string.decrypt(new int[]{41009, 2}))) {
                float dx = x1 - x2;
                return dx < 0 && Math.abs(dx) >= diff;
            }
            else if(kind.equals(decrypt_string.decrypt(new int[]{65052, 40}))) {
                float dy = y1 - y2;
                return dy > 0 && Math.abs(dy) >= diff;
            }
        } catch(Exception ex) {
            // treated as not triggered
        }
        return false;
    }
}
