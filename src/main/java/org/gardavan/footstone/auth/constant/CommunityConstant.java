/*
 * Holds the Customer-Id string as a shared public constant.
 */
package org.gardavan.footstone.auth.constant;

public class CommunityConstant {
    public static final String CUSTOMER_ID = "Customer-Id";
}
