/*
 * The rule of a sign-in activity, handed to a news list's handleSignInActivity hook.
 */
package com.dravator.basic.dao.model.response.user

class ActivitySignInRuleBean
