package com.lanratix.old;
import com.lanratix.stub.ApiServer;
import org.junit.Test;
import java.net.*; import java.io.*;
public class ScratchTest {
  static String get(String u) throws Exception { try (InputStream in = new URL(u).openStream()) { return new String(in.readAllBytes(), "UTF-8"); } }
  @Test public void dump() throws Exception {
    ApiServer s = ApiServer.start(); String b = s.url();
    String[] urls = {"/mobile/getAllBrandList.do","/mobile/getSerialByBIdGroupByCorp.do?&brandId=3","/mobile/searchDetailJson.do?&num=20&keyword=%E9%80%9F","/mobile/getSerialSearch.do?&level=101&sort=2&page=1&minPrice=0&maxPrice=15",
      "/mobile/getCarListBySerialId.do?&serialId=301","/mobile/getPicListBySerialId.do?&serialId=301&type=2","/api/getDealerBySerialIdAndCarId?&serialId=301&cityId=110000","/api/getDealerBySerialIdAndCarId?&serialId=301&cityId=110000&carId=30101",
      "/mobile/getCarInfoByCarId.do?&carIds=30101,40101","/app/api/category_v3.php","/app/api/news_list.php?&catid=577&page=1","/app/api/news_list.php?page=1&special=79&page=2","/api/city_news.php?&page=1&cityId=110000","/app/api/serial_news.php?&sid=301&page=1&pageSize=100",
      "/app/api/auto_newcar.php","/api/city.php?","/app/api/open_image.php?size=3","/app/api/tuangou_push.php?citycode=110000","/app/api/tuan_today.php?citycode=440100","/app/api/tuan_cont.php?&city=110000&page=1","/app/api/tuan_cont.php?&city=110000&page=2",
      "/app/api/single_tuan.php?&city=110000&id=603","/api/tuan_baoming.php?&cityId=110000&tuanid=601&name=a&mobile=139","/api/tuan_baoming.php?&cityId=110000&tuanid=601&name=a&mobile=139","/app/api/tuan_number.php?tuan=110000,601%7C440100,604","/sms/mobileMessageHander.do?&mobile=139&serialId=301&city=110000","/news/7001.html"};
    for (String u : urls) System.out.println(u + "\n  -> " + get(b + u));
    s.stop();
  }
}
