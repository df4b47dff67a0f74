/*
 * Subclasses the push SDK's JCommonService unchanged, giving the app its own service class.
 */
package com.velrolia.bx.component;

import cn.jpush.android.service.JCommonService;

public class JGPushService extends JCommonService {
}
