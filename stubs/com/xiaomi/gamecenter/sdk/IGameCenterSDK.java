package com.xiaomi.gamecenter.sdk;

import android.os.RemoteException;

/**
 * Stand-in for the channel's game-center service interface (a sign-in service on the device): the
 * anti-addiction info of the signed-in user, as JSON.
 */
public interface IGameCenterSDK {

    String userAntiInfo() throws RemoteException;
}
