/*
 * Checks that EntityParser takes the token and expiry from a nested JSON answer whose status
 * matches the expected one, and that any other status, malformed JSON or an empty string all give
 * the default token with an expiry of -1.
 */
package com.welsavel.ignite.authenticator.parsers;

import static org.junit.Assert.assertEquals;

import com.welsavel.ignite.authenticator.TokenInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityParserTest {
    // the answer's names and expected value (tokens of the hidden names), and the default token
    private static final String DATA = "s82955edd2fd71342";
    private static final String STATUS = "s5488b721116fa10a";
    private static final String EXPECTED_STATUS = "s85a581db550216ca";
    private static final String TOKEN = "sa0b58d8fc19b5132";
    private static final String EXPIRES = "s6935f493bdf0e275";
    private static final String DEFAULT_TOKEN = "s8ca04d01bc481fb1";

    @Test
    public void readsTheTokenAndExpiryOfAnAcceptedAnswer() throws Exception {
        // The expected status is upper-cased first, so the parser must accept it in another letter
        // case.
        TokenInfo info = EntityParser.parse(answer(EXPECTED_STATUS.toUpperCase()));
        assertEquals("token-1", info.token);
        assertEquals(1900000000L, info.expiresAt);
    }

    @Test
    public void givesTheDefaultForAnotherStatusOrBrokenJson() throws Exception {
        // Three failing inputs: a well-formed answer with the wrong status, a truncated object and
        // an empty string; each must give the same default.
        for (String source : new String[]{answer("refused"), "{not json", ""}) {
            TokenInfo info = EntityParser.parse(source);
            assertEquals(DEFAULT_TOKEN, info.token);
            assertEquals(-1L, info.expiresAt);
        }
    }

    /**
     * Builds {DATA: {STATUS: status, TOKEN: "token-1", EXPIRES: 1900000000}}, the nested shape the
     * parser reads.
     */
    private static String answer(String status) throws Exception {
        return new JSONObject().put(DATA, new JSONObject().put(STATUS, status).put(TOKEN, "token-1")
                .put(EXPIRES, 1900000000L)).toString();
    }
}
