package com.ralnevan.insight.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;

/**
 * Prints a stack trace line by line and feeds the lines its config accepts into a digest, so
 * crashes with the same accepted lines get the same digest.
 */
public class DigestPrintWriter extends PrintWriter {
    private final MessageDigest digest;
    private final DigestConfig config;

    /**
     * Decides which lines count toward the digest; the plain config takes every line.
     */
    public static class DigestConfig {
        public boolean accept(String line) {
            return true;
        }
    }

    public DigestPrintWriter(OutputStream out, MessageDigest digest, DigestConfig config) {
        super(out);
        this.digest = digest;
        this.config = config == null ? new DigestConfig() : config;
    }

    @Override
    public void println(String line) {
        if (digest != null && line != null && config.accept(line)) {
            digest.update(line.getBytes());
        }
        super.println(line);
    }

    @Override
    public void println(Object value) {
        println(String.valueOf(value));
    }
}
