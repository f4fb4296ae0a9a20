/*
 * The group street list request; its class name tags the errors it reports (CommunityWrapper.View.handleError).
 */
package com.dravator.basic.dao.logic.community;

public class RequestGroupStreetListLogic {
}
