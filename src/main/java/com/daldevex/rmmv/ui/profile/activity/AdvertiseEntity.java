/*
 * Types a BaseBean response so that its data holds an AdvertiseBean.
 */
package com.daldevex.rmmv.ui.profile.activity;

import com.daldevex.rmmv.base.BaseBean;

import java.io.Serializable;

public class AdvertiseEntity extends BaseBean<AdvertiseBean> implements Serializable {
}
