/*
 * Checks how FilterOption builds its word list from dislike JSON plus a default FilterWord, and
 * how AdParser attaches a FilterOption to an AdData. Two helpers build the JSON: word makes one
 * word object with optional nested children, and option wraps words in an array next to one
 * integer entry set to 1. Results are read only through getWords, the nodes' getters and
 * isSingleChoice.
 */
package com.bytedance.sdk.openadsdk.core.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.model.FilterNode;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;
import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterWord;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad's dislike options: the words it lists from its JSON, and the default word. */
@RunWith(RobolectricTestRunner.class)
public class FilterOptionTest {

    /**
     * Builds one word object with a title and a value entry. The child array is added only when
     * children are given, so a word without children has no such key at all.
     */
    private static JSONObject word(String title, String value, JSONObject... children) throws Exception {
        JSONObject word = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{3533, 164, 169}), title)
                .put(decrypt_string.decrypt(new int[]{1789, 147, 156, 144, 152}), value);
        if (children.length > 0) {
            JSONArray array = new JSONArray();
            for (JSONObject child : children) {
                array.put(child);
            }
            word.put(decrypt_string.decrypt(new int[]{2674, 29, 2, 6, 27, 29, 28, 1}), array);
        }
        return word;
    }

    /**
     * Puts the given words into an array under the option's word-list key. With no arguments the
     * array is empty.
     */
    private static JSONObject option(JSONObject... words) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject word : words) {
            array.put(word);
        }
        return new JSONObject()
                .put(decrypt_string.decrypt(new int[]{3589, 97, 108, 118, 105, 108, 110, 96, 90, 102, 106, 107, 113, 119, 106, 105}), 1)
                .put(decrypt_string.decrypt(new int[]{25460, 18, 29, 24, 0, 17, 6, 43, 3, 27, 6, 16, 7}), array);
    }

    @Test
    public void theOptionListsItsValidWordsAndAppendsTheDefaultWord() throws Exception {
        // Three words are given, one with an empty value. The expected list keeps the other two
        // and appends the default, so the empty-valued word is the one dropped.
        FilterOption option = new FilterOption(option(
                word("boring", "1", word("seen it", "1.1")),
                word("no value", ""),
                word("too loud", "2")), new FilterWord("not interested", "0"));

        // Example: boring and too loud keep input order at 0 and 1, the default not interested
        // comes last at 2, and boring's child keeps its value 1.1.
        List<FilterNode> words = option.getWords();
        assertEquals(3, words.size());
        assertEquals("boring", words.get(0).getTitle());
        assertTrue(words.get(0).hasChildren());
        assertEquals("1.1", words.get(0).getChildren().get(0).getValue());
        assertEquals("too loud", words.get(1).getTitle());
        assertEquals("not interested", words.get(2).getTitle());
        assertTrue(option.isSingleChoice());
    }

    @Test
    public void aDefaultWordAlreadyListedIsNotAddedTwice() throws Exception {
        // The default shares the title boring with a listed word but has the value 9.
        FilterOption option = new FilterOption(option(word("boring", "1")), new FilterWord("boring", "9"));

        assertEquals(1, option.getWords().size());
        // The listed word's value 1 survives. A matching title is therefore enough to skip the
        // default, and the listed word stays.
        assertEquals("1", option.getWords().get(0).getValue());
    }

    @Test
    public void anAdListsTheDislikeOptionsOfItsJson() throws Exception {
        // The option JSON gets one more string entry and serves as a whole ad's JSON for AdParser.
        JSONObject json = option(word("boring", "1"), word("too loud", "2"))
                .put(decrypt_string.decrypt(new int[]{25994, 235, 238, 213, 227, 238}), "ad-1");

        AdData ad = AdParser.parse(json);
        List<FilterNode> words = ad.getFilterOption().getWords();
        assertEquals(2, words.size());
        assertEquals("too loud", words.get(1).getTitle());

        // An option whose word array is empty parses to an ad with no FilterOption at all, not to
        // one with an empty list.
        assertNull(AdParser.parse(option().put(decrypt_string.decrypt(new int[]{25994, 235, 238, 213, 227, 238}), "ad-2"))
                .getFilterOption());
    }
}
