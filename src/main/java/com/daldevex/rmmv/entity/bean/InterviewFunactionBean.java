package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：面试功能列表中的一条
 */
public class InterviewFunactionBean implements Serializable {
}
