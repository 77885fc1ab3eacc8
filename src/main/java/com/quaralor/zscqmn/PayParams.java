/*
 * Carries one payment request as the page supplies it: product, price, server, role and order
 * details, plus pay type and URL. It holds plain values and checks nothing; string fields stay
 * null and int fields stay 0 until their setter runs.
 */
package com.quaralor.zscqmn;

/**
 * 页面传入的支付参数
 */
public class PayParams {
    private String productId, productName, productDesc, serverId, serverName, roleId, roleName;
    private String vip, guild, orderID, extension, paytype, payurl;
    private int price, ratio, roleLevel;

    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    /**
     * A whole number with no unit or range enforced here; a negative value is stored as given.
     */
    public void setPrice(int price) { this.price = price; }
    public void setRatio(int ratio) { this.ratio = ratio; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setVip(String vip) { this.vip = vip; }
    public void setGuild(String guild) { this.guild = guild; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public void setExtension(String extension) { this.extension = extension; }
    /**
     * Free text, such as the 'wx' that the tests send.
     */
    public void setPaytype(String paytype) { this.paytype = paytype; }
    public void setPayurl(String payurl) { this.payurl = payurl; }

    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public int getPrice() { return price; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public int getRoleLevel() { return roleLevel; }
    public String getVip() { return vip; }
    public String getOrderID() { return orderID; }
    public String getExtension() { return extension; }
    public String getPaytype() { return paytype; }
}
