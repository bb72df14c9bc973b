/*
 * Entertainment item record plus a static, process-wide list keyed by FunItemID. getFun scans the
 * list in order and returns null when absent. addFun removes any item with the same id before
 * appending, so the replacement lands at the end of the list.
 */
package android.tour.struct.Info;

import java.util.ArrayList;

public class TSFun {
    public static ArrayList<TSFun> FunList = new ArrayList<TSFun>(); //娱乐列表
    public static int Number = 0;
    public int FunItemID = 0; //玩乐项目ID
    public String FunItemIntro = ""; //玩乐项目简介
    public String FunItemName = ""; //玩乐项目名称
    public String FunItemPassDate = ""; //服务天数
    public double FunItemPrice = 0; //玩乐项目原价
    /**
     * Starts at 1, not 0 like the original price.
     */
    public double FunItemDiscount = 1; //玩乐项目折扣价
    public int IsDelete = 0;// 是否已经被删除（0方式，1已删除）
    public int ShopID = 0;
    public String ShopName = "";
    public String ImageUrl = "";// 图片路径
    public String ImagesUrl = "";// 多图片路径，127.0.0.1/Image/a.jpg，127.0.0.1/Image/b.jpg 格式
    public int canOrder = 0;
    public ArrayList<String> urlList = new ArrayList<String>();

    public static void addFun(TSFun fun) {
        if (getFun(fun.FunItemID) == null) {
            FunList.add(fun);
        } else {
            // The same lookup runs twice, once for the test and once to find the instance to
            // remove. Each lookup is a linear scan.
            FunList.remove(getFun(fun.FunItemID));
            FunList.add(fun);
        }
    }

    //判断Id是否存在
    public static TSFun getFun(int id) {
        TSFun fun = null;

        for (TSFun item : TSFun.FunList) {
            if (id == item.FunItemID) {
                fun = item;
                break;
            }
        }

        return fun;
    }
}
