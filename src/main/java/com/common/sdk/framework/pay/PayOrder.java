/*
 * Mutable holder for one payment order, with every field kept as a string: amount, game order
 * number, item title, pass-through extra, role and server identity, server order number and
 * remark. copy transfers every field between two instances, and toString prints them all for
 * logging.
 */
package com.common.sdk.framework.pay;

/**
 * 支付订单信息。
 */
public class PayOrder {

    /**
     * Kept as the text given, for example "6", and never parsed or checked here.
     */
    private String money;          // 金额
    private String orderNo;        // 游戏订单号
    private String orderTitle;     // 商品名
    private String extra;          // 透传参数
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String serverOrderNo;  // 服务端订单号
    private String remark;         // 备注

    /**
     * 把 from 的全部字段复制到 to
     */
    public static void copy(PayOrder to, PayOrder from) {
        // Every field is assigned, including nulls, so null fields in from clear the values in to.
        // Both arguments must be non-null, or a NullPointerException is thrown.
        to.money = from.money;
        to.orderNo = from.orderNo;
        to.orderTitle = from.orderTitle;
        to.extra = from.extra;
        to.roleId = from.roleId;
        to.roleName = from.roleName;
        to.roleLevel = from.roleLevel;
        to.serverId = from.serverId;
        to.serverName = from.serverName;
        to.serverOrderNo = from.serverOrderNo;
        to.remark = from.remark;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    /**
     * Returns orderTitle, the value stored by setOrderTitle.
     */
    public String getOrderName() {
        return orderTitle;
    }

    /**
     * Stores into extra, which getGameExt reads back.
     */
    public void setOrderExtra(String extra) {
        this.extra = extra;
    }

    public String getGameExt() {
        return extra;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerOrderNo(String serverOrderNo) {
        this.serverOrderNo = serverOrderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServerOrderNo() {
        return serverOrderNo;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Lists every field; unset ones print as "null".
        return "PayOrder{money=" + money + ", orderNo=" + orderNo + ", orderTitle=" + orderTitle
                + ", extra=" + extra + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", serverOrderNo=" + serverOrderNo + ", remark=" + remark + "}";
    }
}
