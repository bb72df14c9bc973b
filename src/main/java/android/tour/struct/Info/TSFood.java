/*
 * Food item record plus a static, process-wide list that serves as a lookup by foodId. getFoodById
 * scans the list in order and returns null when no item matches. add replaces an item with the
 * same foodId, so the list holds at most one entry per id as long as items go in only through add.
 */
package android.tour.struct.Info;

import java.util.ArrayList;
import java.util.List;

public class TSFood {

    public static int Number = 0;
    public static List<TSFood> list = new ArrayList<TSFood>();
    public String foodId = "";//美食id
    public String foodName = "";//美食名
    public String foodType = "";//美食类型（1：美食，2：特色小吃，3：特色菜肴，
    // 4：自然拔萃）
    public String storeId = "";//餐馆id
    public int recommend = 0;//套餐类型（0：单品，1：套餐）
    public String taste = "";//口味（1：麻辣，2：香辣，3：鲜辣）
    public String recipe = "";//配方所含营养物质
    public String overview = "";//美食简介
    public double price = 0;//单价
    public double discount = 0;//折扣价
    public int canOrder = 0;//是 0否
    public String foodInfo = "";//美食信息（餐品详情，如配方、食材等）
    public String foodUrl = "";//美食访问路径
    public String storeName = "";//餐馆名
    public List<String> urlList = new ArrayList<String>();



    /**
     * 根据id获取美食项
     */
    public static TSFood getFoodById(String id) {

        TSFood result = null;
        for (TSFood item : list) {
            // A null id throws NullPointerException here. An item whose foodId is null simply does
            // not match.
            if (id.equals(item.foodId)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * add TSFood Object
     */
    public static void add(TSFood food) {
        if (getFoodById(food.foodId) == null) {
            list.add(food);
        } else {
            // Removes the matching instance, not an index, and appends the new one, so a replaced
            // item moves to the end. For example, [a, b] plus a new a gives [b, a'].
            list.remove(getFoodById(food.foodId));
            list.add(food);
        }
    }

}
