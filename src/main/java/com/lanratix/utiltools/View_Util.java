package com.lanratix.utiltools;

public class View_Util {

    /**
     * Codes run from 0 to 9 with no repeats. Each value must stay distinct.
     */
    public static final int groupBuy = 0;// 团购
    public static final int brandCar = 1;// 品牌车
    public static final int termCar = 2;// 车源
    public static final int information = 3;// 资讯
    public static final int compare = 4;// 比较
    public static final int calculator = 5;// 计算器
    public static final int collect = 6;// 收藏
    public static final int setting = 7;// 设置
    public static final int home = 8;// home
    public static final int hangqing = 9;// hangqing

}
