package com.soldevel.ad;

/**
 *
 * 广告回调类
 */

public interface AdListener extends BaseAdListener {

}
