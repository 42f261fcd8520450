package com.common.sdk.framework.pay;

/**
 * 支付订单信息。
 * 同一字段在各调用处名字不同：金额 money/amount，商品名 orderTitle/orderName/goodsName，
 * 游戏订单号 orderNo/gameOrderNo，透传参数 orderExtra/ext/gameExt。
 * 单字母取值方法按字段声明顺序 a..k 读取（支付页回调结果用）。
 */
public class PayOrder {

    private String money;          // a 金额
    private String orderNo;        // b 订单号
    private String orderTitle;     // c 商品名
    private String extra;          // d 透传参数
    private String roleId;         // e
    private String roleName;       // f
    private String roleLevel;      // g
    private String serverId;       // h
    private String serverName;     // i
    private String serverOrderNo;  // j 服务端订单号
    private String remark;         // k 备注

    /**
     * 把 from 的全部字段复制到 to
     */
    public static void copy(PayOrder to, PayOrder from) {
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

    public String getAmount() {
        return money;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGameOrderNo() {
        return orderNo;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderName() {
        return orderTitle;
    }

    public String getGoodsName() {
        return orderTitle;
    }

    public void setOrderExtra(String extra) {
        this.extra = extra;
    }

    public void setExt(String ext) {
        this.extra = ext;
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

    public String a() {
        return money;
    }

    public String d() {
        return extra;
    }

    public String f() {
        return roleName;
    }

    public String g() {
        return roleLevel;
    }

    public String h() {
        return serverId;
    }

    public String i() {
        return serverName;
    }

    public String j() {
        return serverOrderNo;
    }

    public String k() {
        return remark;
    }

    @Override
    public String toString() {
        return "PayOrder{money=" + money + ", orderNo=" + orderNo + ", orderTitle=" + orderTitle
                + ", extra=" + extra + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", serverOrderNo=" + serverOrderNo + ", remark=" + remark + "}";
    }
}
