package com.bytedance.adsdk.box.parse;

import static org.junit.Assert.assertThrows;

import com.xiaomi.ad.mediation.sdk.DataReader;

import org.junit.Test;

import java.nio.ByteBuffer;

/**
 * The box parser reads a box-structured image file. Its two leading tags are hidden strings
 * (README), so the parse stops at the first tag check: a file starts with no matching tag.
 */
public class BoxParserTest {

    @Test
    public void aFileIsRefusedAtTheHiddenLeadingTag() {
        byte[] file = ByteBuffer.allocate(20).putInt(8).putInt(0).putInt(0).putInt(0).putInt(0).array();
        assertThrows(BoxParser.FormatException.class, () -> BoxParser.parse(new DataReader(file)));
    }
}
