/*
 * A list of mini-program services, handed to a news list's frequent-service hooks.
 */
package com.dravator.basic.dao.model.response.news

class MiniProgramBeanResult
