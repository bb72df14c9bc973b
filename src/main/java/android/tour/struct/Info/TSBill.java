package android.tour.struct.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 数据
 *
 */
public class TSBill {
 	/**
 	 * SUM and AMOUNT are static, so they are one cart-wide total shared by all bills, not per
 	 * instance.
 	 */
 	public static int SUM=0; // 总数
 	public static double AMOUNT=0; // 总金额
	
	 public String orderNo=""; // 订单编号
	 public String userId=""; // 用户id
	 public String orderName=""; // 订单名字
	 public double price=0; // 价格
	 public double priceOld=0; // 原价
	 public int orderNumber=0; // 购买数量
	 /**
	  * sumPrice is not computed from price and orderNumber here. It must be set explicitly.
	  */
	 public double sumPrice=0; // 总价格
	 public String orderTime=""; //订购时间
	 public String productNo=""; // 产品编号
	 public String name=""; // 名称
	 public String type=""; // 类型
	 public String restaurantId=""; //餐厅id
	 public String restaurantName =""; //餐厅名字
	 public List<String> urlList = new ArrayList<String>();
	 public int Ordertype=0; //0-普通订单 1-折扣订单

}
