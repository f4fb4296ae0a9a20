/*
 * A sign-in activity as handed to a news list's handleSignInActivity hook.
 */
package com.dravator.basic.dao.model.response.user

class SignInActivityResponse
