/*
 * Turns one downloaded ad strategy into per-event lookup tables. loadStrategy first splits
 * multi-event slt items into one-event copies, and does the same for bss items once
 * StrategyManager reports finished. It then files each item under each of its events in three
 * groups by its ar value, where ar 0 goes to all three. Next it indexes calt items by caid,
 * keeping those whose rp matches the strategy id, and rewrites the adc JSON of the group chosen by
 * StrategyManager.reportStrategyMode: each inner entry becomes one clone per matching calt item.
 * The slt pass then prunes ids returned by EnvironmentChecker.loadCodeSet, while the bss pass
 * records every id it meets in pendingIds.
 */
package ad.strategy.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.soldevel.ad.AdScene;
import com.soldevel.ad.AdStrategyData;
import com.soldevel.ad.RevPlatForm;
import com.valtevio.netsdk.RhSdkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.display.StrategyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the last loaded strategy; the maps and pendingIds are null until
 * loadStrategy has run once.
 */
public class AdStrategyManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdStrategyManager instance = null;
    //第一组 AR=1或者为0
    private ConcurrentHashMap<String, List<AdStrategyData.SltItem>> sltGroupOne;
    //第二组 AR=2或者为0
    private ConcurrentHashMap<String, List<AdStrategyData.SltItem>> sltGroupTwo;
    //第三组 AR=3或者为0
    private ConcurrentHashMap<String, List<AdStrategyData.SltItem>> sltGroupThree;
    //第一组 AR=1或者为0
    private ConcurrentHashMap<String, List<AdStrategyData.SltItem>> bssGroupOne;
    //第二组 AR=2或者为0
    private ConcurrentHashMap<String, List<AdStrategyData.SltItem>> bssGroupTwo;
    //第三组 AR=3或者为0
    private ConcurrentHashMap<String, List<AdStrategyData.SltItem>> bssGroupThree;


    /**
     * Maps a multi-event et list (the item's own list object) to that item's itm, filled by
     * splitSltItems for ar 0 or 1. Lookups match any list with equal elements in the same order.
     * loadStrategy does not recreate these three maps, so keys from earlier loads stay.
     */
    private ConcurrentHashMap<List<String>, Integer> etIndexOne = new ConcurrentHashMap<List<String>, Integer>();
    private ConcurrentHashMap<List<String>, Integer> etIndexTwo = new ConcurrentHashMap<List<String>, Integer>();
    private ConcurrentHashMap<List<String>, Integer> etIndexThree = new ConcurrentHashMap<List<String>, Integer>();

    /**
     * Calt ids seen in bss (linked) adc entries during the last loadStrategy, whether or not they
     * matched a calt item; read by hasPendingId.
     */
    private HashSet<Integer> pendingIds;

    /**
     * Caid as a decimal string mapped to every calt item accepted for it; built by indexCaltItems
     * and read by expandAdcJson, so it must be filled before expansion runs.
     */
    private ConcurrentHashMap<String, List<AdStrategyData.CaltItem>> caltGroupById;

    public static AdStrategyManager getInstance() {
        if (instance == null) {
            instance = new AdStrategyManager();
        }
        return instance;
    }


    /**
     * Replaces slt (and, when StrategyManager is finished, bss) with lists in which every item has
     * exactly one event. For example, an item with et [a, b], ar 2 and itm 30 puts [a, b] -> 30
     * into etIndexTwo and yields two copies whose et are [a] and [b]. Items with one event are
     * kept as the same object. An item with an empty et list takes the else branch, loops zero
     * times and is dropped.
     */
    private void splitSltItems(AdStrategyData adStrategyData) {
        List<AdStrategyData.SltItem> allSltItems = new ArrayList<>();
        //拆分 slt
        for (AdStrategyData.SltItem sltItem : adStrategyData.getSlt()) {
            int ar = sltItem.getAr();
            List<String> et = sltItem.getEt();
            int itm = sltItem.getItm();
            if (et.size() == 1) {
                allSltItems.add(sltItem);
            } else {
                for (String event : et) {
                    if (ar == 0 || ar == 1) {
                        // The same key and value are put once per event, so repeating the put
                        // leaves the map unchanged.
                        etIndexOne.put(et, itm);
                    }
                    if (ar == 0 || ar == 2) {
                        etIndexTwo.put(et, itm);
                    }
                    if (ar == 0 || ar == 3) {
                        etIndexThree.put(et, itm);
                    }

                    // The copy takes every field except et from the source; a field added to
                    // SltItem must also be copied here and in the bss loop, or split items lose
                    // it.
                    AdStrategyData.SltItem newItem = new AdStrategyData.SltItem();
                    newItem.setAr(sltItem.getAr());
                    newItem.setEt(Collections.singletonList(event));
                    newItem.setStp(sltItem.getStp());
                    newItem.setSid(sltItem.getSid());
                    newItem.setMtm(sltItem.getMtm());
                    newItem.setItm(sltItem.getItm());
                    newItem.setFtm(sltItem.getFtm());
                    newItem.setAdc(sltItem.getAdc());
                    allSltItems.add(newItem);
                }
            }
        }

        //是否需要拆分bss
        if (StrategyManager.getInstance().isFinished()) {
            //拆分 bss
            if (adStrategyData.getBss() != null) {
                // When StrategyManager is not finished, bss keeps its multi-event items, and
                // loadStrategy then files one shared item object under each of its events.
                List<AdStrategyData.SltItem> bssSltItems = new ArrayList<>();
                for (AdStrategyData.SltItem sltItem : adStrategyData.getBss()) {
                    List<String> et = sltItem.getEt();
                    if (et.size() == 1) {
                        bssSltItems.add(sltItem);
                    } else {
                        for (String event : et) {
                            AdStrategyData.SltItem newItem = new AdStrategyData.SltItem();
                            newItem.setAr(sltItem.getAr());
                            newItem.setEt(Collections.singletonList(event));
                            newItem.setStp(sltItem.getStp());
                            newItem.setSid(sltItem.getSid());
                            newItem.setMtm(sltItem.getMtm());
                            newItem.setItm(sltItem.getItm());
                            newItem.setFtm(sltItem.getFtm());
                            newItem.setAdc(sltItem.getAdc());
                            bssSltItems.add(newItem);
                        }
                    }
                }
                adStrategyData.setBss(bssSltItems);
            }
        }
        // Set last so the loop above reads the original list rather than the split one.
        adStrategyData.setSlt(allSltItems);
    }

    /**
     * Reads a JSON array string into a list of its elements as strings, e.g. ["a","b"] gives [a,
     * b]. Text that is not a JSON array is logged and returned whole as a one-element list, e.g.
     * abc gives [abc].
     */
    private List<String> parseStringList(String jsonArrayStr) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            for (int j = 0; j < jsonArray.length(); j++) {
                list.add(jsonArray.getString(j));
            }
        } catch (JSONException e) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{64776, 95467, 105112, 109, 124, 108127, 104125, 107018, 107312, 50, 40}) + jsonArrayStr);
            list.add(jsonArrayStr); // fallback: single string
        }
        return list;
    }

    /**
     * Adds calt items to caltGroupById, keeping only those whose rp, written as a decimal string,
     * equals strategy_id after trimming, ignoring case. An empty strategy_id keeps every item.
     * loadStrategy calls this once per id, so all calls add to the same map; a repeated id adds
     * its items twice.
     */
    private void indexCaltItems(AdStrategyData adStrategyData, String strategy_id) {
        for (AdStrategyData.CaltItem caltItem : adStrategyData.getCalt()) {
            String caid = String.valueOf(caltItem.getCaid());
            // Example: strategy_id " 5 " keeps an item with rp 5 and skips one with rp 7.
            if (!TextUtils.isEmpty(strategy_id) && !strategy_id.trim().equalsIgnoreCase(String.valueOf(caltItem.getRp()))) {
                continue;
            }
            List<AdStrategyData.CaltItem> list = caltGroupById.get(caid);
            if (list == null) {
                list = new ArrayList<>();
                // Under this channel check with isBbu set, items whose rp is one of the two listed
                // platform codes are skipped only when their caid has no list yet; once a list
                // exists for that caid, later items are added whatever their rp.
                if (RhSdkManager.getInstance().getChannelAppId().contains(decrypt_string.decrypt(new int[]{23928, 74, 75, 75}))) {
                    if (adStrategyData.isBbu()) {
                        if (caltItem.getRp() == RevPlatForm.TOPON.getCode() || caltItem.getRp() == RevPlatForm.GROMORE.getCode()) {
                            continue;
                        } else {
                            caltGroupById.put(caid, list);
                        }
                    } else {
                        caltGroupById.put(caid, list);
                    }
                } else {
                    caltGroupById.put(caid, list);
                }
            }
            list.add(caltItem);
        }
    }

    /**
     * Rewrites each item's adc, a JSON array of objects that each hold an inner array under
     * arrayKey. Each inner entry is replaced by one clone per calt item filed under the entry's
     * id, so an entry whose id has two calt items becomes two entries and one with none is
     * dropped. Objects left with no entries are dropped. An item left with nothing at all is
     * removed from itemList, which is the group map's own list, so the event key can remain with
     * an empty list. In linked (bss) mode every id met is added to pendingIds.
     */
    private void expandAdcJson(String prefix, List<AdStrategyData.SltItem> itemList, ConcurrentHashMap<String, List<AdStrategyData.CaltItem>> calt, boolean isLinked) {
        String arrayKey = decrypt_string.decrypt(new int[]{50801, 16, 29, 5});
        String copiedKey = decrypt_string.decrypt(new int[]{59031, 244, 227});

        if (itemList == null) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{44178, 225, 241, 247, 252, 247, 193, 254, 230, 219, 230, 247, 255, 225, 178, 251, 225, 178, 252, 231, 254, 254}));
            return;
        }

        Iterator<AdStrategyData.SltItem> itemIter = itemList.iterator();
        while (itemIter.hasNext()) {
            AdStrategyData.SltItem item = itemIter.next();

            // Done before the adc is parsed, so every item under the hot-start key sets the
            // session timeout, including items removed below; the last item in the list wins.
            if (!isLinked && prefix.equalsIgnoreCase(AdScene.HOT_START.name())) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{46555, 81509, 117429, 116022, 125659, 125332, 178, 175, 182}));
                EnvironmentChecker.setSessionTimeout(item.getItm());
            }

            String adcStr = item.getAdc();
            JSONArray adcArray = new JSONArray();
            try {
                JSONArray originalArray = new JSONArray(adcStr);
                // Stays true when adc is an empty array, so such an item is removed.
                boolean isAllRemoved = true; // 是否没有保留任何条目

                // 遍历 adc 数组中的每个对象
                for (int i = 0; i < originalArray.length(); i++) {
                    JSONObject originalObject = originalArray.getJSONObject(i);
                    JSONObject adcObject = new JSONObject();
                    // Only this key of the outer object is carried over; its other keys are not
                    // copied into the rebuilt object.
                    if (originalObject.has(copiedKey)) {
                        adcObject.put(copiedKey, originalObject.get(copiedKey));
                    }

                    // A missing or non-array inner value throws JSONException, which abandons this
                    // whole item: it keeps its old adc and stays in the list.
                    JSONArray originalArrayInner = originalObject.getJSONArray(arrayKey);
                    JSONArray adsArray = new JSONArray();
                    boolean hasRemainingAction = false; // 当前对象是否有保留的条目

                    // 遍历内层数组中的每个对象
                    for (int j = 0; j < originalArrayInner.length(); j++) {
                        JSONObject originalObjectInner = originalArrayInner.getJSONObject(j);
                        int caltId = originalObjectInner.getInt(decrypt_string.decrypt(new int[]{12331, 72, 74, 66, 79}));
                        // Recorded before the calt lookup, so ids with no calt items are still
                        // pending.
                        if (isLinked) {
                            pendingIds.add(caltId);
                        }
                        List<AdStrategyData.CaltItem> captList = calt.get(String.valueOf(caltId));

                        if (captList != null) {
                            for (AdStrategyData.CaltItem caltItem : captList) {
                                // The round trip through text gives each calt item its own copy,
                                // so values written for one calt item do not show up in the clone
                                // made for the next.
                                JSONObject clone = new JSONObject(originalObjectInner.toString());
                                // This field is set to the event key and the calt id joined by a
                                // short fixed separator, so each expanded entry carries the event
                                // it was filed under.
                                clone.put(decrypt_string.decrypt(new int[]{64, 37, 52, 31, 35, 33, 41, 36}), prefix + decrypt_string.decrypt(new int[]{798, 56}) + caltId);
                                clone.put(decrypt_string.decrypt(new int[]{59966, 93, 74, 76}), caltItem.getCtr());
                                clone.put(decrypt_string.decrypt(new int[]{51702, 134, 149, 146}), caltItem.getPcd());
                                // Written only when non-empty, so an empty psy leaves whatever
                                // value the entry already had.
                                if (!TextUtils.isEmpty(caltItem.getPsy())) {
                                    clone.put(decrypt_string.decrypt(new int[]{16201, 57, 58, 48}), caltItem.getPsy());
                                }

                                clone.put(decrypt_string.decrypt(new int[]{62870, 230, 226, 230}), caltItem.getPtp());
                                clone.put(decrypt_string.decrypt(new int[]{7456, 83, 76, 77}), caltItem.getSlm());
                                clone.put(decrypt_string.decrypt(new int[]{16295, 213, 215}), caltItem.getRp());

                                clone.put(decrypt_string.decrypt(new int[]{54709, 212, 214, 193}), caltItem.getAct());
                                clone.put(decrypt_string.decrypt(new int[]{52878, 239, 237, 250, 253}), caltItem.getActs());
                                clone.put(decrypt_string.decrypt(new int[]{53443, 161, 183, 173}), caltItem.getBtn());
                                clone.put(decrypt_string.decrypt(new int[]{42999, 152, 150, 147, 132}), caltItem.getOads());
                                clone.put(decrypt_string.decrypt(new int[]{17888, 148, 141, 147}), caltItem.getTms());
                                clone.put(decrypt_string.decrypt(new int[]{31135, 234, 250, 236}), caltItem.getUes());
                                clone.put(decrypt_string.decrypt(new int[]{3253, 194, 214, 198}), caltItem.getWcs());
                                clone.put(decrypt_string.decrypt(new int[]{55000, 168, 186, 170}), caltItem.getPbr());

                                clone.put(decrypt_string.decrypt(new int[]{38267, 15, 8, 9}), caltItem.getTsr());
                                clone.put(decrypt_string.decrypt(new int[]{53049, 87, 90, 77}), caltItem.getNct());
                                clone.put(decrypt_string.decrypt(new int[]{19758, 90, 67, 93, 92}), caltItem.getTmsr());
                                clone.put(decrypt_string.decrypt(new int[]{21058, 54, 47, 49, 48, 49}), caltItem.getTmsrs());
                                adsArray.put(clone);
                                hasRemainingAction = true;
                                isAllRemoved = false;
                            }
                        }
                    }

                    // An object whose entries all failed to match is left out of the rebuilt
                    // array.
                    if (hasRemainingAction) {
                        adcObject.put(arrayKey, adsArray);
                        adcArray.put(adcObject);
                    }

                }
                if (isAllRemoved) {
                    // 没有保留任何条目，则删除该 slt 对象
                    itemIter.remove();
                } else {
                    // 否则，更新 adc
                    item.setAdc(adcArray.toString());
                }
            } catch (JSONException e) {
                // A parse failure leaves this item's adc unchanged and the item in place, and the
                // loop goes on with the next item.
                e.printStackTrace();
            }
        }

        if (isLinked) {
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{7839, 85955, 81930, 91593, 93178, 86496, 93111, 85167, 92187, 82144, 84693, 86482, 85128, 104183, 252, 254, 246, 251, 204, 250, 235, 191, 165, 191}) + pendingIds.toString());
        }

    }

    public ConcurrentHashMap<String, List<AdStrategyData.SltItem>> getSltGroupThree() {
        return sltGroupThree;
    }

    /**
     * Rebuilds every table from adStrategyData, in this order: split items, group them by ar,
     * index calt, then expand the active slt group (with pruning) and then the active bss group.
     * Calt must be indexed before expansion, since expansion reads caltGroupById. A null argument
     * is logged and leaves the previous tables in place.
     */
    public void loadStrategy(AdStrategyData adStrategyData) {
        String separator = decrypt_string.decrypt(new int[]{25836, 192});
        if (adStrategyData == null) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{20838, 120965, 79606, 69401, 66860, 76336, 74755, 69220, 69470, 110186, 69401, 66860, 76336, 74755, 78870, 78344, 73564, 76572}));
            return;
        }

        // Runs before grouping so each group list holds one-event items, except bss items left
        // unsplit when StrategyManager is not finished.
        splitSltItems(adStrategyData);

        // New maps are made on every load; references handed out by the getters before this call
        // keep pointing at the old maps.
        sltGroupOne = new ConcurrentHashMap<>();
        sltGroupTwo = new ConcurrentHashMap<>();
        sltGroupThree = new ConcurrentHashMap<>();

        bssGroupOne = new ConcurrentHashMap<>();
        bssGroupTwo = new ConcurrentHashMap<>();
        bssGroupThree = new ConcurrentHashMap<>();

        caltGroupById = new ConcurrentHashMap<>();
        pendingIds = new HashSet<>();
        // slt 策略表数据
        List<AdStrategyData.SltItem> sltItemList = adStrategyData.getSlt();
        // An item goes into a group's list for each of its non-empty events; ar 0 puts the same
        // object into all three groups. Because the groups share item objects, the adc rewrite
        // done for the active group also changes what the other groups show.
        for (AdStrategyData.SltItem sltItem : sltItemList) {
            int ar = sltItem.getAr();
            for (String et : sltItem.getEt()) {
                if (TextUtils.isEmpty(et)) continue;
                if (ar == 0 || ar == 1) {
                    List<AdStrategyData.SltItem> list = sltGroupOne.get(et);
                    if (list == null) {
                        list = new ArrayList<>();
                        sltGroupOne.put(et, list);
                    }
                    list.add(sltItem);
                }
                if (ar == 0 || ar == 2) {
                    List<AdStrategyData.SltItem> list = sltGroupTwo.get(et);
                    if (list == null) {
                        list = new ArrayList<>();
                        sltGroupTwo.put(et, list);
                    }
                    list.add(sltItem);
                }
                if (ar == 0 || ar == 3) {
                    List<AdStrategyData.SltItem> list = sltGroupThree.get(et);
                    if (list == null) {
                        list = new ArrayList<>();
                        sltGroupThree.put(et, list);
                    }
                    // An item for this scene in group three also marks StrategyManager as
                    // requesting.
                    if (et.equalsIgnoreCase(AdScene.FakePauseBtn.name()))
                        StrategyManager.getInstance().setRequesting(true);
                    list.add(sltItem);
                }

            }
        }

        // bss 数据
        if (adStrategyData.getBss() != null) {
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{24323, 65539, 67272, 67079, 76549, 97, 112, 112, 88, 94, 80499, 74183}));
            for (AdStrategyData.SltItem sltItem : adStrategyData.getBss()) {
                int ar = sltItem.getAr();
                for (String et : sltItem.getEt()) {
                    if (TextUtils.isEmpty(et)) continue;
                    if (ar == 0 || ar == 1) {
                        List<AdStrategyData.SltItem> list = bssGroupOne.get(et);
                        if (list == null) {
                            list = new ArrayList<>();
                            bssGroupOne.put(et, list);
                        }
                        list.add(sltItem);
                    }
                    if (ar == 0 || ar == 2) {
                        List<AdStrategyData.SltItem> list = bssGroupTwo.get(et);
                        if (list == null) {
                            list = new ArrayList<>();
                            bssGroupTwo.put(et, list);
                        }
                        list.add(sltItem);
                    }
                    if (ar == 0 || ar == 3) {
                        List<AdStrategyData.SltItem> list = bssGroupThree.get(et);
                        if (list == null) {
                            list = new ArrayList<>();
                            bssGroupThree.put(et, list);
                        }
                        list.add(sltItem);
                    }
                }
            }
        }

        // calt 数据
        try {
            // A strategy id holding the separator is split, and each piece is indexed on its own.
            // Any exception here leaves caltGroupById partly or wholly empty, so expansion then
            // drops every entry it cannot match.
            String strategy_id = StrategyManager.getInstance().getStrategyId();
            if (strategy_id.contains(separator)) {
                String[] rps = strategy_id.split(separator);
                for (String ky : rps) {
                    indexCaltItems(adStrategyData, ky);
                }
            } else {
                indexCaltItems(adStrategyData, strategy_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 2 picks group three, mode 0 picks group two, and any other mode picks group one;
        // e.g. mode 1 picks group one. getEtIndex and removeEntriesWithId use the same mapping.
        ConcurrentHashMap<String, List<AdStrategyData.SltItem>> sltDataMap = StrategyManager.getInstance().reportStrategyMode() == 2 ? sltGroupThree : (StrategyManager.getInstance().reportStrategyMode() == 0 ? sltGroupTwo : sltGroupOne);
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{35413, 120149, 119710, 119633, 130643, 38, 48, 57, 48, 54, 33, 48, 49, 24, 52, 37}));
        applyStrategyMap(sltDataMap, false);

        adStrategyData.isBbu();

        ConcurrentHashMap<String, List<AdStrategyData.SltItem>> bssDataMap = StrategyManager.getInstance().reportStrategyMode() == 2 ? bssGroupThree : (StrategyManager.getInstance().reportStrategyMode() == 0 ? bssGroupTwo : bssGroupOne);

        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{42782, 129054, 130773, 130586, 119576, 124, 109, 109, 83, 127, 110}));
        applyStrategyMap(bssDataMap, true);
    }


    /**
     * Expands each event's items against caltGroupById. For the slt pass only, it then removes ids
     * listed by EnvironmentChecker.loadCodeSet. removeEntriesWithId works on the mode-chosen slt
     * group, which is the same map loadStrategy passes here for the slt pass.
     */
    private void applyStrategyMap(ConcurrentHashMap<String, List<AdStrategyData.SltItem>> sltDataMap, boolean isLinked) {
        for (Map.Entry<String, List<AdStrategyData.SltItem>> model : sltDataMap.entrySet()) {
            expandAdcJson(model.getKey(), model.getValue(), caltGroupById, isLinked);
        }

        if (!isLinked) {
            // 非 bss 数据：移除 loadCodeSet 返回的 id 对应的条目
            HashSet<Integer> keys = EnvironmentChecker.loadCodeSet();
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{14555, 86804, 89406, 91278, 82401, 112485, 95953, 110219, 85599, 91812, 93329, 96150, 225}) + keys.toString());
            for (Integer key : keys) {
                removeEntriesWithId(key);
            }
        }
    }


    /**
     * Mode 0 gives etIndexTwo, mode 2 gives etIndexThree, and any other mode gives etIndexOne.
     */
    public ConcurrentHashMap<List<String>, Integer> getEtIndex() {
        return StrategyManager.getInstance().reportStrategyMode() == 0 ? etIndexTwo : (StrategyManager.getInstance().reportStrategyMode() == 2 ? etIndexThree : etIndexOne);
    }

    public ConcurrentHashMap<String, List<AdStrategyData.SltItem>> getBssGroupThree() {
        return bssGroupThree;
    }


    /**
     * In the mode-chosen slt group, removes each inner adc entry whose id equals targetId and
     * whose jitter from the timing state is at least the entry's threshold field. Example:
     * threshold 3 with jitter 5 is removed, while jitter 2 keeps the entry. A missing threshold
     * reads as 0, and a missing id reads as 0, so it matches only targetId 0. Items themselves
     * stay even if their adc becomes an empty array. Any exception ends the whole pass, leaving
     * later items unchanged.
     */
    public void removeEntriesWithId(int targetId) {
        try {
            int mode = StrategyManager.getInstance().reportStrategyMode();
            ConcurrentHashMap<String, List<AdStrategyData.SltItem>> sltMap = mode == 0 ? sltGroupTwo : (mode == 2 ? sltGroupThree : sltGroupOne);
            Iterator<Map.Entry<String, List<AdStrategyData.SltItem>>> iterator = sltMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Iterator<AdStrategyData.SltItem> itemIterator = iterator.next().getValue().iterator();
                while (itemIterator.hasNext()) {
                    AdStrategyData.SltItem sltItem = itemIterator.next();
                    JSONArray jsonArray = new JSONArray(sltItem.getAdc());

                    // 从后向前遍历以避免索引问题
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONArray nestedArray = jsonObject.getJSONArray(decrypt_string.decrypt(new int[]{50801, 16, 29, 5}));

                        for (int j = nestedArray.length() - 1; j >= 0; j--) {
                            JSONObject nestedObject = nestedArray.getJSONObject(j);
                            int id = nestedObject.optInt(decrypt_string.decrypt(new int[]{12331, 72, 74, 66, 79}));
                            int threshold = nestedArray.getJSONObject(j).optInt(decrypt_string.decrypt(new int[]{10552, 75, 84, 85}));
                            int jitter = StrategyManager.getInstance().getTimingState().jitterValue(id);

                            if (id == targetId && jitter >= threshold) {
                                AdLogger.getInstance().info(decrypt_string.decrypt(new int[]{51247, 103465, 107488, 110026, 104016, 105573, 103546, 110869, 83857, 99877, 89727, 114347, 104016, 105573, 111060, 89675, 79651, 76, 78, 70, 75, 15, 21, 15}) + targetId);
                                nestedArray.remove(j); // 移除数组中的元素
                            }
                        }

                        // 内层数组已空，则移除该对象
                        if (nestedArray.length() == 0) {
                            // An object whose inner array is now empty is removed as a whole.
                            jsonArray.remove(i);
                        }

                    }
                    // 更新 adc
                    sltItem.setAdc(jsonArray.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ConcurrentHashMap<String, List<AdStrategyData.SltItem>> getBssGroupTwo() {
        return bssGroupTwo;
    }

    public ConcurrentHashMap<String, List<AdStrategyData.SltItem>> getSltGroupTwo() {

        return sltGroupTwo;
    }


    /**
     * True only for ids met in bss entries during the last loadStrategy; pendingIds is null before
     * the first load, so calling this earlier throws NullPointerException.
     */
    public boolean hasPendingId(int caid) {
        return pendingIds.contains(caid);
    }

    public ConcurrentHashMap<String, List<AdStrategyData.SltItem>> getBssGroupOne() {
        return bssGroupOne;
    }

    public ConcurrentHashMap<String, List<AdStrategyData.SltItem>> getSltGroupOne() {
        return sltGroupOne;
    }


}
