package android.tour.struct.Info;

import java.util.Date;

public class TSOrder {

    public int OrderID = 0; // 订单id
    /**
     * Amount is static, so it is one value shared by every order, unlike OrderID and the other
     * fields.
     */
    public static double Amount = 0; //总金额

    public String OrderNo = ""; // 订单no
    public String ProductNo = ""; //产品no
    public String ShopID = ""; // 商家id
    public String ShopName = "";


    public String UserID = ""; //用户id
    public String UserName = "";//用户手机号


    public int OrderType = 0; //订单类型（0:套餐,1:美食,2:住宿,3:玩乐）

    public String OrderName = ""; //订单名称
    public double Price = 0; //订单价格
    //没有折扣的时候传实际价格
    //有折扣的时候为订单折扣前价格，即订单金额Price/订单折扣
    public double Price_Old = 0; //原始单价
    public int OrderNumber = 0; //实际个数
    /**
     * Nothing here keeps this in sync. Changing Price or OrderNumber leaves it stale. Price 12.5 ×
     * OrderNumber 3 gives 37.5.
     */
    public double SumPrice = 0; //订单金额=Price*OrderNumber
    public int PayStatus = 0; //支付状态(0:未支付,1:已支付,2:已退款,3:已退单)
    public double OnlinePay = 0; //金额(单价*数量)
    public double ElectronicCoupons = 0; //电子券(单价*数量)币 原有

    public String OrderTime = ""; //下单时间(2016-04-01 17:40:11)
    public String PayTime = ""; //支付时间(2016-04-01 17:40:11)
    public String EndTime = ""; //消费时间(2016-04-01 17:40:11)

    public String Source = "";  //订单来源


    public int Status = 0; //订单状态(0:小于3小时未消费,1:大于3小时未消费,2:小于1小时未消费,3:当天19点，第二天，附加25万颗星抵扣金,4:未支付 (即未交钱),5:已消费无评论,6:已评论,10:已取消,11:已退款)

    public String ImageUrl = ""; //图片地址
    public int Language = 0; //语言(0:中文,1:English)


    public String randomPwd = ""; //离线订单验证码
    public String arrivalDate = ""; //住宿离线订单到店日期
    public String departureDate = ""; //住宿离线订单离店日期
    
    /**
     * Static and shared, and null until assigned.
     */
    public static Date serverDate = null; //服务器时间（获取正确的系统时间）
}
