/*
 * Declares a JPush service that inherits all of its behaviour from JCommonService.
 */
package com.ixsalio.android.consumer.utils.push.jpush

import cn.jpush.android.service.JCommonService

class JpushService : JCommonService()
