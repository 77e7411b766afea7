/*
 * Adds no fields to BaseRespBean. It stands for a response whose only content is what BaseRespBean
 * itself carries.
 */
package com.velvonix.messagecenter.bean;

import com.alrirel.usermanager.model.BaseRespBean;

public class MsgEmptyBean extends BaseRespBean {
}
