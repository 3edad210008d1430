// Stand-in for the TalkingData analytics SDK's account profile (not served): keeps its type.
package com.tendcloud.tenddata;

public class TalkingDataProfile {
    private TalkingDataProfileType type;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public TalkingDataProfile setType(TalkingDataProfileType type) {
        this.type = type;
        return this;
    }

    public TalkingDataProfileType getType() {
        return type;
    }
}
