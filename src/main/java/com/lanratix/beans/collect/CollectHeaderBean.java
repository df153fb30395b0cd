package com.lanratix.beans.collect;

/**
 * Description:收集的数据中的一项 (CollectBean)
 */
public class CollectHeaderBean {
}
