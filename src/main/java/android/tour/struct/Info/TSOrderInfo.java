package android.tour.struct.Info;

//订餐信息
public class TSOrderInfo {

    public String orderinfo_no = ""; //订单号
    public String orderinfo_name = ""; //名字
    public double orderinfo_price = 0; //价格
    /**
     * orderinfo_num is a double although it is a count.
     */
    public double orderinfo_num = 0; //数量
    public double orderinfo_elec = 0; //电子币
    public double orderinfo_cash = 0; //现金
    public double orderinfo_sumprice = 0; //总价格
    public String orderinfo_orderer = ""; //预定人
    public String orderinfo_orderer_phone = ""; //电话
    public String orderinfo_orderer_tel = ""; //手机
    public String orderinfo_orderer_mail = ""; //邮箱

    /**
     * Dates, status, payment type and language are plain strings. No format or allowed value is
     * enforced here.
     */
    public String orderinfo_order_date = ""; //下单日期
    public String orderinfo_pay_date = ""; //消费日期
    public String orderinfo_remark = ""; //备注
    public String orderinfo_order_status = ""; //订单状态
    public String orderinfo_pay_type = ""; //付款方式
    public String orderinfo_order_form = ""; //订单形式
    public String orderinfo_order_language = ""; //订单语言
}
