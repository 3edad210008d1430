package com.ralnevan.insight;

/**
 * Turns a trace file that the system wrote into the ANR report text.
 */
public interface TraceFileParser {
    String parse(String directory, String fileName);
}
