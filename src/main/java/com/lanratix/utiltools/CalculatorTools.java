/*
 * Static helpers for a car-purchase calculator, with no shared state, so each method depends only
 * on its arguments. Results are formatted through BigDecimal half-up rounding or thousand
 * grouping. A set of tier lookups returns fixed amounts by threshold. Linear formulas scale a
 * price or a cost. Loan math derives a principal and an amortized monthly payment, and callers
 * chain the results: for example, jiaoqiangxian returns 950 or 1100, and zerenxian, cehliangsunshi
 * and quanchedaoqiang branch on that value against 950.
 */
package com.lanratix.utiltools;

import android.text.format.Time;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculatorTools {

    public static String getCalculatorResult(double resault) {
        // Going through String.valueOf keeps the short decimal text, so 2.675 becomes "2.675" and
        // rounds to "2.68", while new BigDecimal(2.675) would round down to 2.67; NaN or Infinity
        // text makes the BigDecimal constructor throw NumberFormatException.
        String resualt_s = String.valueOf(resault);
        BigDecimal big1 = new BigDecimal(resualt_s);
        resualt_s = big1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return resualt_s;
    }

    public static String getCalculatorResults(double resault) {
        // Divides by 10000 before rounding, e.g. 123456 gives 12.3456 and then "12.35".
        String resualt_s = String.valueOf(resault / 10000);
        BigDecimal big1 = new BigDecimal(resualt_s);
        resualt_s = big1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return resualt_s;
    }

    public static String getCalculatorIntResults(double resault) {
        // The cast truncates toward zero and clamps to the int range, e.g. 1234567.89 becomes
        // 1234567 and is formatted as "1,234,567" with the default locale's grouping symbol.
        int resualt = (int) resault;
        String decimalFormat = new DecimalFormat(",###").format(resualt)
                .toString();
        return decimalFormat;
    }

    public static double gouzhishui(double calculator) {
        // Example: 117000 / 11.7 = 10000.
        return calculator / 11.7;

    }

    public static double paizhaofei(double calculator) {
        // The argument is ignored and the result is always 500.
        return 500;
    }

    public static double chechuanshiyong(double calculator, double mouthNum) {
        double resualt = 0.0;
        // Each tier includes its upper bound, so 1.6 uses 35 per month and 1.61 uses 40; negatives
        // land in the first tier and NaN matches no branch, returning 0.
        if (calculator <= 1) {
            resualt = 25 * mouthNum;
        } else if (calculator > 1 && calculator <= 1.6) {
            resualt = 35 * mouthNum;
        } else if (calculator > 1.6 && calculator <= 2) {
            resualt = 40 * mouthNum;
        } else if (calculator > 2 && calculator <= 2.5) {
            resualt = 75 * mouthNum;
        } else if (calculator > 2.5 && calculator <= 3) {
            resualt = 160 * mouthNum;
        } else if (calculator > 3 && calculator <= 4) {
            resualt = 290 * mouthNum;
        } else if (calculator > 4) {
            resualt = 440 * mouthNum;
        }

        return resualt;
    }

    public static double jiaoqiangxian(double calculator) {
        double resualt = 0.0;
        // 6 already maps to 1100; NaN fails both tests and returns 0.
        if (calculator < 6) {
            resualt = 950;
        } else if (calculator >= 6) {
            resualt = 1100;
        }
        return resualt;
    }

    public static double zerenxian(int calculator, double qiangxian) {
        double resualt = 0.0;
        // Only the exact keys 5, 10, 20, 50 and 100 give a nonzero amount, and any other value
        // returns 0.
        switch (calculator) {
        case 5:
            if (qiangxian <= 950) {
                resualt = 478;
            } else if (qiangxian > 950) {
                resualt = 516;
            }
            break;
        case 10:
            if (qiangxian <= 950) {
                resualt = 674;
            } else if (qiangxian > 950) {
                resualt = 746;
            }
            break;
        case 20:
            if (qiangxian <= 950) {
                resualt = 821;
            } else if (qiangxian > 950) {
                resualt = 924;
            }
            break;
        case 50:
            if (qiangxian <= 950) {
                resualt = 1094;
            } else if (qiangxian > 950) {
                resualt = 1252;
            }
            break;
        case 100:
            if (qiangxian <= 950) {
                resualt = 1425;
            } else if (qiangxian > 950) {
                resualt = 1630;
            }
            break;
        default:
            break;
        }
        return resualt;
    }

    public static double cehliangsunshi(double luoche, double qiangxian) {
        double resualt = 0.0;
        if (qiangxian <= 950) {
            resualt = 459;
        } else if (qiangxian > 950) {
            resualt = 550;
        }
        // Example: luoche 100000 with qiangxian 950 gives 459 + 1088 = 1547.
        resualt += 1088 * luoche / 100000;

        return resualt;
    }

    public static double quanchedaoqiang(double luoche, double qiangxian) {
        double result1 = 0.0;
        double result2 = 0.0;
        if (qiangxian <= 950) {
            result1 = 450.5;
            result2 = 102;
        } else if (qiangxian > 950) {
            result1 = 374;
            result2 = 119;
        }

        // Example: luoche 200000 with qiangxian 1100 gives 748 + 119 = 867; NaN qiangxian leaves
        // both parts 0, so the result is 0.
        return luoche * result1 / 100000 + result2;
    }

    public static double bliposui(double zongjia) {
        // 15 per 10000, e.g. 200000 gives 300.
        return 15 * zongjia / 10000;
    }

    public static double ziransunshiqiang(double zongjia) {

        return 15 * zongjia / 10000;
    }

    public static double bujimianpeiqiang(double cheliangsunshi,
            double disanzhezeren) {
        // 20% of the sum, e.g. (1547 + 674) * 20 / 100 = 444.2.
        return (cheliangsunshi + disanzhezeren) * 20 / 100;
    }

    public static double wuguozerenqiang(double disanzhezeren) {
        return 20 * disanzhezeren / 100;
    }

    public static double cheshangrenyuanxian(int zuowei) {
        return zuowei * 50;
    }

    public static double cheshenhuahenxian(double calculator, int baoe) {
        double resualt = 0;
        // Only these four baoe values are priced, and the 30 and 50 bounds fall in the lower band,
        // e.g. baoe 5000 with calculator 40 gives 900.
        switch (baoe) {
        case 2000:
            if (calculator <= 30) {
                resualt = 400;
            } else if (calculator > 30 && calculator <= 50) {
                resualt = 585;
            } else if (calculator > 50) {
                resualt = 850;
            }
            break;
        case 5000:

            if (calculator <= 30) {
                resualt = 570;
            } else if (calculator > 30 && calculator <= 50) {
                resualt = 900;
            } else if (calculator > 50) {
                resualt = 1100;
            }
            break;
        case 10000:
            if (calculator <= 30) {
                resualt = 760;
            } else if (calculator > 30 && calculator <= 50) {
                resualt = 1170;
            } else if (calculator > 50) {
                resualt = 1500;
            }
            break;
        case 20000:
            if (calculator <= 30) {
                resualt = 1140;
            } else if (calculator > 30 && calculator <= 50) {
                resualt = 1780;
            } else if (calculator > 50) {
                resualt = 2250;
            }
            break;

        default:
            break;
        }
        return resualt;

    }

    /**
     * 获取当前时间month
     */
    public static int getData() {
        // Reads the clock in the GMT+8 zone; only the zero-based month field (0 to 11) is
        // returned.
        Time localTime = new Time("GMT+8");
        localTime.setToNow();
        int yeahr = localTime.year;
        int month = localTime.month;
        int day = localTime.monthDay;
        int minute = localTime.minute;
        int hour = localTime.hour;
        int second = localTime.second;
        return month;
    }

    /**
     * 贷款首付
     */
    public static double shoufu(double luojia, double bilv) {

        return luojia * bilv;
    }

    /**
     * 贷款额
     */
    public static double daikuan(double luojia, double shoufu) {
        return luojia - shoufu;
    }

    /**
     * 首付款总计（首付+购置税+商业保险）
     */
    public static double shoufus(double shoufu, double biyao,
            double shangyebaoxian) {
        return shoufu + biyao + shangyebaoxian;
    }

    /**
     * 月供 R =P*r*(1+r)^y/(1+r)^y-1
     */
    public static double yuegong(double luojia, double bilv, double nian) {

        // The principal equals daikuan(luojia, shoufu(luojia, bilv)).
        double daikuan = luojia * (1 - bilv);

        // The cast truncates, so 2.5 years gives 30 months.
        int yuenum = (int) (12 * nian);// 还款月数
        double lilv = 0.0;
        // Above 5 years lilv stays 0, and the formula then evaluates 0/0, which is NaN.
        if (nian <= 3) {
            lilv = 0.005125;
        } else if (nian > 3 && nian <= 5) {
            lilv = 0.005333;
        }
        // Example: principal 100000 at 0.005125 over 36 months gives 1.005125^36 ≈ 1.20206, so
        // 512.5 * 1.20206 / 0.20206 ≈ 3049.
        double resaule = daikuan * lilv * Math.pow(1 + lilv, yuenum)
                / (Math.pow(1 + lilv, yuenum) - 1);
        return resaule;

    }

    /**
     * 贷款总计 首付+12x*年供
     */
    public static double daikuanzongji(double shoufu, double nian,
            double yuegong) {
        // Uses 12 * nian without truncation, unlike the month count in yuegong, e.g. 30000 + 36 *
        // 3049 = 139764.
        return shoufu + 12 * nian * yuegong;

    }

    /**
     * 多付=首付+12x*年供-落价-税费-保险
     */
    public static double duofu(double duofu, double luojia, double shuifei,
            double baoxian) {
        // Pass daikuanzongji's result as the first argument so the difference is what is paid
        // beyond price, tax and insurance.
        return duofu - luojia - shuifei - baoxian;
    }

}
