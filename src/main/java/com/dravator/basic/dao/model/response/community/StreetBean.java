/*
 * The optimal street of a group street list request (CommunityWrapper.View.handleOptimalStreet).
 */
package com.dravator.basic.dao.model.response.community;

public class StreetBean {
}
