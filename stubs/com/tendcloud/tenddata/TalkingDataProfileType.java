// Stand-in for the TalkingData analytics SDK's account types (not served).
package com.tendcloud.tenddata;

public enum TalkingDataProfileType {
    ANONYMOUS
}
