package com.soldevel.nebula;

import java.io.Serializable;
import java.util.Objects;

/**
 * The log service's settings: game code, secret, channel and sub-channel. It travels to
 * NebulaLogApiService as an intent extra, and the service keeps it only when it differs from the
 * stored one.
 */
public class NebulaInitConfig implements Serializable {
    private String gameCode;
    private String secret;
    private String channel;
    private String subChannel;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NebulaInitConfig)) {
            return false;
        }
        NebulaInitConfig other = (NebulaInitConfig) o;
        return Objects.equals(gameCode, other.gameCode) && Objects.equals(secret, other.secret)
                && Objects.equals(channel, other.channel) && Objects.equals(subChannel, other.subChannel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gameCode, secret, channel, subChannel);
    }
}
