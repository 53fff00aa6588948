/*
 * Holds the service names for the check call and public message notifications as string constants.
 */
package com.alipay.constants;

public class AlipayServiceNameConstants {

	public static final String ALIPAY_CHECK_SERVICE = "alipay.service.check";

	public static final String ALIPAY_PUBLIC_MESSAGE_NOTIFY = "alipay.mobile.public.message.notify";

}
